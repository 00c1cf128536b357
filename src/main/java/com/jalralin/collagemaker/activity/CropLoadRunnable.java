/*
 * Checks the outcome of loading the crop image and posts either the failure or the success
 * runnable to the activity's handler.
 */
package com.jalralin.collagemaker.activity;

final class CropLoadRunnable implements Runnable {
    final ImageCropActivity activity;

    CropLoadRunnable(ImageCropActivity imageCropActivity) {
        this.activity = imageCropActivity;
    }

    @Override
    public final void run() {
        // Both branches test isDestroyed, so nothing is posted once the activity is destroyed.
        if (!this.activity.isDestroyed && this.activity.hasLoadError()) {
            this.activity.handler.post(new CropLoadFailedRunnable(this));
        } else if (!this.activity.isDestroyed) {
            this.activity.handler.post(new CropLoadSuccessRunnable(this));
        }
    }
}
