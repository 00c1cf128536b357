/*
 * Posts, delays and cancels Runnables on one shared main-looper Handler, so tasks run on the main
 * thread whatever thread queues them.
 */
package com.jalralin.baseutils.log;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs tasks on the main thread, now or after a delay.
 */
public final class DelayedTaskRunner {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private DelayedTaskRunner() {
    }

    public static void post(Runnable task) {
        HANDLER.post(task);
    }

    public static void postDelayed(Runnable task, long delayMillis) {
        HANDLER.postDelayed(task, delayMillis);
    }

    public static void runDelayed(Runnable task, long delayMillis) {
        postDelayed(task, delayMillis);
    }

    /**
     * Cancels only pending posts of that same Runnable instance; one that is already running is
     * not stopped.
     */
    public static void removeCallbacks(Runnable task) {
        HANDLER.removeCallbacks(task);
    }
}
