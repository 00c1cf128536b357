/*
 * Runs after FreeResultActivity's save attempt and updates the result screen from the processor's
 * result code. It re-enables the home button first, then stops if there is no processor. On
 * success it counts the save, stores and scans the saved path, loads the preview, swaps the save
 * hint for the preview, turns sharing on and notifies the interstitial ad manager. On failure it
 * shows an error dialog with a matching code and logs an analytics event.
 */
package com.jalralin.collagemaker.activity;

import com.POTO.PhotoCollage.Editor.R;
import com.jalralin.baseutils.log.Logger;
import com.jalralin.baseutils.utils.MediaScanner;
import com.jalralin.collagemaker.activity.fragment.utils.FragmentFactory;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicItemHolder;
import com.jalralin.collagemaker.utils.AnalyticsUtils2;
import com.jalralin.collagemaker.utils.ViewUtils;
import com.jalralin.collagemaker.advertisement.interstitial.InterstitialAdManager;

final class SaveFinishedRunnable implements Runnable {
    final FreeResultActivity activity;

    SaveFinishedRunnable(FreeResultActivity freeResultActivity) {
        this.activity = freeResultActivity;
    }

    @Override
    public final void run() {
        // Done before the null check, so the home button works again even when there is no
        // processor.
        this.activity.mBtnHome.setEnabled(true);
        if (this.activity.freeProcessor == null) {
            Logger.log("FreeResultActivity", "onFinishSaved mSaveManager == null");
            return;
        }
        // "0": saved, "2": SD card not mounted, "3": not enough space, anything else: failed
        switch (this.activity.freeProcessor.getSaveResult()) {
            case "0":
                // The count grows only while counting is not disabled; a stored 4 becomes 5.
                if (!AppPreferences.isSaveCountDisabled(this.activity)) {
                    AppPreferences.setSaveCount(this.activity, AppPreferences.getSaveCount(this.activity) + 1);
                }
                this.activity.savedImagePath = this.activity.freeProcessor.getSavedPath();
                MediaScanner.scanFile(this.activity, this.activity.savedImagePath);
                this.activity.loadPreview();
                ViewUtils.setVisible(this.activity.mPreviewLayout, true);
                ViewUtils.setVisible(this.activity.mSaveHintLayout, false);
                this.activity.shareAdapter.setShareEnabled(true);
                InterstitialAdManager.onPhotoSaved(this.activity);
                break;
            case "2":
                Logger.log("TesterLog-Save", "保存图片弹出ReportErr对话框，错误提示：保存图片SD卡没有挂载");
                // The third argument matches the result code: 2 here, 3 for low space and 1 for
                // other failures.
                FragmentFactory.showErrorInfoFragment(this.activity, this.activity.getString(R.string.sd_card_not_mounted_hint), 2, null);
                AnalyticsUtils2.logEvent(this.activity, "FreeResultActivity", "SaveResult", "SDCardNotMounted");
                break;
            case "3":
                Logger.log("TesterLog-Save", "保存图片弹出ReportErr对话框，错误提示：保存图片SD卡没有充分空间");
                FragmentFactory.showErrorInfoFragment(this.activity, this.activity.getString(R.string.sd_card_space_not_enough_hint), 3, null);
                AnalyticsUtils2.logEvent(this.activity, "FreeResultActivity", "SaveResult", "NoEnoughSpace");
                break;
            default:
                Logger.log("TesterLog-Save", "保存图片弹出ReportErr对话框，错误提示：保存图片失败！");
                // Any other code reports error 1 and also sets the global save-failed flag through
                // GraphicItemHolder.
                FragmentFactory.showErrorInfoFragment(this.activity, this.activity.getString(R.string.save_image_failed_hint), 1, null);
                AnalyticsUtils2.logEvent(this.activity, "FreeResultActivity", "SaveResult", "FailedForOtherReason_1");
                GraphicItemHolder.setSaveFailed(true);
                break;
        }
        // A null path, whether never set or returned as null by getSavedPath, becomes an empty
        // string, so later readers get a non-null value.
        if (this.activity.savedImagePath == null) {
            this.activity.savedImagePath = "";
        }
    }
}
