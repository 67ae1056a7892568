/* Stand-in for the Facebook ad service's AdError: the only error here is "no fill". */
package com.facebook.ads;

public class AdError {

    public static final AdError NO_FILL = new AdError(1001, "No fill");

    /**
     * No getters here, unlike Audience Network's getErrorCode and getErrorMessage.
     */
    private int errorCode;
    private String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
