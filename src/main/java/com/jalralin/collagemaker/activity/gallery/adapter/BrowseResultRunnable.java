/*
 * Delivers a browse result map from a media task to that task's listener when run, so the hand-off
 * can be queued as a Runnable on another thread; the log text names the main thread as the target.
 */
package com.jalralin.collagemaker.activity.gallery.adapter;

import com.jalralin.baseutils.log.Logger;

import java.util.TreeMap;

final class BrowseResultRunnable implements Runnable
{
    final BrowseMediaTask browseAdapter;
    final TreeMap mediaMap;
    BrowseResultRunnable(BrowseMediaTask browsemediatask, TreeMap treemap)
    {
        this.browseAdapter = browsemediatask;
        this.mediaMap = treemap;
    }

    @Override
    public final void run()
    {
        Logger.log("BrowseMediaLibraryThread", "Send browse media library result to main thread");
        // The map reference is passed through as-is, so the listener sees the same TreeMap the
        // task built.
        this.browseAdapter.listener.onBrowseResult(this.mediaMap);
    }
}
