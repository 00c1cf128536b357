/*
 * Shows the result page for a free-layout collage. When it is started with layout and save sizes
 * and has no saved path, it runs a FreeProcessor to save the image and shows save progress;
 * otherwise it previews the file that was already saved. FreeProcessor reports progress and
 * completion through the Listener callbacks, and each callback is posted to the UI thread as a
 * runnable. The saved path is kept across recreation through the instance-state bundle, and the
 * share list, the preview tap and the Home button all act on that path. Each resume reloads the
 * preview, checks for the rate prompt and shows the card ads.
 */
package com.jalralin.collagemaker.activity;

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
import com.jalralin.collagemaker.activity.adapter.ShareAdapter;
import com.jalralin.collagemaker.activity.adapter.ShareItemDecoration;
import com.jalralin.collagemaker.activity.fragment.utils.FragmentFactory;
import com.jalralin.collagemaker.activity.widget.CircularProgressView;
import com.jalralin.collagemaker.advertisement.card.CardAdManager;
import com.jalralin.collagemaker.advertisement.card.CardAdManager2;
import com.jalralin.collagemaker.appdata.AppState;
import com.jalralin.collagemaker.appdata.InstanceStateUtils;
import com.jalralin.collagemaker.ga.AnalyticsSession;
import com.jalralin.collagemaker.ga.GaTracker;
import com.jalralin.collagemaker.imageedit.collagemenu.ShareStateHandler;
import com.jalralin.collagemaker.photoproc.freeitem.FreeBackgroundState;
import com.jalralin.collagemaker.photoproc.freeitem.FreeProcessor;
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

public class FreeResultActivity extends BaseResultActivity implements FreeProcessor.Listener, RecyclerItemClickHelper.ItemClickListener {
  /**
   * Path of the saved collage; it is read from the instance-state bundle in both onCreate and
   * onRestoreInstanceState, and the share and preview actions use it.
   */
  String savedImagePath;
  /**
   * Created only when onCreate decides a save is needed; otherwise it stays null.
   */
  FreeProcessor freeProcessor;
  @BindView(R.id.btn_back)
  AppCompatImageView mBtnBack;
  @BindView(R.id.results_page_preview_layout)
  FrameLayout mImagePreviewLayout;
  @BindView(R.id.results_page_preview)
  AppCompatImageView mImagePreview;
  @BindView(R.id.results_page_thumbnail)
  ImageView mImageThumbnail;
  @BindView(R.id.preview_progressbar)
  ProgressBar mPreViewProgressbar;
  @BindView(R.id.preview_layout)
  LinearLayout mPreviewLayout;
  @BindView(R.id.share_recyclerview)
  RecyclerView mShareRecyclerView;
  @BindView(R.id.save_hint_layout)
  LinearLayout mSaveHintLayout;
  @BindView(R.id.save_progressbar)
  CircularProgressView mSaveProgressBar;
  @BindView(R.id.btn_home)
  AppCompatImageView mBtnHome;
  @BindView(R.id.save)
  TextView mSaveText;
  @BindView(R.id.results_page_save_complete)
  TextView mSaveCompleteTV;

  ShareAdapter shareAdapter;

  /**
   * flag, if the rate-app dialog has been shown
   */
  private boolean hasPopupRate = false;

  @Override
  protected final String getPageName() {
    return "FreeResultActivity";
  }

  @Override
  protected final int getLayoutId() {
    return R.layout.activity_result;
  }

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Logger.info("FreeResultActivity", "onCreate=" + this + ", savedInstanceState=" + savedInstanceState);

    ScreenUtils.applyFont(mSaveText, this);

    // The path is read here as well as in onRestoreInstanceState, because that callback runs after
    // onCreate, too late for the save decision below.
    if (savedInstanceState != null) {
      savedImagePath = savedInstanceState.getString("mSavedImagePath");
    }

    mShareRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
    RecyclerItemClickHelper.from(mShareRecyclerView).setItemClickListener(this);
    shareAdapter = new ShareAdapter(this);
    mShareRecyclerView.setAdapter(shareAdapter);
    mShareRecyclerView.addItemDecoration(new ShareItemDecoration());

