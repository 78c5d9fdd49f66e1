// Stand-in for the iPayy mobile payment SDK's payment screen (in.verse.mpayment): there is no operator billing here,
// so it finishes at once with the SDK's result codes: 5000 (failed, unpaid) unless a test set the payment to succeed.
package in.verse.mpayment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import in.verse.mpayment.response.FailedPaymentResponse;

public class PaymentScreenActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        result.putExtra("PaymentItem", getIntent().getSerializableExtra("PaymentItem"));
        if (PaymentService.paymentSucceeds) {
            setResult(2000, result);
        } else {
            result.putExtra("FailedPaymentResponse", new FailedPaymentResponse("NO_SERVICE",
                    "Payment was not completed: no operator billing on this device."));
            setResult(5000, result);
        }
        finish();
    }
}
