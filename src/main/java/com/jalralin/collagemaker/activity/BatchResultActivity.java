/*
 * Shows the outcome of saving a batch of photos. On first creation it asks the BatchPhotosManager
 * singleton to save them, with this activity as the SaveListener, and shows a circular progress
 * indicator while that runs. onSaved stores the returned paths, and processPhotoSaveResult then
 * either reveals the preview and Instagram controls or shows an error fragment chosen by the
 * result code. The savedImagePaths list is the shared state: it is written to the instance bundle
 * so a recreated activity skips the save, redrawn by updatePreview on every resume, and used by
 * the preview and share buttons. Back leads to BatchEditActivity with the original path list,
 * while home releases the GL item manager first.
 */
package com.jalralin.collagemaker.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Process;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.POTO.PhotoCollage.Editor.R;
import com.jalralin.baseutils.log.Logger;
import com.jalralin.collagemaker.activity.fragment.utils.FragmentFactory;
import com.jalralin.collagemaker.activity.widget.CircularProgressView;
import com.jalralin.collagemaker.advertisement.card.CardAdCache;
import com.jalralin.collagemaker.advertisement.card.CardAdManager;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.appdata.AppState;
import com.jalralin.collagemaker.appdata.InstanceStateUtils;
import com.jalralin.collagemaker.ga.AnalyticsSession;
import com.jalralin.collagemaker.ga.GaTracker;
import com.jalralin.collagemaker.imageedit.collagemenu.ShareStateHandler;
import com.jalralin.collagemaker.photoproc.glitems.BatchPhotosManager;
import com.jalralin.collagemaker.photoproc.glitems.GlItemManager2;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicItemHolder;
import com.jalralin.collagemaker.utils.AnalyticsUtils;
import com.jalralin.collagemaker.utils.AnalyticsUtils2;
import com.jalralin.collagemaker.utils.FileUtils;
import com.jalralin.collagemaker.utils.ImageLoaderUtils;
import com.jalralin.collagemaker.utils.PathListUtils;
import com.jalralin.collagemaker.utils.ScreenUtils;
import com.jalralin.collagemaker.utils.ViewUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import com.jalralin.collagemaker.advertisement.interstitial.InterstitialAdManager;

public class BatchResultActivity extends BaseResultActivity implements BatchPhotosManager.SaveListener {

    @BindView(R.id.btn_back)
    AppCompatImageView mBtnBack;

    @BindView(R.id.btn_instagram)
    ImageView mBtnInstagram;

    @BindView(R.id.btn_home)
    AppCompatImageView mBtnHome;

    @BindView(R.id.tv_instagram)
    TextView mTvInstagram;

    @BindView(R.id.share_to)
    TextView mShareTo;

    //preview
    @BindView(R.id.preview_layout)
    LinearLayout mPreviewLayout;

    @BindView(R.id.results_page_preview_layout)
    FrameLayout mImagePreviewLayout;
    @BindView(R.id.results_page_preview)
    AppCompatImageView mImagePreview;
    @BindView(R.id.results_page_thumbnail)
    ImageView mImageThumbnail;

    //progressbar
    @BindView(R.id.save_hint_layout)
    LinearLayout mSaveHintLayout;
    @BindView(R.id.save_progressbar)
    CircularProgressView mSaveProgressBar;
    @BindView(R.id.results_page_save_complete)
    TextView mSaveCompleteTV;
    @BindView(R.id.save)
    TextView mSaveText;

    private boolean homeButtonEnabled = false;
    private ArrayList<String> savedImagePaths;
    private boolean hasPopupRate = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Logger.log("BatchResultActivity", "isGridContainerItemValid=" + GraphicItemHolder.isGridContainerItemValid());

        mShareTo.setTypeface(ViewUtils.getTypeface(this));
        mTvInstagram.setTypeface(ViewUtils.getTypeface(this));

