// Stand-in for the Altamob SDK (an ad service, not rebuilt): every load is answered through the listener with no fill.
package com.mobi.sdk;

public final class ADError {
    public static final ADError NO_FILL = new ADError("no fill");
    public static final ADError NETWORK_ERROR = new ADError("network error");
    public static final ADError CONFIG_ERROR = new ADError("config error");
    public static final ADError SERVER_ERROR = new ADError("server error");
    public static final ADError APP_KEY_ERROR = new ADError("app key error");

    private final String message;

    private ADError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
