/*
 * Runs on the activity's handler after a failed image load, reaching the activity through the
 * CropLoadRunnable that posted it: shows the open-failed toast, then closes cropping.
 */
package com.jalralin.collagemaker.activity;

import com.POTO.PhotoCollage.Editor.R;
import com.jalralin.collagemaker.utils.ScreenUtils;

final class CropLoadFailedRunnable implements Runnable {
    final CropLoadRunnable outer;

    CropLoadFailedRunnable(CropLoadRunnable cropLoadRunnable) {
        this.outer = cropLoadRunnable;
    }

    @Override
    public final void run() {
        ScreenUtils.showToast(this.outer.activity, this.outer.activity.getString(R.string.open_image_failed_hint));
        this.outer.activity.finishCrop();
    }
}
