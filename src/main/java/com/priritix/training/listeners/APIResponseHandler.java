package com.priritix.training.listeners;

/**
 * This is a APIResponseHandler interface, used for notify when got any response from server
 *
 */

public interface APIResponseHandler {

    /**
     * Progress is shown and hidden around a request; the outcome arrives separately.
     */
    void startProgress();

    void dismissProgress();

    /**
     * Response and error share target and type, letting one handler tell requests apart.
     */
    void getResponseData(String response,String target,int type);

    void getResponseError(String error,String target,int type);

}