    Intent intent = getIntent();
    int previewHeight = 0;
    int previewWidth = 0;
    int previewSaveWidth = 0;
    if (intent != null) {
      previewHeight = intent.getIntExtra("LAYOUT_HEIGHT", 0);
      previewWidth = intent.getIntExtra("LAYOUT_WIDTH", 0);
      previewSaveWidth = intent.getIntExtra("FREE_SAVE_WIDTH", 0);
    }
    // A save starts only on a first launch with all three sizes non-zero; for example,
    // LAYOUT_HEIGHT 1200, LAYOUT_WIDTH 900 and FREE_SAVE_WIDTH 0 gives false, so the code goes on
    // to check for an existing saved file instead.
    final boolean needSave = savedImagePath == null && previewHeight != 0 && previewWidth != 0 && previewSaveWidth != 0;
    if (needSave) {
      freeProcessor = new FreeProcessor(this, previewHeight, previewWidth, this);
      freeProcessor.setSaveWidth(previewSaveWidth);
      freeProcessor.start();
    } else if (!FileUtils.isFileExists(savedImagePath)) {
      returnHome();
      return;
    }
    // While saving, the preview is hidden, the save hint with its determinate progress is shown,
    // and sharing and Home are disabled; after a restore with an existing file, the opposite
    // holds.
    mSaveProgressBar.setIndeterminate(false);
    ViewUtils.setVisible(mPreviewLayout, !needSave);
    ViewUtils.setVisible(mSaveHintLayout, needSave);
    shareAdapter.setShareEnabled(!needSave);
    mBtnHome.setEnabled(!needSave);
  }

  @Override
  protected void onStart() {
    super.onStart();
    GaTracker.sendScreenName("ImageResultActivity");
    AnalyticsSession.startSession();
  }

  @Override
  protected void onPostCreate(Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
    // The ad containers are looked up here, after the content view is in place, and onResume,
    // which runs after onPostCreate, passes them to the card ad managers.
    adsViewLayout = (FrameLayout) findViewById(R.id.ads_view_layout);
    selfAdLayout = (FrameLayout) findViewById(R.id.self_ad_layout);
  }

  @Override
  public void onResume() {
    super.onResume();
    // The preview is reloaded on every resume, so it picks up the current savedImagePath.
    loadPreview();
    Logger.info("FreeResultActivity", "onResume pid=" + android.os.Process.myPid());
    AppState.lastSavedPath = null;
    AppState.showingAd = false;
    // The handler returns the updated flag, which replaces hasPopupRate and is written to the
    // bundle in onSaveInstanceState.
    hasPopupRate = ((ShareStateHandler) shareHandler).checkPopupRate(hasPopupRate, this);
    CardAdManager.getInstance().showInContainer(adsViewLayout);
    CardAdManager2.getInstance().showCardAd(FreeResultActivity.this, selfAdLayout);
  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putBoolean("KEY_HAS_POPUP_RATE", hasPopupRate);
    outState.putBoolean("KEY_ENABLED_SHOW_BTN_HOME", homeButtonShown);
    outState.putString("mSavedImagePath", savedImagePath);
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
    hasPopupRate = InstanceStateUtils.isPopupRateShown(savedInstanceState);
    homeButtonShown = InstanceStateUtils.isHomeButtonEnabled(savedInstanceState);
    savedImagePath = savedInstanceState.getString("mSavedImagePath");
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  @Override
  public void onBackPressed() {
    // Back leaves for the editor only when no fragment is stacked; otherwise the default handling
    // pops the top fragment.
    if (FragmentFactory.getBackStackCount(this) == 0) {
      returnToEditor();
    } else {
      super.onBackPressed();
    }
  }

  /**
   * 加载预览图
   */
  final void loadPreview() {
    DelayedTaskRunner.post(new HidePreviewProgressRunnable(this));
    // The same value is passed as both the width and the height, so the preview request is square.
    int width = ScreenUtils.dpToPx(this, 70.0F);
    ImageLoaderUtils.loadPreview(this, mImagePreview, mImageThumbnail, savedImagePath, width, width);
  }

  @OnClick
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btn_back:
        returnToEditor();
        Logger.info("TesterLog-Result Page", "点击Back按钮");
        AnalyticsUtils2.logClick(FreeResultActivity.this, "FreeResultActivity", "Return", "BtnBack");
        AnalyticsUtils.logEvent("ResultPage:Back");
        break;
      case R.id.results_page_preview:
        Logger.info("TesterLog-Result Page", "点击预览按钮");
        AnalyticsUtils2.logClick(FreeResultActivity.this, "FreeResultActivity", "Thumbnail", "Review");
        AnalyticsUtils.logEvent("ResultPage:Review");
        // Open the saved picture directly
        File file = new File(savedImagePath);
        ScreenUtils.openFile(this, file, "image/*");
        break;
      case R.id.btn_home:
        Logger.info("TesterLog-Result Page", "点击Home按钮");
        AnalyticsUtils2.logClick(FreeResultActivity.this, "FreeResultActivity", "Home", "BtnHome");
        AnalyticsUtils.logEvent("ResultPage:Home");
        // The free-layout background state is reset before going home, which a plain return to the
        // editor does not do.
        FreeBackgroundState.reset();
        returnHome();
        break;
    }
  }

  @Override
  public final void onItemClick(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, int position) {
    ((ShareStateHandler) shareHandler).shareImage(this, viewHolder, savedImagePath);
  }

  @Override
  public final void onSaveDone() {
    // Listener callbacks are wrapped in runnables and posted with runOnUiThread, so the view work
    // runs on the UI thread whichever thread FreeProcessor calls from.
    runOnUiThread(new SaveFinishedRunnable(this));
  }

  @Override
  public final void onProgressUpdate(int progress) {
    runOnUiThread(new SaveProgressRunnable(this, progress));
  }

  private boolean returnToEditor() {
    boolean handled = true;
    if (this != null) {
      Logger.info("AppExitUtils", "appBackEditProcess");
      Intent intent = getIntent();
      Intent editorIntent = new Intent();
      // The card ads are released before leaving, because this page is finished below.
      CardAdManager.getInstance().release();
      CardAdManager2.getInstance().release();
      // CLEAR_TOP brings back an ImageFreeActivity that is already in the task and removes the
      // activities above it, so going back does not stack another editor.
      editorIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      editorIntent.putExtra("EXTRA_KEY_FROM_RESULT_PAGE", true);
      // The source photo paths from the launching intent are filtered and passed on, so the editor
      // can rebuild its session.
      if (intent != null && intent.hasExtra("EXTRA_KEY_LIST_PATHS")) {
        ArrayList<String> filePaths = intent.getStringArrayListExtra("EXTRA_KEY_LIST_PATHS");
        CloudStickerUtils.filterPaths(filePaths);
        editorIntent.putStringArrayListExtra("EXTRA_KEY_LIST_PATHS", filePaths);
        Logger.info("AppExitUtils", "filePaths=" + filePaths);
      }
      editorIntent.setClass(this, ImageFreeActivity.class);
      startActivity(editorIntent);
      finish();
    } else {
      handled = false;
    }
    return handled;
  }

  // The visible state of the Home button
  private boolean homeButtonShown = false;

  @Override
  public final void showHomeButton() {
    homeButtonShown = true;
    ViewUtils.setVisibility(mBtnHome, View.VISIBLE);
  }
}
