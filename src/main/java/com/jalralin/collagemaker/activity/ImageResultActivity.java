/*
 * Shows the result page after a collage is edited. On a fresh creation it either starts saving the
 * current grid through PhotoGridManager, or, when a saved path was restored, checks that the file
 * still exists and otherwise goes home. The activity acts both as the ImageInfo that supplies
 * output locations and as the SaveCallback that receives onSaveResult. mSavedImagePath is the
 * shared state read by the thumbnail loader, the preview opener and the share handler, and it
 * survives recreation through the instance-state bundle. Back returns to ImageEditActivity with
 * FLAG_ACTIVITY_CLEAR_TOP, and home deletes a temp folder before leaving.
 */
package com.jalralin.collagemaker.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.POTO.PhotoCollage.Editor.R;
import com.jalralin.baseutils.log.DelayedTaskRunner;
import com.jalralin.baseutils.log.Logger;
import com.jalralin.baseutils.utils.MediaScanner;
import com.jalralin.collagemaker.activity.adapter.ShareAdapter;
import com.jalralin.collagemaker.activity.adapter.ShareItemDecoration;
import com.jalralin.collagemaker.activity.fragment.utils.FragmentFactory;
import com.jalralin.collagemaker.activity.widget.CircularProgressView;
import com.jalralin.collagemaker.advertisement.card.CardAdManager;
import com.jalralin.collagemaker.advertisement.card.CardAdManager2;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.appdata.AppState;
import com.jalralin.collagemaker.appdata.InstanceStateUtils;
import com.jalralin.collagemaker.ga.AnalyticsSession;
import com.jalralin.collagemaker.ga.GaTracker;
import com.jalralin.collagemaker.imageedit.collagemenu.ShareStateHandler;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicItemHolder;
import com.jalralin.collagemaker.photoproc.graphicsitems.PhotoGridManager;
import com.jalralin.collagemaker.utils.AnalyticsUtils;
import com.jalralin.collagemaker.utils.AnalyticsUtils2;
import com.jalralin.collagemaker.utils.CloudStickerUtils;
import com.jalralin.collagemaker.utils.FileUtils;
import com.jalralin.collagemaker.utils.RecyclerItemClickHelper;
import com.jalralin.collagemaker.utils.ScreenUtils;
import com.jalralin.collagemaker.utils.ImageLoaderUtils;
import com.jalralin.collagemaker.utils.ViewUtils;

import java.io.File;
import java.util.ArrayList;
import com.jalralin.collagemaker.advertisement.interstitial.InterstitialAdManager;

