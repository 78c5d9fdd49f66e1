// Stand-in for the Paytm payment SDK's transaction callback (com.paytm.pgsdk).
package com.paytm.pgsdk;

import android.os.Bundle;

public interface PaytmPaymentTransactionCallback {
    void someUIErrorOccurred(String inErrorMessage);

    void onTransactionSuccess(Bundle inResponse);

    void onTransactionFailure(String inErrorMessage, Bundle inResponse);

    void onErrorLoadingWebPage(int iniErrorCode, String inErrorMessage, String inFailingUrl);

    void networkNotAvailable();

    void clientAuthenticationFailed(String inErrorMessage);

    void onBackPressedCancelTransaction();
}
