// Stand-in for the iPayy mobile payment SDK (in.verse.mpayment), a billing service: the payment intent opens
// PaymentScreenActivity, which answers unpaid (result 5000 with a FailedPaymentResponse). Only a test's own call to
// setPaymentSucceeds may make it answer paid (result 2000).
package in.verse.mpayment;

import android.content.Context;
import android.content.Intent;

import in.verse.ipayy.crypto.CryptoException;
import in.verse.mpayment.request.Item;

public class PaymentService {
    private static final PaymentService INSTANCE = new PaymentService();
    static boolean paymentSucceeds;

    public static PaymentService getInstance() {
        return INSTANCE;
    }

    /** For tests only. */
    public static void setPaymentSucceeds(boolean succeeds) {
        paymentSucceeds = succeeds;
    }

    public Intent getPaymentIntent(String requestId, String merchantKey, String applicationKey, String mobile,
                                   String operator, Context context, String extra, Item item) throws CryptoException {
        if (merchantKey == null || applicationKey == null) {
            throw new CryptoException("No keys to sign the request with");
        }
        Intent intent = new Intent(context, PaymentScreenActivity.class);
        intent.putExtra("RequestId", requestId);
        intent.putExtra("Mobile", mobile);
        intent.putExtra("PaymentItem", item);
        return intent;
    }
}