public class ImageResultActivity extends BaseResultActivity implements PhotoGridManager.ImageInfo,
        PhotoGridManager.SaveCallback,
        RecyclerItemClickHelper.OnItemClickListener {
@BindView(R.id.preview_progressbar)
ProgressBar mPreViewProgressbar;
@BindView(R.id.results_page_preview)
AppCompatImageView mImagePreview;
@BindView(R.id.results_page_thumbnail)
ImageView mImageThumbnail;
@BindView(R.id.results_page_preview_layout)
FrameLayout mImagePreviewLayout;
@BindView(R.id.save)
TextView mSaveText;
@BindView(R.id.save_progressbar)
CircularProgressView mSaveProgressBar;
private ShareAdapter shareAdapter;
@BindView(R.id.results_page_save_complete)
TextView mSaveCompleteTV;
@BindView(R.id.save_hint_layout)
LinearLayout mSaveHintLayout;
@BindView(R.id.preview_layout)
LinearLayout mPreviewLayout;
@BindView(R.id.share_recyclerview)
RecyclerView mShareRecyclerView;
@BindView(R.id.btn_home)
AppCompatImageView mBtnHome;
@BindView(R.id.btn_back)
AppCompatImageView mBtnBack;
/**
 * Null until a save result arrives or a bundle restores it; onSaveResult sets it to "" first, so
 * after a failed save it is empty rather than the earlier value.
 */
private String mSavedImagePath;
/**
 * Passed into checkPopupRate on every resume and replaced by its return value; kept across
 * recreation under KEY_HAS_POPUP_RATE.
 */
private boolean mHasPopupRate = false;
/**
 * Becomes true once showHomeButton runs and is written to the bundle under
 * KEY_ENABLED_SHOW_BTN_HOME.
 */
private boolean mEnabledShowHome = false;
@Override
protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Logger.debug("ImageResultPageActivity", "onCreate=" + this + ", savedInstanceState=" + savedInstanceState);
    Logger.debug("ImageResultPageActivity", "isGridContainerItemValid=" + GraphicItemHolder.isGridContainerItemValid());
    // When the inherited recreated flag is set, no views are wired and no save is started.
    if (recreated) {
        return;
    }
    // On a fresh launch the bundle is null, so the path is null, which is what allows needSaveGrid
    // to be true below.
    mSavedImagePath = getSavedImagePath(savedInstanceState);
    mShareRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
    shareAdapter = new ShareAdapter(this);
    // The click helper routes taps on share items to onItemClick.
    RecyclerItemClickHelper.attachTo(mShareRecyclerView).setOnItemClickListener(this);
    mShareRecyclerView.setAdapter(shareAdapter);
    mShareRecyclerView.addItemDecoration(new ShareItemDecoration());
    // No image saved yet: the current grid still has to be saved
    final boolean needSaveGrid = mSavedImagePath == null && GraphicItemHolder.isGridContainerItemValid();
    if (needSaveGrid) {
        final PhotoGridManager mGridManager = PhotoGridManager.getInstance(this);
        // The path is always null here, since needSaveGrid requires it.
        mGridManager.setSavedImagePath(mSavedImagePath);
        // This activity is passed twice: once as the ImageInfo whose getters give the output
        // locations, and once as the callback that receives onSaveResult.
        mGridManager.savePhotoGrid(this, this);
    }
    else {
        // Reached when a path was restored or there is no valid grid to save; if the named file is
        // gone, there is nothing to show and the page returns home.
        final boolean fileExist = FileUtils.fileExists(mSavedImagePath);
        if (!fileExist) {
            returnHome();
            return;
        }
    }
    ScreenUtils.adjustTextSize(mSaveText, this);
    // The progress view starts spinning here; finishLoading is called only on a successful save.
    mSaveProgressBar.setLoading(true);
    ViewUtils.setVisible(mSaveCompleteTV, false);
    // For example, a fresh save (needSaveGrid true) hides the preview, shows the hint, and
    // disables share and home until onSaveResult, while a restored path gives the reverse.
    ViewUtils.setVisible(mPreviewLayout, !needSaveGrid);
    ViewUtils.setVisible(mSaveHintLayout, needSaveGrid);
    shareAdapter.setShareEnabled(!needSaveGrid);
    mBtnHome.setEnabled(!needSaveGrid);
}
@Override
protected final String getPageName() {
    return "ImageResultPageActivity";
}
@Override
protected final int getLayoutId() {
    return R.layout.activity_result;
}
@Override
protected void onStart() {
    super.onStart();
    GaTracker.sendScreenName("ImageResultActivity");
    AnalyticsSession.startSession();
}
@Override
public void onResume() {
    super.onResume();
    // The preview is reloaded on every resume from whatever mSavedImagePath holds at that moment.
    loadThumbnail();
    Logger.debug("ImageResultPageActivity", "onResume pid=" + android.os.Process.myPid());
    // shareHandler is an inherited field cast to ShareStateHandler; the current flag goes in and
    // the returned one is stored.
    this.mHasPopupRate = ((ShareStateHandler) shareHandler).checkPopupRate(mHasPopupRate, this);
}
@Override
protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putBoolean("KEY_HAS_POPUP_RATE", mHasPopupRate);
    outState.putBoolean("KEY_ENABLED_SHOW_BTN_HOME", mEnabledShowHome);
    outState.putString("mSavedImagePath", mSavedImagePath);
}
@Override
protected void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
    // The two flags are read through InstanceStateUtils, not directly from the keys written in
    // onSaveInstanceState.
    mHasPopupRate = InstanceStateUtils.isPopupRateShown(savedInstanceState);
    mEnabledShowHome = InstanceStateUtils.isHomeButtonEnabled(savedInstanceState);
    mSavedImagePath = getSavedImagePath(savedInstanceState);
}
/**
 * Returns null for a null bundle or a missing key.
 */
