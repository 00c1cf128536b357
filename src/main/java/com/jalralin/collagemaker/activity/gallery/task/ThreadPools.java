package com.jalralin.collagemaker.activity.gallery.task;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Shared background executors: downloads run a few at a time, refreshes one at a time.
 */
public final class ThreadPools {
    public static final Executor downloadExecutor = newPool(3);
    public static final Executor refreshExecutor = newPool(1);
    public static final ExecutorService imageExecutor = newPool(2);
    /** Media-library scans, one at a time in the order asked. */
    public static final ExecutorService mediaExecutor = newPool(1);

    private ThreadPools() {
    }

    private static ExecutorService newPool(int threads) {
        ThreadPoolExecutor executor = new ThreadPoolExecutor(threads, threads, 30L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }
}
