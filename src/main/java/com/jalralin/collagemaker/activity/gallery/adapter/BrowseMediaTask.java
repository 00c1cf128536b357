/*
 * The task is built with all scan settings and handed to a background executor. run blocks on the
 * loader, then posts the result to the main looper wrapped with the task. As a result, the
 * listener is only called on the main thread, even when the scan found nothing.
 */
package com.jalralin.collagemaker.activity.gallery.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.jalralin.collagemaker.appdata.GalleryImage;

import java.util.List;
import java.util.TreeMap;

/**
 * One scan of the media library, run off the main thread; the result goes to the listener on the
 * main thread through BrowseResultRunnable.
 */
final class BrowseMediaTask implements Runnable {
    interface BrowseListener {
        void onBrowseResult(TreeMap<String, List<GalleryImage>> result);
    }

    /**
     * Package-visible so that GalleryMediaManager can compare it with its running task's listener
     * and drop results from replaced or cancelled scans.
     */
    final BrowseListener listener;
    private final Context context;
    private final MediaLoader loader;
    private final int recentCount;
    private final boolean showVideo;
    /**
     * Bound to the main looper, so results reach the main thread whichever thread builds the task.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    BrowseMediaTask(Context context, MediaLoader loader, int recentCount, boolean showVideo, BrowseListener listener) {
        this.context = context;
        this.loader = loader;
        this.recentCount = recentCount;
        this.showVideo = showVideo;
        this.listener = listener;
    }

    @Override
    public void run() {
        TreeMap<String, List<GalleryImage>> result = loader.loadBrowseMedia(context, recentCount, showVideo);
        mainHandler.post(new BrowseResultRunnable(this, result));
    }
}
