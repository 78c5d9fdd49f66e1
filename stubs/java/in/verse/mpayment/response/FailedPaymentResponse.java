// Stand-in for the iPayy mobile payment SDK's failure reply (in.verse.mpayment.response).
package in.verse.mpayment.response;

import java.io.Serializable;

public class FailedPaymentResponse implements Serializable {
    private final String errorCode;
    private final String errorMessage;

    public FailedPaymentResponse(String errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