private static String getSavedImagePath(Bundle savedInstanceState) {
    return savedInstanceState != null ? savedInstanceState.getString("mSavedImagePath") : null;
}
@Override
protected void onDestroy() {
    super.onDestroy();
}
@Override
public void onBackPressed() {
    // With no fragments on the back stack, back goes to the editor instead of the default finish.
    if (FragmentFactory.getBackStackCount(this) == 0) {
        returnToEditor();
    }
    else {
        super.onBackPressed();
    }
}
private void loadThumbnail() {
    // Queues a LoadThumbnailTask, then loads the preview and a 70dp-square thumbnail of the saved
    // image.
    DelayedTaskRunner.post(new LoadThumbnailTask(this));
    final int thumbnailSize = ScreenUtils.dpToPx(this, 70.0F);
    ImageLoaderUtils.loadPreview(this, mImagePreview, mImageThumbnail, mSavedImagePath, thumbnailSize, thumbnailSize);
}
@OnClick
public void onClick(View view) {
    switch (view.getId()) {
        case R.id.btn_back:
            returnToEditor();
            Logger.debug("TesterLog-Result Page", "点击Back按钮");
            AnalyticsUtils2.trackClick(this, "ImageResultPageActivity", "Return", "BtnBack");
            AnalyticsUtils.trackEvent("ResultPage:Back");
            break;
        case R.id.results_page_preview:
            Logger.debug("TesterLog-Result Page", "点击预览按钮");
            AnalyticsUtils2.trackClick(this, "ImageResultPageActivity", "Thumbnail", "Review");
            AnalyticsUtils.trackEvent("ResultPage:Review");
            ScreenUtils.openFile(this, new File(mSavedImagePath), "image/*");
            break;
        case R.id.btn_home:
            Logger.debug("TesterLog-Result Page", "点击Home按钮");
            AnalyticsUtils2.trackClick(this, "ImageResultPageActivity", "Home", "BtnHome");
            AnalyticsUtils.trackEvent("ResultPage:Home");
            // Deletes the .tattooTemp folder under the storage directory before going home.
            FileUtils.deleteDirectory(this, AppPreferences.getStorageDir(this) + "/.tattooTemp", null, true);
            returnHome();
            break;
        default:
            break;
    }
}
@Override
public final void onItemClick(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, int position) {
    ((ShareStateHandler) shareHandler).shareImage(this, viewHolder, mSavedImagePath);
}
@Override
public final void onSaveResult(final int resultCode, final String savedImagePath) {
    // Home is enabled for every result code, success or failure.
    mBtnHome.setEnabled(true);
    mSavedImagePath = "";
    switch (resultCode) {
        case 0:
            // The result count goes up only while the rate prompt has not been shown.
            if (!AppPreferences.isRateShown(this)) AppPreferences.setResultCount(this, AppPreferences.getResultCount(this) + 1);
            mSavedImagePath = savedImagePath;
            loadThumbnail();
            ViewUtils.setVisible(mPreviewLayout, true);
            ViewUtils.setVisible(mSaveHintLayout, false);
            mSaveProgressBar.finishLoading();
            shareAdapter.setShareEnabled(true);
            // Clears the grid's dirty flag; only the default failure branch sets it back to true.
            GraphicItemHolder.setGridItemDirty(false);
            MediaScanner.scanFile(this, mSavedImagePath);
            Logger.debug("TesterLog-Save", "图片保存成功");
            InterstitialAdManager.onPhotoSaved(this);
            break;
        // Codes 256 and 257 use the general error fragment, while 261 and unknown codes use the
        // info fragment, each with its own message.
        case 256:
            Logger.debug("TesterLog-Save", "保存图片弹出ReportErr对话框，错误提示：保存图片SD卡没有挂载");
            FragmentFactory.showErrorGeneralFragment(this, getString(R.string.sd_card_not_mounted_hint), resultCode);
            AnalyticsUtils2.trackResult(this, "ImageResultPageActivity", "SaveResult", "SDCardNotMounted");
            break;
        case 261:
            Logger.debug("TesterLog-Save", "保存图片弹出ReportErr对话框，错误提示：保存图片发生OOM");
            FragmentFactory.showErrorInfoFragment(this, getString(R.string.oom_tip), resultCode, null);
            AnalyticsUtils2.trackResult(this, "ImageResultPageActivity", "SaveResult", "OOM");
            break;
        case 257:
            Logger.debug("TesterLog-Save", "保存图片弹出ReportErr对话框，错误提示：保存图片SD卡没有充分空间");
            FragmentFactory.showErrorGeneralFragment(this, getString(R.string.sd_card_space_not_enough_hint), resultCode);
            AnalyticsUtils2.trackResult(this, "ImageResultPageActivity", "SaveResult", "NoEnoughSpace");
            break;
        default:
            Logger.debug("TesterLog-Save", "保存图片弹出ReportErr对话框，错误提示：保存图片失败！");
            FragmentFactory.showErrorInfoFragment(this, getString(R.string.save_image_failed_hint), resultCode, null);
            // For example, result code 300 is tracked as "FailedForOtherReason_300" and marks the
            // grid dirty again.
            AnalyticsUtils2.trackResult(this, "ImageResultPageActivity", "SaveResult", "FailedForOtherReason_" + resultCode);
            GraphicItemHolder.setGridItemDirty(true);
            break;
    }
}
/**
 * Cancels pending grid work and releases both card-ad managers. It then starts ImageEditActivity
 * with FLAG_ACTIVITY_CLEAR_TOP and EXTRA_KEY_FROM_RESULT_PAGE, and finishes this page.
 */
