// Stand-in for the Facebook SDK start-up (FacebookSdk.sdkInitialize / setGraphApiVersion); no network.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static Context context;
    private static String graphApiVersion;

    private FacebookSdk() {
    }

    /** Keeps the application context. */
    public static synchronized void sdkInitialize(Context ctx) {
        // Only the context is kept; unlike the Facebook SDK, no app id is read from the manifest.
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static synchronized void setGraphApiVersion(String version) {
        graphApiVersion = version;
    }

    public static synchronized boolean isInitialized() {
        return context != null;
    }

    public static synchronized String getGraphApiVersion() {
        return graphApiVersion;
    }
}
