/*
 * Click handler for the crop apply button: asks ImageCropActivity to apply the crop, then writes a
 * tester log entry under the TesterLog-Crop tag.
 */
package com.jalralin.collagemaker.activity;

import android.view.View;

import com.jalralin.baseutils.log.Logger;

final class CropApplyClickListener implements View.OnClickListener {
    final ImageCropActivity activity;

    CropApplyClickListener(ImageCropActivity imageCropActivity) {
        this.activity = imageCropActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.applyCrop();
        Logger.log("TesterLog-Crop", "点击应用Crop按钮");
    }
}
