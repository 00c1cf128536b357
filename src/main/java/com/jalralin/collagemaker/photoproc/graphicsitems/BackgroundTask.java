/*
 * Runs one piece of work off the calling thread and hands the outcome back on the main thread. A
 * PENDING, RUNNING, FINISHED status makes each instance single-use. The cancelled flag and the
 * status are volatile because the worker thread and the main thread both read and write them.
 */
package com.jalralin.collagemaker.photoproc.graphicsitems;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A task run once on an executor: onPreExecute on the calling thread, doInBackground on the
 * executor, then onPostExecute on the main thread unless the task was cancelled.
 */
public abstract class BackgroundTask {
    public enum Status { PENDING, RUNNING, FINISHED }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private volatile boolean cancelled;
    private volatile Status status = Status.PENDING;

    /**
     * An executor of the given number of threads, which end when idle.
     */
    public static ExecutorService createExecutor(int threads) {
        // Core and maximum sizes are equal, so the pool is fixed at threads. The queue is
        // unbounded, so extra tasks wait instead of being rejected. Idle threads live 30 seconds.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(threads, threads, 30L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
        // Core threads time out as well, so a pool that has gone idle holds no threads at all.
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    protected void onPreExecute() {
    }

    protected abstract Object doInBackground(Object[] params);

    protected void onPostExecute(Object result) {
    }

    protected void onCancelled() {
    }

    public final BackgroundTask execute(Executor executor, final Object... params) {
        // A second execute throws even after the first run has FINISHED, so each run needs a new
        // instance.
        if (status != Status.PENDING) {
            throw new IllegalStateException("Cannot execute task: the task is " + status);
        }
        status = Status.RUNNING;
        onPreExecute();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Cancellation is checked only before the work starts. A cancel during
                // doInBackground lets it finish, and the flag is read again on the main thread
                // below.
                final Object result = cancelled ? null : doInBackground(params);
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        // The status is set before either callback, so both callbacks see
                        // FINISHED.
                        status = Status.FINISHED;
                        if (cancelled) {
                            onCancelled();
                        } else {
                            onPostExecute(result);
                        }
                    }
                });
            }
        });
        return this;
    }

    public final void cancel() {
        // This only raises the flag. It interrupts nothing that is already running.
        cancelled = true;
    }

    public final boolean isCancelled() {
        return cancelled;
    }

    public final Status getStatus() {
        return status;
    }
}
