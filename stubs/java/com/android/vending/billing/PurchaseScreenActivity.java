// Stand-in for the Play store's purchase screen: there is no Play store here, so it finishes at once, cancelled
// (unpaid), unless a test set PlayStoreBilling's payment to succeed; then it answers paid with the product bought.
package com.android.vending.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseScreenActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        if (PlayStoreBilling.paymentSucceeds) {
            result.putExtra("RESPONSE_CODE", 0);
            try {
                result.putExtra("INAPP_PURCHASE_DATA", new JSONObject().put("productId", getIntent().getStringExtra("productId")).toString());
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            setResult(RESULT_OK, result);
        } else {
            result.putExtra("RESPONSE_CODE", 1);
            setResult(RESULT_CANCELED, result);
        }
        finish();
    }
}
