package com.jalralin.collagemaker.activity;

import android.view.View;

import com.jalralin.collagemaker.utils.ViewUtils;

/**
 * Posted when the result screen loads its preview: the preview's progress bar goes away.
 */
final class LoadThumbnailTask implements Runnable {
    final ImageResultActivity activity;

    LoadThumbnailTask(ImageResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ViewUtils.setVisibility(this.activity.mPreViewProgressbar, View.GONE);
    }
}
