// Stand-in for the Crashlytics kit handed to Fabric at start-up; it reports no crashes, logException only logs.
package com.b.a;

import android.util.Log;

public class a_2 {
    /** Crashlytics.logException: here the exception only goes to the log. */
    public static void a(Throwable throwable) {
        Log.w("Crashlytics", "logException", throwable);
    }
}
