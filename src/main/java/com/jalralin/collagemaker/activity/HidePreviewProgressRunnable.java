/*
 * Hides FreeResultActivity's preview progress bar when run; 8 is View.GONE, so the bar also stops
 * taking layout space.
 */
package com.jalralin.collagemaker.activity;

import com.jalralin.collagemaker.utils.ViewUtils;

final class HidePreviewProgressRunnable implements Runnable {
    final FreeResultActivity activity;

    HidePreviewProgressRunnable(FreeResultActivity freeResultActivity) {
        this.activity = freeResultActivity;
    }

    @Override
    public final void run() {
        ViewUtils.setVisibility(this.activity.mPreViewProgressbar, 8);
    }
}
