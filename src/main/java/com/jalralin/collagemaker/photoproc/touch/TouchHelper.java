package com.jalralin.collagemaker.photoproc.touch;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Shared touch state of the editor views: a press that another view's swap drag has taken over
 * is consumed here, so the view under the finger does not also act on it.
 */
public final class TouchHelper {
    private static TouchHelper instance;
    private boolean swapInProgress;

    private TouchHelper() {
    }

    public static synchronized TouchHelper getInstance(Context context) {
        if (instance == null) {
            instance = new TouchHelper();
        }
        return instance;
    }

    public void setSwapInProgress(boolean swapInProgress) {
        this.swapInProgress = swapInProgress;
    }

    /**
     * True when the press belongs to a swap in progress.
     */
    public boolean onTouchDown(MotionEvent event) {
        return swapInProgress;
    }

    /**
     * True when the release ends a swap; the swap is over afterwards.
     */
    public boolean onTouchUp(MotionEvent event) {
        boolean consumed = swapInProgress;
        swapInProgress = false;
        return consumed;
    }
}
