// Stand-in for Facebook Audience Network (an ad service, not rebuilt; the calls use the SDK's obfuscated names): every load is answered through the listener with no fill.
package com.facebook.ads;

public class AdError {
    /** Network error (also the code used for a time-out). */
    public static final AdError a = new AdError(1000, "Network Error");
    /** No fill. */
    public static final AdError NO_FILL = new AdError(1001, "No Fill");

    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /** The error code. */
    public int a() {
        return code;
    }

    /** The error message. */
    public String b() {
        return message;
    }
}
