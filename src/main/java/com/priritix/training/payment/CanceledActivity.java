/*
 * Builds a small cancellation screen entirely in code: the text passed in the "RESPONSE" extra
 * above a Finish button that closes the activity. PaymentActivity opens this screen with "Cancel
 * purchase" when the payment flow reports a cancel.
 */
package com.priritix.training.payment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priritix.training.R;

public class CanceledActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the extra is absent, getStringExtra returns null and the TextView shows no text.
        String response = getIntent().getStringExtra("RESPONSE");

        TextView responseText = new TextView(this);
        responseText.setText(response);
        responseText.setTextColor(getResources().getColor(R.color.dark_green));

        Button finishButton = new Button(this);
        finishButton.setText("Finish");
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
