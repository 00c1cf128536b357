// Stand-in for Facebook Audience Network (an ad service, not rebuilt): every load is answered through the listener with no fill.
package com.facebook.ads;

public class AdError {
    /** Network error (also the code used for a time-out). */
    public static final AdError NETWORK_ERROR = new AdError(1000, "Network Error");
    /** No fill. */
    public static final AdError NO_FILL = new AdError(1001, "No Fill");

    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /** The error code. */
    public int getErrorCode() {
        return code;
    }

    /** The error message. */
    public String getErrorMessage() {
        return message;
    }
}
