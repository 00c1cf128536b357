/*
 * Shows the live crop size in the activity's size label and schedules message 8197 on the
 * activity's handler one second later.
 */
package com.jalralin.collagemaker.activity;

import android.view.View;

import com.jalralin.collagemaker.activity.widget.SizeChangeListener;

final class CropSizeListener implements SizeChangeListener {
    final ImageCropActivity activity;

    CropSizeListener(ImageCropActivity imageCropActivity) {
        this.activity = imageCropActivity;
    }

    @Override
    public final void onSizeChanged(int width, int height) {
        // A 1080 by 720 crop shows "1080X720".
        this.activity.sizeText.setText(width + "X" + height);
        this.activity.sizeText.setVisibility(View.VISIBLE);
        // Clearing pending 8197 messages first restarts the one-second delay on each change, so
        // only the latest change leaves a message queued.
        this.activity.handler.removeMessages(8197);
        this.activity.handler.sendEmptyMessageDelayed(8197, 1000);
    }
}
