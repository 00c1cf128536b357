/*
 * Runs on the main looper so the callbacks can touch views, and reaches the editor only through a
 * weak reference, dropping every message once it is gone or finishing. Loaded and error results
 * also clear FreeItemState.loadPending, which FreeItemManager.load sets.
 */
package com.jalralin.collagemaker.photoproc.freeitem;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jalralin.collagemaker.activity.ImageFreeActivity;

import java.lang.ref.WeakReference;

/**
 * Hands FreeItemManager's loading results to the editor on the main thread.
 */
public class FreeItemHandler extends Handler {
    /**
     * arg1 carries the progress or the error code; for progress, arg2 is 1 when the manager was
     * built with init set.
     */
    static final int MSG_PROGRESS = 1;
    static final int MSG_LOADED = 2;
    static final int MSG_ERROR = 3;

    /**
     * Weak, so a queued message does not keep a closed editor alive.
     */
    private final WeakReference<ImageFreeActivity> activityRef;

    public FreeItemHandler(WeakReference<ImageFreeActivity> activityRef) {
        super(Looper.getMainLooper());
        this.activityRef = activityRef;
    }

    @Override
    public void handleMessage(Message msg) {
        ImageFreeActivity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        FreeItemManager manager = activity.getItemManager();
        switch (msg.what) {
            case MSG_PROGRESS:
                activity.setLoadingProgress(msg.arg2 == 1, msg.arg1);
                break;
            case MSG_LOADED:
                // A result of a manager that has since been replaced is dropped.
                if (manager != null && manager == msg.obj) {
                    manager.onLoaded();
                    FreeItemState.loadPending = false;
                    activity.reloadEditor();
                }
                break;
            case MSG_ERROR:
                if (manager != null && manager == msg.obj) {
                    FreeItemState.loadPending = false;
                    activity.onLoadError(msg.arg1);
                }
                break;
            default:
                break;
        }
    }
}
