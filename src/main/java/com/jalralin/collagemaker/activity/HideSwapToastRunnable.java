/*
 * Hides ImageEditActivity's swap toast view by passing false to ViewUtils.setVisible; it holds no
 * state besides that activity.
 */
package com.jalralin.collagemaker.activity;

import com.jalralin.collagemaker.utils.ViewUtils;

final class HideSwapToastRunnable implements Runnable {
    final ImageEditActivity activity;

    HideSwapToastRunnable(ImageEditActivity imageEditActivity) {
        this.activity = imageEditActivity;
    }

    @Override
    public final void run() {
        ViewUtils.setVisible(this.activity.mSwapToastView, false);
    }
}