        // Paths come back from the bundle only after a recreation; a null list here means no save
        // has finished yet, which starts a new save below.
        savedImagePaths = savedInstanceState != null ? savedInstanceState.getStringArrayList("mSavedImagePaths") : null;
        if (!hasSavedImages()) {
            BatchPhotosManager photosManager = BatchPhotosManager.getInstance();
            // Passing this as the listener routes the onSaveStateChanged, onProgress and onSaved
            // callbacks back into this activity.
            photosManager.saveMultiFitPhotos(this, this);
        } else {
            // Restored paths exist, but if none of them still points to an existing file there is
            // nothing to preview, so setup stops here and the visibility toggles below are
            // skipped.
            if (!allImagePathsValid()) {
                //如果路径无效就直接返回首页
                returnHome();
                return;
            }
        }

        // Result controls are visible only once paths exist; otherwise only the save hint layout
        // with the progress bar shows until onSaved switches the views.
        ViewUtils.setVisible(mTvInstagram, hasSavedImages());
        ViewUtils.setVisible(mBtnInstagram, hasSavedImages());
        ViewUtils.setVisible(mBtnHome, hasSavedImages());
        ViewUtils.setVisible(mPreviewLayout, hasSavedImages());
        ViewUtils.setVisible(mSaveHintLayout, !hasSavedImages());
    }

    private boolean hasSavedImages() {
        return savedImagePaths != null && savedImagePaths.size() > 0;
    }

    // true as soon as one of the saved paths points to an existing file
    private boolean allImagePathsValid() {
        if (savedImagePaths != null && savedImagePaths.size() > 0) {
            for (String savedImagePath : savedImagePaths) {
                if (FileUtils.exists(savedImagePath)) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    @Override
    protected final String getPageName() {
        return "BatchResultActivity";
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.batch_photos_result;
    }

    @Override
    protected void onStart() {
        super.onStart();
        GaTracker.sendScreen(getPageName());
        AnalyticsSession.onPageStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the preview state that the thumbnail click sets before opening the external
        // viewer, so coming back from that viewer resets it.
        AppState.previewContext = null;
        AppState.isPreviewing = false;
        Logger.log("BatchResultActivity", "onResume pid=" + Process.myPid());

        // Runs on each resume, so the thumbnail is redrawn after returning; with a null list (save
        // still running) it does nothing.
        updatePreview(savedImagePaths);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys let a recreated activity keep its rate-popup and home-button flags and,
        // through mSavedImagePaths, skip saving again in onCreate.
        outState.putBoolean("KEY_HAS_POPUP_RATE", hasPopupRate);
        outState.putBoolean("KEY_ENABLED_SHOW_BTN_HOME", homeButtonEnabled);
        outState.putStringArrayList("mSavedImagePaths", savedImagePaths);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        hasPopupRate = InstanceStateUtils.isPopupRateShown(savedInstanceState);
        homeButtonEnabled = InstanceStateUtils.isHomeButtonEnabled(savedInstanceState);
        // Called after onCreate and onStart, so this reassigns the list that onCreate already read
        // from the same bundle.
        savedImagePaths = savedInstanceState.getStringArrayList("mSavedImagePaths");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // With no fragment on the back stack (for example no error fragment showing), back returns
        // to batch edit; otherwise super pops the top fragment.
        if (FragmentFactory.getBackStackCount(this) == 0) {
            exitToBatchEdit();
        } else {
            super.onBackPressed();
        }
    }

    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                exitToBatchEdit();
                Logger.log("TesterLog-Result Page", "点击Back按钮");
                AnalyticsUtils2.trackAction(this, getPageName(), "Return", "BtnBack");
                AnalyticsUtils.logEvent("BatchResultPage:Back");
                break;
            case R.id.results_page_preview:
                // Only the first saved image is opened, even when the batch produced several
                // files.
                if (savedImagePaths != null && savedImagePaths.size() > 0) {
                    Logger.log("TesterLog-Result Page", "点击预览按钮");
                    AnalyticsUtils2.trackAction(this, getPageName(), "Thumbnail", "Review");
                    AnalyticsUtils.logEvent("BatchResultPage:Review");

                    AppState.previewContext = this;
                    String path = savedImagePaths.get(0);
                    ScreenUtils.openFile(this, new File(path), "image/*");
                }
                break;
            case R.id.btn_home:
                Logger.log("TesterLog-Result Page", "点击Home按钮");
                AnalyticsUtils2.trackAction(this, getPageName(), "Home", "BtnHome");
                AnalyticsUtils.logEvent("BatchResultPage:Home");

                // The GL item manager is released before going home.
                GlItemManager2.getInstance().release();
                returnHome();

                break;
            case R.id.btn_instagram:
                Logger.log("TesterLog-Result Page", "点击Instagram按钮");
                AnalyticsUtils2.trackAction(this, getPageName(), "Share", "Instagram");

                // The whole path list is handed over, not only the first image.
                ScreenUtils.shareToInstagram(this, savedImagePaths);
                break;
        }
    }

    /**
     * Shows the first path only: with exactly one path it loads both the large preview and the
     * thumbnail, with more it hides the large preview and loads only the thumbnail. A null or
     * empty list, or an empty first path, leaves the views unchanged.
     */
    private void updatePreview(List<String> dstSavedPathList) {
        if (dstSavedPathList != null && dstSavedPathList.size() > 0) {
            String dstSavedPath = dstSavedPathList.get(0);
            if (!TextUtils.isEmpty(dstSavedPath)) {
                // Thumbnail width and height are both 70 dp converted to pixels by
                // ScreenUtils.dp2px.
                int wantedThumbnailSize = ScreenUtils.dp2px(this, 70);
                if (dstSavedPathList.size() == 1) {
                    // The single-image thumbnail gets no background or padding before loading.
                    mImageThumbnail.setBackgroundColor(Color.TRANSPARENT);
                    mImageThumbnail.setPadding(0, 0, 0, 0);

                    ImageLoaderUtils.loadPreview(this, mImagePreview,
                            mImageThumbnail, dstSavedPath, wantedThumbnailSize, wantedThumbnailSize);
                } else if (dstSavedPathList.size() > 1) {
                    ViewUtils.setVisible(mImagePreview, false);

                    ImageLoaderUtils.loadThumbnail(this, mImageThumbnail, dstSavedPath, wantedThumbnailSize, wantedThumbnailSize);
                }
            }
        }
    }

    /**
     * Ignores the start flag: each call resets the bar to a determinate state and the label to 0%.
     */
    @Override
    public final void onSaveStateChanged(boolean start) {
        mSaveProgressBar.resetAnimation();
        mSaveProgressBar.setIndeterminate(false);
        mSaveCompleteTV.setText("0%");
    }

    @Override
    public final void onError(String msg) {

    }

    /**
     * Both the bar and the percentage label are set from the second argument, for example total 40
     * gives "40%".
     */
    @Override
    public final void onProgress(int progress, int total) {
        mSaveProgressBar.setProgress((float) total);

        mSaveCompleteTV.setText(total + "%");
    }

    @Override
    public final void onSaved(int result, ArrayList<String> savedPaths) {
        // Stored before processing so that onSaveInstanceState and later onResume calls see the
        // new paths.
        savedImagePaths = savedPaths;
        this.processPhotoSaveResult(result, this.savedImagePaths);
    }

    private void processPhotoSaveResult(int result, ArrayList<String> dstSavedPathList) {
        Logger.log("BatchResultActivity", "processPhotoSaveResult result=" + result);

        // Set for every result, before the branch; on success the save hint layout is hidden right
        // after.
        mSaveCompleteTV.setText(R.string.save_failed);
        ViewUtils.setVisible(mBtnHome, true);

        switch (result) {
            case 0:
                Logger.log("BatchResultActivity", "dstSavedPath=" + dstSavedPathList);
                // The persisted save count grows by one per successful batch, unless it has been
                // locked.
                if (!AppPreferences.isSaveCountLocked(this)) {
                    int oldCount = AppPreferences.getSaveCount(this);
                    AppPreferences.setSaveCount(this, oldCount + 1);
                }

                // shareHandler is cast to ShareStateHandler; checkPopupRate returns the updated
                // flag, which is kept and saved with the instance state so the rate popup state
                // survives recreation.
                hasPopupRate = ((ShareStateHandler) shareHandler).checkPopupRate(hasPopupRate, this);
                //ga
                GaTracker.sendEvent("SaveImageSuccess");
                InterstitialAdManager.onPhotoSaved(this);

                if (dstSavedPathList != null && dstSavedPathList.size() > 0) {
                    updatePreview(dstSavedPathList);
                    String saved = getString(R.string.saved);
                    // Drops the last character of the saved string and appends the path count, so
                    // three saved images give text ending in " (3) !".
                    mSaveText.setText(saved.substring(0, saved.length() - 1) + " (" + dstSavedPathList.size() + ") !");
                    ScreenUtils.applyTextStyle(mSaveText, this);
                }

                ViewUtils.setVisible(mPreviewLayout, true);
                ViewUtils.setVisible(mSaveHintLayout, false);
                ViewUtils.setVisible(mTvInstagram, true);
                ViewUtils.setVisible(mBtnInstagram, true);

                Logger.log("TesterLog-Save", "图片保存成功");
                break;
            // Listed before the specific codes, but Java matches cases by value, so 261, 256 and
            // 257 still reach their own branches; any other nonzero result lands here.
            default:
                Logger.log("TesterLog-Save", "保存图片弹出ReportErr对话框，错误提示：保存图片失败！");
                FragmentFactory.showErrorInfoFragment(this, getString(R.string.save_image_failed_hint), result, null);
                AnalyticsUtils2.trackEvent(this, getPageName(), "SaveResult", "FailedForOtherReason_" + result);
                break;
            // Result 261 is reported as out of memory, with the OOM tip and the "OOM" analytics
            // label.
            case 261:
                Logger.log("TesterLog-Save", "保存图片弹出ReportErr对话框，错误提示：保存图片发生OOM");
                FragmentFactory.showErrorInfoFragment(this, getString(R.string.oom_tip), result, null);
                AnalyticsUtils2.trackEvent(this, getPageName(), "SaveResult", "OOM");
                break;
            // 256 and 257 use the general error fragment (SD card not mounted, not enough space),
            // which takes no fourth argument.
            case 256:
                Logger.log("TesterLog-Save", "保存图片弹出ReportErr对话框，错误提示：保存图片SD卡没有挂载");
                FragmentFactory.showErrorGeneralFragment(this, getString(R.string.sd_card_not_mounted_hint), result);
                AnalyticsUtils2.trackEvent(this, getPageName(), "SaveResult", "SDCardNotMounted");
                break;
            case 257:
                Logger.log("TesterLog-Save", "保存图片弹出ReportErr对话框，错误提示：保存图片SD卡没有充分空间");
                FragmentFactory.showErrorGeneralFragment(this, getString(R.string.sd_card_space_not_enough_hint), result);
                AnalyticsUtils2.trackEvent(this, getPageName(), "SaveResult", "NoEnoughSpace");
                break;
        }
    }

    /**
     * Returns from the result page to the batch edit page.
     *
     * @return true
     */
    private boolean exitToBatchEdit() {
        // Sets the backFromResult flag before the edit page starts, so it is in place when that
        // page opens.
        AppState.backFromResult = true;
        Logger.log("AppExitUtils", "appBackEditProcess");
        Intent intent = getIntent();
        Intent editIntent = new Intent();
        // Card ads are released and their cache cleared when leaving the result page.
        CardAdManager.getInstance().release();
        CardAdCache.getInstance().clear();
        // CLEAR_TOP makes an existing BatchEditActivity in the task come to the front and finishes
        // the activities above it, instead of stacking a new copy.
        editIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        editIntent.putExtra("EXTRA_KEY_FROM_RESULT_PAGE", true);
        editIntent.setClass(this, BatchEditActivity.class);
        // Forwards the path list this activity was started with, filtered by
        // PathListUtils.removeInvalidPaths, so the edit page gets its input list back.
        if (intent != null && intent.hasExtra("EXTRA_KEY_LIST_PATHS")) {
            ArrayList<String> filePaths = intent.getStringArrayListExtra("EXTRA_KEY_LIST_PATHS");
            PathListUtils.removeInvalidPaths(filePaths);
            editIntent.putStringArrayListExtra("EXTRA_KEY_LIST_PATHS", filePaths);
            Logger.log("AppExitUtils", "filePaths=" + filePaths);
        }
        startActivity(editIntent);
        finish();
        // Always true; both callers ignore the value.
        return true;
    }

    @Override
    public final void showHomeButton() {
        this.homeButtonEnabled = true;
        // Visibility 0 equals View.VISIBLE; the flag set above is saved with the instance state.
        ViewUtils.setVisibility(mBtnHome, 0);
    }
}
