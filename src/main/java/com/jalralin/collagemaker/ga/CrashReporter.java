package com.jalralin.collagemaker.ga;

import com.jalralin.baseutils.log.Logger;

/**
 * Records caught exceptions through the app's logger; no crash service is called.
 */
public final class CrashReporter {
    private CrashReporter() {
    }

    public static void logException(Exception e) {
        Logger.error("CrashReporter", "caught", e);
    }

    public static void report(Exception e) {
        logException(e);
    }
}
