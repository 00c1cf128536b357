// Stand-in for the Facebook SDK start-up (FacebookSdk.sdkInitialize / setGraphApiVersion); no network.
package com.facebook;

import android.content.Context;

public final class w {
    private static Context context;
    private static String graphApiVersion;

    private w() {
    }

    /** sdkInitialize: keeps the application context. */
    public static synchronized void a(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    /** setGraphApiVersion. */
    public static synchronized void a(String version) {
        graphApiVersion = version;
    }

    public static synchronized boolean isInitialized() {
        return context != null;
    }

    public static synchronized String getGraphApiVersion() {
        return graphApiVersion;
    }
}
