/*
 * Provides thin static wrappers over android.util.Log: debug, info, warn and error each write to
 * logcat under the caller's tag, and the short names log, d, i and e forward to them.
 */
package com.jalralin.baseutils.log;

import android.util.Log;

/**
 * The app's logger: every message goes to logcat under its tag. The analytics classes record
 * through it too.
 */
public final class Logger {
    private Logger() {
    }

    public static void debug(String tag, String message) {
        // String.valueOf logs a null message as the text null, so Log never receives null.
        Log.d(tag, String.valueOf(message));
    }

    public static void info(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void warn(String tag, String message) {
        Log.w(tag, String.valueOf(message));
    }

    public static void error(String tag, String message, Throwable throwable) {
        Log.e(tag, String.valueOf(message), throwable);
    }

    public static void log(String tag, String message) {
        debug(tag, message);
    }

    public static void d(String tag, String message) {
        debug(tag, message);
    }

    public static void i(String tag, String message) {
        info(tag, message);
    }

    public static void e(String tag, String message, Throwable throwable) {
        error(tag, message, throwable);
    }
}
