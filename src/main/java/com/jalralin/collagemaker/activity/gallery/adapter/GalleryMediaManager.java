package com.jalralin.collagemaker.activity.gallery.adapter;

import android.content.Context;

import com.jalralin.collagemaker.activity.collageMakerApplication;
import com.jalralin.collagemaker.activity.gallery.task.ThreadPools;
import com.jalralin.collagemaker.appdata.GalleryImage;

import java.util.List;
import java.util.TreeMap;

/**
 * The picker's media library: scans MediaStore in the background, keeps the last result, hands it
 * to the registered callback, and remembers the folder chosen in the picker.
 */
public final class GalleryMediaManager {
    /** Number of newest images in the "/Recent" folder. */
    static final int RECENT_COUNT = 100;

    private static GalleryMediaManager instance;
    private static String selectedFolder;

    private GalleryMediaCallback callback;
    private TreeMap<String, List<GalleryImage>> folders;
    private BrowseMediaTask runningTask;
    private final MediaLoader loader = new MediaStoreLoader();

    public interface GalleryMediaCallback {
        void onFoldersLoaded(TreeMap<String, List<GalleryImage>> folders);
    }

    private GalleryMediaManager() {
    }

    /** The one manager; a callback given here is registered. */
    public static synchronized GalleryMediaManager getInstance(GalleryMediaCallback callback) {
        if (instance == null) {
            instance = new GalleryMediaManager();
        }
        if (callback != null) {
            instance.callback = callback;
        }
        return instance;
    }

    public static boolean hasSelectedFolder() {
        return selectedFolder != null;
    }

    public static String getSelectedFolder() {
        return selectedFolder;
    }

    /** Remembers the folder shown in the picker; null forgets it. */
    public void setSelection(String folder) {
        selectedFolder = folder;
    }

    public void setCallback(GalleryMediaCallback callback) {
        this.callback = callback;
    }

    /** Starts a scan of the library (for images or videos by mime type) and keeps its result. */
    public void open(String mimeType) {
        if (runningTask != null) {
            return;
        }
        Context context = collageMakerApplication.getContext();
        runningTask = new BrowseMediaTask(context, loader, RECENT_COUNT,
                mimeType != null && mimeType.startsWith("video"), new BrowseMediaTask.BrowseListener() {
            @Override
            public void onBrowseResult(TreeMap<String, List<GalleryImage>> result) {
                onScanned(this, result);
            }
        });
        ThreadPools.mediaExecutor.execute(runningTask);
    }

    /** Hands the last result to the callback at once, then scans again; a changed result follows. */
    public void loadMedia(String mimeType) {
        if (folders != null && callback != null) {
            callback.onFoldersLoaded(folders);
        }
        open(mimeType);
    }

    /** Drops the running scan: its result reaches nobody. */
    public void cancel() {
        runningTask = null;
    }

    private void onScanned(BrowseMediaTask.BrowseListener listener, TreeMap<String, List<GalleryImage>> result) {
        if (runningTask == null || runningTask.listener != listener) {
            return;
        }
        runningTask = null;
        // A rescan that finds the same media leaves the shown folder and its picks alone.
        boolean changed = folders == null || !folders.equals(result);
        folders = result;
        if (changed && callback != null) {
            callback.onFoldersLoaded(result);
        }
    }
}
