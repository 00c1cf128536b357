package com.jalralin.collagemaker.utils;

import android.content.Context;

import com.jalralin.baseutils.log.Logger;

/**
 * Records a caught error with where it happened, through the app's logger.
 */
public final class ErrorReporter {
    private ErrorReporter() {
    }

    public static void report(Context context, Exception e, String where) {
        Logger.error("ErrorReporter", where, e);
    }
}
