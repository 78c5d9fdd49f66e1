/*
 * Builds its layout in code, with no XML resource: one red text line above a Close button, stacked
 * vertically. The text comes from the FailedPaymentResponse passed in the starting intent.
 */
package com.priritix.training.payment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priritix.training.R;

import in.verse.mpayment.response.FailedPaymentResponse;

/**
 * Shows why a payment failed (extra "FailedPaymentResponse") with a button that closes the screen.
 */
public class FailureActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra yields null, and the branch below covers that case with a generic
        // message.
        FailedPaymentResponse response = (FailedPaymentResponse) getIntent().getSerializableExtra("FailedPaymentResponse");

        TextView responseText = new TextView(this);
        if (response != null) {
            // For example, a response with message "Declined" and code 51 shows "Payment failed:
            // Declined (51)".
            responseText.setText("Payment failed: " + response.getErrorMessage() + " (" + response.getErrorCode() + ")");
        } else {
            responseText.setText("Payment failed");
        }
        responseText.setTextColor(getResources().getColor(R.color.red_color));

        Button finishButton = new Button(this);
        finishButton.setText("Close");
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this screen closes; whatever is beneath it on the back stack shows next.
                finish();
            }
        });

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(responseText);
        root.addView(finishButton);

        setContentView(root);
    }

}
