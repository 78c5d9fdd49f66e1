// Stand-in for the Paytm payment SDK's merchant (com.paytm.pgsdk): the checksum URLs, which no stand-in calls.
package com.paytm.pgsdk;

public class PaytmMerchant {
    public PaytmMerchant(String checksumGenerationURL, String checksumVerificationURL) {
    }
}