private boolean returnToEditor() {
    final Activity activity = this;
    PhotoGridManager.getInstance(this).cancelAll();
    if (activity != null) {
        Logger.debug("AppExitUtils", "appBackEditProcess");
        final Intent oldIntent = getIntent();
        final Intent intent = new Intent();
        CardAdManager.getInstance().release();
        CardAdManager2.getInstance().removeCachedAdViews();
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("EXTRA_KEY_FROM_RESULT_PAGE", true);
        intent.setClass(activity, ImageEditActivity.class);
        // The path list is forwarded only when the intent that opened this page carried one, after
        // CloudStickerUtils checks it.
        if (oldIntent != null && oldIntent.hasExtra("EXTRA_KEY_LIST_PATHS")) {
            final ArrayList<String> pathList = oldIntent.getStringArrayListExtra("EXTRA_KEY_LIST_PATHS");
            CloudStickerUtils.validatePaths(pathList);
            intent.putStringArrayListExtra("EXTRA_KEY_LIST_PATHS", pathList);
            Logger.debug("AppExitUtils", "filePaths=" + pathList);
        }
        activity.startActivity(intent);
        activity.finish();
        return true;
    }
    return false;
}
@Override
public final void showHomeButton() {
    this.mEnabledShowHome = true;
    ViewUtils.setVisibility(mBtnHome, View.VISIBLE);
}
@Override
public final String getHeight() {
    return "collage_";
}
@Override
public final String getWidth() {
    return AppPreferences.getStorageDir(this);
}
@Override
public final String getInstagramId() {
    final StringBuilder sb = new StringBuilder();
    sb.append(AppPreferences.getStorageDir(this));
    sb.append("/Instagram");
    final String instagramDirPath = sb.toString();
    FileUtils.createDirectory(instagramDirPath);
    return instagramDirPath;
}
@Override
public final String getFacebookId() {
    final StringBuilder sb = new StringBuilder();
    sb.append(AppPreferences.getStorageDir(this));
    sb.append("/Facebook");
    final String facebookDir = sb.toString();
    FileUtils.createDirectory(facebookDir);
    return facebookDir;
}
@Override
public final boolean isCollage() {
    // Defers to the global AppState flag.
    return AppState.isCollage();
}
}
