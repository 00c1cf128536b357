package com.cc.promote.utils;

import android.content.Context;

import com.jalralin.baseutils.log.Logger;

/**
 * The promote library's ad event log: loads, failures, impressions and clicks, recorded through
 * the project's logger with the tracking ids set by PromoteConfig. No analytics SDK is called.
 */
public final class AdLog {

    private static final String TAG = "AdLog";
    private static final AdLog INSTANCE = new AdLog();

    /** Tracking ids (PromoteConfig.applyConfig). */
    public static String appKey;
    public static String channelId;

    private static int pending;

    private AdLog() {
    }

    public static AdLog getInstance() {
        return INSTANCE;
    }

    /** Starts a new batch of events. */
    public static synchronized void init() {
        pending = 0;
    }

    /** Ends the current batch of events. */
    public static synchronized void flush() {
        if (pending > 0) {
            Logger.debug(TAG, "flush " + pending + " event(s), app=" + appKey + " channel=" + channelId);
        }
        pending = 0;
    }

    /** Writes one event line. */
    public static synchronized void record(Context context, String event) {
        pending++;
        Logger.info(TAG, event);
    }

    public static void logLoadSuccess(Context context, String tag) {
        record(context, "load success: " + tag);
    }

    public static void logLoadFailure(Context context, String tag, String message) {
        record(context, "load failed: " + tag + " (" + message + ")");
    }

    public static void logImpression(Context context, String id, String tag) {
        record(context, "impression: " + tag + " " + id);
    }

    public static void logClick(Context context, String id, String tag) {
        record(context, "click: " + tag + " " + id);
    }

    // The same three events under the names the callers use.

    public static void logLoaded(Context context, String tag) {
        logLoadSuccess(context, tag);
    }

    public static void logSuccess(Context context, String tag) {
        logLoadSuccess(context, tag);
    }

    public static void logNativeReport(Context context, String tag) {
        logLoadSuccess(context, tag);
    }

    public static void logFailed(Context context, String tag, String message) {
        logLoadFailure(context, tag, message);
    }

    public static void logLoadFailed(Context context, String tag, String message) {
        logLoadFailure(context, tag, message);
    }

    public static void logError(Context context, String tag, String message) {
        logLoadFailure(context, tag, message);
    }

    public static void logNativeLoadFailed(Context context, String tag, String message) {
        logLoadFailure(context, tag, message);
    }

    public static void logEvent(Context context, String id, String tag) {
        logClick(context, id, tag);
    }
}
