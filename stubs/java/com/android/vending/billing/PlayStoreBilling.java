// Stand-in for the Play store's billing service, the binder a device's Play store hands to the app's bind intent
// (com.android.vending.billing.InAppBillingService.BIND). No Play store runs on this host, so a test registers it
// with Robolectric for that intent, as the host's part. Every buy intent opens PurchaseScreenActivity, which
// answers unpaid unless a test's own call to setPaymentSucceeds made it pay.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class PlayStoreBilling extends IInAppBillingService.Stub {
    static boolean paymentSucceeds;
    private final Context context;

    public PlayStoreBilling(Context context) {
        this.context = context;
        attachInterface(this, DESCRIPTOR);
    }

    /** For tests only. */
    public static void setPaymentSucceeds(boolean succeeds) {
        paymentSucceeds = succeeds;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Intent purchase = new Intent(context, PurchaseScreenActivity.class).putExtra("productId", sku);
        Bundle answer = new Bundle();
        // RESPONSE_CODE is always 0 here, whatever the apiVersion, sku or type. Play billing
        // checks these and can answer with an error code instead.
        answer.putInt("RESPONSE_CODE", 0);
        answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, purchase, PendingIntent.FLAG_UPDATE_CURRENT));
        return answer;
    }

    @Override
    public android.os.IBinder asBinder() {
        return this;
    }
}
