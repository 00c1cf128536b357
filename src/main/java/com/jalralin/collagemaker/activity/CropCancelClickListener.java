/*
 * Click handler for the crop cancel button: ends cropping through ImageCropActivity.finishCrop,
 * then writes a tester log entry under the TesterLog-Crop tag.
 */
package com.jalralin.collagemaker.activity;

import android.view.View;

import com.jalralin.baseutils.log.Logger;

final class CropCancelClickListener implements View.OnClickListener {
    final ImageCropActivity activity;

    CropCancelClickListener(ImageCropActivity imageCropActivity) {
        this.activity = imageCropActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finishCrop();
        Logger.log("TesterLog-Crop", "点击取消Crop按钮");
    }
}
