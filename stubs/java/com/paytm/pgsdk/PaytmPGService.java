// Stand-in for the Paytm payment SDK (com.paytm.pgsdk), a billing service: there is no payment gateway here, so
// every transaction answers unpaid (onTransactionFailure). Only a test's own call to setPaymentSucceeds may make the
// next transactions succeed.
package com.paytm.pgsdk;

import android.content.Context;
import android.os.Bundle;

public class PaytmPGService {
    private static boolean paymentSucceeds;
    private PaytmOrder order;

    public static PaytmPGService getProductionService() {
        return new PaytmPGService();
    }

    /** For tests only. */
    public static void setPaymentSucceeds(boolean succeeds) {
        paymentSucceeds = succeeds;
    }

    public void initialize(PaytmOrder order, PaytmMerchant merchant, Object certificate) {
        this.order = order;
    }

    public void startPaymentTransaction(Context context, boolean hideHeader, boolean sendAllChecksumResponseParamsToPG,
                                        PaytmPaymentTransactionCallback callback) {
        Bundle response = new Bundle();
        if (order != null) {
            response.putString("ORDERID", order.getRequestParamMap().get("ORDER_ID"));
            response.putString("TXNAMOUNT", order.getRequestParamMap().get("TXN_AMOUNT"));
        }
        if (paymentSucceeds) {
            response.putString("STATUS", "TXN_SUCCESS");
            callback.onTransactionSuccess(response);
        } else {
            response.putString("STATUS", "TXN_FAILURE");
            callback.onTransactionFailure("Payment was not completed: no payment service on this device.", response);
        }
    }
}
