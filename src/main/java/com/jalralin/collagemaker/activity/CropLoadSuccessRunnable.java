/*
 * Handles a load with no reported error on the handler's thread. A valid bitmap goes into the crop
 * view as both the displayed image and the crop source, the activity is told it has loaded, and
 * the loading view is hidden. A bitmap that fails BitmapUtils.isValid instead shows the
 * open-failed toast and closes cropping, just as CropLoadFailedRunnable does.
 */
package com.jalralin.collagemaker.activity;

import android.view.View;

import com.POTO.PhotoCollage.Editor.R;
import com.jalralin.baseutils.log.Logger;
import com.jalralin.collagemaker.utils.BitmapUtils;
import com.jalralin.collagemaker.utils.ScreenUtils;

final class CropLoadSuccessRunnable implements Runnable {
    final CropLoadRunnable outer;

    CropLoadSuccessRunnable(CropLoadRunnable cropLoadRunnable) {
        this.outer = cropLoadRunnable;
    }

    @Override
    public final void run() {
        if (BitmapUtils.isValid(this.outer.activity.bitmap)) {
            this.outer.activity.cropView.setImageBitmap(this.outer.activity.bitmap);
            // Both setters get the same bitmap, so what is shown and what is cropped match.
            this.outer.activity.cropView.setSourceBitmap(this.outer.activity.bitmap);
            Logger.log("ImageCropActivity", "Crop: load bitmap success");
            this.outer.activity.onBitmapLoaded();
            // Hides the loading view only when it exists and is visible.
            if (!(this.outer.activity.loadingView == null || this.outer.activity.loadingView.getVisibility() != View.VISIBLE)) {
                this.outer.activity.loadingView.setVisibility(View.GONE);
            }
            return;
        }
        Logger.log("ImageCropActivity", "Crop: load bitmap failed");
        ScreenUtils.showToast(this.outer.activity, this.outer.activity.getString(R.string.open_image_failed_hint));
        this.outer.activity.finishCrop();
    }
}
