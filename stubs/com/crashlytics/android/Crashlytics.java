// Stand-in for the Crashlytics kit handed to Fabric at start-up; it reports no crashes, logException only logs.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {
    /** Here the exception only goes to the log. */
    public static void logException(Throwable throwable) {
        Log.w("Crashlytics", "logException", throwable);
    }
}
