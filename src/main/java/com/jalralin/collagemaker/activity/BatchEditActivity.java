/*
 * Runs the batch editing screen. It loads image paths from saved state, or else from the launching
 * intent, into BatchPhotosManager and shows them in a snapping horizontal recycler. From there the
 * user picks a background, a filter and a preview scale that apply to all images at once. The
 * current background is a single power-of-two flag read from GlItemManager.getBgMode(), and two
 * parallel lists of buttons and labels let one pair of helpers move the highlight. Clicks open
 * panels through FragmentFactory, while BatchEditPresenter applies settings and calls back through
 * the BatchEditView methods near the end to refresh, relayout or exit.
 */
package com.jalralin.collagemaker.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.POTO.PhotoCollage.Editor.R;
import com.jalralin.baseutils.log.BundleBuilder;
import com.jalralin.baseutils.utils.ClickThrottle;
import com.jalralin.baseutils.utils.FontPathUtils;
import com.jalralin.baseutils.log.Logger;
import com.jalralin.baseutils.widget.SpeedRecyclerSnapHelper;
import com.jalralin.baseutils.widget.SpeedRecyclerView;
import com.jalralin.collagemaker.activity.adapter.BatchAdapter;
import com.jalralin.collagemaker.activity.fragment.batchfragment.BatchBackgroundFragment;
import com.jalralin.collagemaker.activity.fragment.batchfragment.BatchFilterFragment;
import com.jalralin.collagemaker.activity.fragment.batchfragment.BatchGradientFragment;
import com.jalralin.collagemaker.activity.fragment.utils.FragmentFactory;
import com.jalralin.collagemaker.activity.fragment.utils.FragmentVisibility;
import com.jalralin.collagemaker.activity.widget.BatchLayoutView;
import com.jalralin.collagemaker.activity.widget.BatchToolsMenuLayout;
import com.jalralin.collagemaker.activity.widget.ImageBorderView;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.appdata.AppState;
import com.jalralin.collagemaker.appdata.FilePathStore;
import com.jalralin.collagemaker.event.BackgroundEvent;
import com.jalralin.collagemaker.mvp.base.BasePresenter;
import com.jalralin.collagemaker.mvp.presenter.BatchEditPresenter;
import com.jalralin.collagemaker.mvp.view.BatchEditView;
import com.jalralin.collagemaker.ga.AnalyticsSession;
import com.jalralin.collagemaker.ga.GaEventTracker;
import com.jalralin.collagemaker.ga.GaTracker;
import com.jalralin.collagemaker.photoproc.glitems.BatchPhotosManager;
import com.jalralin.collagemaker.photoproc.glitems.GlItemManager;
import com.jalralin.collagemaker.utils.AnalyticsUtils;
import com.jalralin.collagemaker.utils.AnalyticsUtils2;
import com.jalralin.collagemaker.utils.ScreenUtils;
import com.jalralin.collagemaker.utils.ViewUtils;
import com.cc.promote.AdManager;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Serves as the view for BatchEditPresenter; every cast of mPresenter to that type relies on
 * createPresenter returning it.
 */
public class BatchEditActivity extends BaseMvpActivity
    implements View.OnClickListener,
    SeekBar.OnSeekBarChangeListener,
    BatchEditView {

  @BindView(R.id.edit_page)
  TextView mEditPage;
  @BindView(R.id.showbgview)
  BatchLayoutView mFitLayoutView;
  @BindView(R.id.img_batchtoolsmenulayout)
  BatchToolsMenuLayout mBatchToolsMenuLayout;
  @BindView(R.id.seekBar)
  SeekBar mSeekBar;
  @BindView(R.id.background_blur)
  ImageBorderView mBtnBlur;
  @BindView(R.id.background_blur_text)
  TextView mTvBlur;
  @BindView(R.id.background_color)
  ImageBorderView mBtnColor;
  @BindView(R.id.background_color_text)
  TextView mTvColor;
  @BindView(R.id.background_white)
  ImageBorderView mBtnWhite;
  @BindView(R.id.background_white_text)
  TextView mTvWhite;
  @BindView(R.id.background_c1)
  ImageBorderView mBtnC1;
  @BindView(R.id.background_c1_text)
  TextView mTvC1;
  @BindView(R.id.background_a1)
  ImageBorderView mBtnA1;
  @BindView(R.id.background_a1_text)
  TextView mTvA1;
  @BindView(R.id.background_b1)
  ImageBorderView mBtnB1;
  @BindView(R.id.background_b1_text)
  TextView mTvB1;
  @BindView(R.id.background_h1)
  ImageBorderView mBtnH1;
  @BindView(R.id.background_h1_text)
  TextView mTvH1;
  @BindView(R.id.background_g1)
  ImageBorderView mBtnG1;
  @BindView(R.id.background_g1_text)
  TextView mTvG1;
  @BindView(R.id.background_e1)
  ImageBorderView mBtnE1;
  @BindView(R.id.background_e1_text)
  TextView mTvE1;
  @BindView(R.id.background_f1)
  ImageBorderView mBtnF1;
  @BindView(R.id.background_f1_text)
  TextView mTvF1;
  @BindView(R.id.background_emoji)
  ImageBorderView mBtnEmoji;
  @BindView(R.id.background_emoji_text)
  TextView mTvEmoji;
  @BindView(R.id.background_ornaments)
  ImageBorderView mBtnOrnaments;
  @BindView(R.id.background_ornaments_text)
  TextView mTvOrnaments;
  @BindView(R.id.background_xmas)
  ImageBorderView mBtnXmas;
  @BindView(R.id.background_xmas_text)
  TextView mTvXmas;
  @BindView(R.id.background_halloween)
  ImageBorderView mBtnHalloween;
  @BindView(R.id.background_halloween_text)
  TextView mTvHalloween;
  @BindView(R.id.background_thanksgiving)
  ImageBorderView mBtnThanksgiving;
  @BindView(R.id.background_thanksgiving_text)
  TextView mTvThanksgiving;
  @BindView(R.id.new_icon)
  AppCompatImageView mNewIcon;
  @BindView(R.id.btn_save)
  FrameLayout mBtnSave;
  @BindView(R.id.save_tv)
  TextView mTvSave;
  @BindView(R.id.btn_back)
  LinearLayout mBtnBack;
  @BindView(R.id.btn_filter)
  AppCompatImageView mBtnFilter;
  @BindView(R.id.text_filter)
  TextView mTvFilter;
  @BindView(R.id.recyclerview)
  SpeedRecyclerView mSpeedRecyclerView;
  /**
   * Replaced by refreshView on each rebuild; stays null when onCreate returns early or finds no
   * paths, which refreshAdapter checks for.
   */
  BatchAdapter adapter;
  /**
   * Holds the fifteen background buttons in the same order as the labels in textViews, so the
   * selection helpers can reset every button that was not picked.
   */
  private ArrayList<ImageBorderView> borderViews = new ArrayList<>();
  private ArrayList<TextView> textViews = new ArrayList<>();
  private SpeedRecyclerSnapHelper scrollHelper;
  /**
   * Makes the scale-adjust analytics event fire at most once per activity instance, on the first
   * user drag of the slider.
   */
  private boolean progressTracked = false;
  /**
   * Last known screen orientation, saved under mScreenOrientation; resume and configuration
   * changes compare against it to decide whether to rebuild the list on large screens.
   */
  private int orientation;

  @Override
  protected final BasePresenter createPresenter() {
    return new BatchEditPresenter();
  }

  @Override
  protected final String getTagName() {
    return "BatchEditActivity";
  }

  @Override
  protected final int getLayoutId() {
    return R.layout.activity_multi;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Logger.log("BatchEditActivity", "BatchEditActivity=" + this);
    // When the base class sets mIsLoadXmlError, nothing below runs, so adapter and scrollHelper stay
    // null.
    if (mIsLoadXmlError) return;
    // Recorded here so a later onConfigurationChanged or onResume can tell whether the orientation
    // has really changed.
    orientation = this.getResources().getConfiguration().orientation;

    // Caps the title width at 160 px only when the screen is exactly 480 px wide; other widths
    // keep the layout's own limit.
    if (ScreenUtils.getScreenWidth(this) == 480) {
      mEditPage.setMaxWidth(160);
    }
    mEditPage.setText(R.string.multi_fit);
    mEditPage.setTypeface(
        FontPathUtils.getTypeface(this, "Roboto-Medium.ttf"));
    ScreenUtils.applyTitleFont(mTvSave, this);
    ScreenUtils.applyLabelFont(mTvBlur, this);
    ScreenUtils.applyLabelFont(mTvColor, this);
    ScreenUtils.applyLabelFont(mTvWhite, this);
    ScreenUtils.applyLabelFont(mTvFilter, this);

    // A button or label missing from these lists would never be cleared by selectBorderView or
    // selectTextView and could keep a stale highlight.
    borderViews.addAll(Arrays.asList(mBtnBlur, mBtnColor, mBtnWhite, mBtnG1,
        mBtnA1,
        mBtnB1, mBtnC1, mBtnE1, mBtnF1, mBtnH1, mBtnEmoji, mBtnOrnaments, mBtnHalloween,
        mBtnThanksgiving,
        mBtnXmas));
    textViews.addAll(Arrays.asList(mTvBlur, mTvColor, mTvWhite, mTvG1,
        mTvA1,
        mTvB1, mTvC1, mTvE1, mTvF1, mTvH1, mTvEmoji, mTvOrnaments, mTvHalloween,
        mTvThanksgiving,
        mTvXmas));

    ViewUtils.setVisible(mNewIcon, AppPreferences.shouldShowNewIcon(this));

    // Highlights whatever mode GlItemManager already holds, before the user taps anything.
    updateToolSelection();

    // The stored scale is restored only when launched from the result page; the listener is
    // attached after this, so neither setProgress call reaches onProgressChanged.
    if (getIntent() != null && getIntent().getBooleanExtra("EXTRA_KEY_FROM_RESULT_PAGE", false)) {
      mSeekBar.setProgress(AppPreferences.getGlScaleProgress(this));
    } else {
      mSeekBar.setProgress(0);
    }
    mSeekBar.setOnSeekBarChangeListener(this);

    Logger.log("BatchEditActivity", "getFilePaths, savedInstanceState=" + savedInstanceState);
    // Saved state takes priority so a recreated activity keeps its paths; a null or empty restored
    // list falls back to the intent extra.
    ArrayList<String> filePaths = FilePathStore.restoreFilePaths(savedInstanceState);
    Logger.log("BatchEditActivity", "restoreFilePaths:" + filePaths);
    if (filePaths == null || filePaths.size() <= 0) {
      Logger.log("BatchEditActivity", "from savedInstanceState get file paths failed");
      filePaths = getIntent().getStringArrayListExtra("EXTRA_KEY_LIST_PATHS");
    }
    if (filePaths == null) {
      AnalyticsUtils2.logEvent(this, "MultiFit", "FilePaths", "null");
    }
    Logger.log("BatchEditActivity",
        "filePaths=" + filePaths + ", size=" + (filePaths != null ? filePaths.size() : -1));

    // With no paths the screen exits through onImagesDeleted, and the buttons, adapter and snap
    // helper below are never set up.
    if (filePaths == null || filePaths.size() == 0) {
      onImagesDeleted();
    } else {
      AppPreferences.setImageUri(this, (Uri) null);
      Rect renderViewRect = GlItemManager.getRenderRect(this);
      // reset runs before createImageItems so items from an earlier batch are not mixed with these
      // paths; the new items are sized against the render rect.
      BatchPhotosManager.reset();
      BatchPhotosManager.createImageItems(renderViewRect, filePaths, 0);

      ViewUtils.setOnClickListener(mBtnSave, this);
      ViewUtils.setOnClickListener(mBtnBack, this);
      ViewUtils.setOnClickListener(mBtnFilter, this);

      adapter = new BatchAdapter(this);
      // Keeps up to 4 offscreen item views cached instead of rebinding them while scrolling.
      mSpeedRecyclerView.setItemViewCacheSize(4);
      mSpeedRecyclerView.setAdapter(adapter);
      mSpeedRecyclerView.addOnScrollListener(new BatchScrollListener(this));

      scrollHelper = new SpeedRecyclerSnapHelper();
      scrollHelper.resetPosition();
      scrollHelper.enableSnap();
      scrollHelper.attach(mSpeedRecyclerView);
    }
  }

  // Highlights the tool button that matches the current background mode flag
  private void updateToolSelection() {
    // Only an exact single-flag value matches; a combined or unknown value such as 3 highlights
    // nothing. Nothing is cleared here, so refreshView and onEvent clear the highlights first.
    // These flag values must stay in step with the ones onClickView assigns.
    int bgMode = GlItemManager.getBgMode();
    switch (bgMode) {
      case 1:
        mBtnColor.setBorderSelected(true);
        mTvColor.setTextColor(getResources().getColor(R.color.white_color));
        break;
      case 2:
        // Blur is marked through the view's selected state rather than the border flag, the same
        // split selectBorderView uses.
        mBtnBlur.setSelected(true);
        mTvBlur.setTextColor(getResources().getColor(R.color.white_color));
        break;
      case 4:
        mBtnA1.setBorderSelected(true);
        mTvA1.setTextColor(getResources().getColor(R.color.white_color));
        break;
      case 8:
        mBtnB1.setBorderSelected(true);
        mTvB1.setTextColor(getResources().getColor(R.color.white_color));
        break;
      case 16:
        mBtnC1.setBorderSelected(true);
        mTvC1.setTextColor(getResources().getColor(R.color.white_color));
        break;
      case 32:
        mBtnWhite.setBorderSelected(true);
        mTvWhite.setTextColor(getResources().getColor(R.color.white_color));
        break;
      case 64:
        mBtnG1.setBorderSelected(true);
        mTvG1.setTextColor(getResources().getColor(R.color.white_color));
        break;
      case 128:
        mBtnE1.setBorderSelected(true);
        mTvE1.setTextColor(getResources().getColor(R.color.white_color));
        break;
      case 256:
        mBtnF1.setBorderSelected(true);
        mTvF1.setTextColor(getResources().getColor(R.color.white_color));
        break;
      case 512:
        mBtnH1.setBorderSelected(true);
        mTvH1.setTextColor(getResources().getColor(R.color.white_color));
        break;
      case 1024:
        mBtnEmoji.setBorderSelected(true);
        mTvEmoji.setTextColor(getResources().getColor(R.color.white_color));
        break;
      case 2048:
        mBtnOrnaments.setBorderSelected(true);
        mTvOrnaments.setTextColor(getResources().getColor(R.color.white_color));
        break;
      case 4096:
        mBtnHalloween.setBorderSelected(true);
        mTvHalloween.setTextColor(getResources().getColor(R.color.white_color));
        break;
      case 8192:
        mBtnThanksgiving.setBorderSelected(true);
        mTvThanksgiving.setTextColor(getResources().getColor(R.color.white_color));
        break;
      case 16384:
        mBtnXmas.setBorderSelected(true);
        mTvXmas.setTextColor(getResources().getColor(R.color.white_color));
        break;
    }
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // Orientation changes are handled in place only on large screens; on other screens this
    // callback stops here.
    if (!ScreenUtils.isLargeScreen(this)) {
      return;
    }
    // The relayout is posted so it runs from the main thread's message queue after this callback
    // returns, behind the new adapter that refreshView installs.
    if (orientation != newConfig.orientation) {
      orientation = newConfig.orientation;
      GlItemManager.getFilePaths();
      refreshView();
      mSpeedRecyclerView.post(new OrientationRelayoutTask(this));
    }
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putInt("mScreenOrientation", orientation);
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
    // Falls back to portrait when the key is missing from the bundle.
    orientation = savedInstanceState.getInt("mScreenOrientation",
        Configuration.ORIENTATION_PORTRAIT);
  }

  @Override
  protected void onStart() {
    super.onStart();
    GaTracker.trackScreen("BatchEditActivity");
    AnalyticsSession.startSession();
  }

  @Override
  protected void onResume() {
    super.onResume();
    ((BatchEditPresenter) mPresenter).onResume();

    if (!ScreenUtils.isLargeScreen(this)) {
      return;
    }
    // Catches a rotation that happened while paused: onPause stored the orientation then, so a
    // different value now means the screen turned in between.
    if (orientation != getResources().getConfiguration().orientation) {
      GlItemManager.getFilePaths();
      refreshView();
      mSpeedRecyclerView.post(new ResumeRelayoutTask(this));
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    BatchEditPresenter presenter = (BatchEditPresenter) mPresenter;
    presenter.onPause();
    this.orientation = this.getResources().getConfiguration().orientation;
  }

  @OnClick({
      R.id.background_blur,
      R.id.background_color,
      R.id.background_white,
      R.id.background_c1,
      R.id.background_a1,
      R.id.background_b1,
      R.id.background_h1,
      R.id.background_g1,
      R.id.background_e1,
      R.id.background_f1,
      R.id.background_emoji,
      R.id.background_ornaments,
      R.id.background_halloween,
      R.id.background_thanksgiving,
      R.id.background_xmas,
  })
  public void onClickView(View view) {
    // Starts as 2, the blur flag. It reaches the panel code unchanged only when blur is tapped
    // while already selected, and that tap opens the background panel in blur mode.
    int bgMode = 2;
    switch (view.getId()) {
      case R.id.background_blur:
        GaEventTracker.trackBlurClick();
        // The first tap selects blur and lets the presenter apply it directly, with no panel. A
        // tap on the already-selected button breaks out instead and opens the panel for tuning.
        if (mBtnBlur.isSelected()) {
          bgMode = 2;
          break;
        }
        selectBorderView(view);
        selectTextView(mTvBlur);
        ((BatchEditPresenter) this.mPresenter).selectBlur();
        Logger.log("TesterLog-Blur BG", "点击切换到调节模糊等级");
        return;
      case R.id.background_color:
        GaEventTracker.trackColorClick();
        bgMode = 1;
        break;
      case R.id.background_white:
        GaEventTracker.trackWhiteClick();
        Logger.log("TesterLog-Background", "选取白色");
        ((BatchEditPresenter) this.mPresenter).setBackground(32, Color.WHITE);
        selectBorderView(view);
        selectTextView(mTvWhite);
        return;
      // The remaining cases only record their flag and leave the highlight alone; onEvent
      // refreshes it when a BackgroundEvent is posted.
      case R.id.background_a1:
        GaEventTracker.trackA1Click();
        bgMode = 4;
        break;
      case R.id.background_b1:
        GaEventTracker.trackB1Click();
        bgMode = 8;
        break;
      case R.id.background_c1:
        GaEventTracker.trackC1Click();
        bgMode = 16;
        break;
      case R.id.background_e1:
        GaEventTracker.trackE1Click();
        bgMode = 128;
        break;
      case R.id.background_f1:
        GaEventTracker.trackF1Click();
        bgMode = 256;
        break;
      case R.id.background_h1:
        GaEventTracker.trackH1Click();
        bgMode = 512;
        break;
      case R.id.background_g1:
        GaEventTracker.trackGradientClick();
        bgMode = 64;
        break;
      case R.id.background_emoji:
        bgMode = 1024;
        break;
      case R.id.background_ornaments:
        bgMode = 2048;
        break;
      case R.id.background_halloween:
        bgMode = 4096;
        break;
      case R.id.background_thanksgiving:
        bgMode = 8192;
        break;
      case R.id.background_xmas:
        bgMode = 16384;
        // The first tap on this button hides the new badge and records that it was shown, so
        // AppPreferences.shouldShowNewIcon can hide it on later launches.
        if (ViewUtils.isVisible((View) mNewIcon)) {
          ViewUtils.setVisible(mNewIcon, false);
          AppPreferences.markNewIconShown(this);
        }
        break;
    }

    // CENTRE_X is the button's window x plus 32.5 dp. CENTRE_Y is a fixed 93 dp (31 + 62) wherever
    // the button sits. For example, a button at x = 300 px on a density-2 screen gives about 300 +
    // 65 = 365.
    int[] xy = new int[2];
    view.getLocationInWindow(xy);
    Bundle args = new BundleBuilder()
        .putInt("BG_MODE", bgMode)
        .putInt("CENTRE_X", xy[0] + ScreenUtils.dp2px(this, 32.5f))
        .putInt("CENTRE_Y", ScreenUtils.dp2px(this, 31.0f + 62.0f))
        .build();
    // Only the gradient flag 64 gets its own fragment; every other flag, blur's 2 included, shares
    // BatchBackgroundFragment.
    if (bgMode == 64) {
      FragmentFactory.showFragment(this, BatchGradientFragment.class, args, false, false);
    } else {
      FragmentFactory.showFragment(this, BatchBackgroundFragment.class, args, false, false);
    }
  }

  @Override
  protected final AdManager getPromoteView() {
    // Falls back to this activity when AppState records no current activity.
    return ((BatchEditPresenter) mPresenter).createAdManager(
        AppState.currentActivity != null ? AppState.currentActivity : this,
        mPromoteLayout);
  }

  @Override
  public void onClick(View view) {
    // One shared throttle key covers save, back and filter, so a quick second tap on any of the
    // three is dropped.
    if (!ClickThrottle.canClick("sclick:button-click")) {
      return;
    }

    switch (view.getId()) {
      case R.id.btn_save: {
        Logger.log("TesterLog-Save", "点击保存图片按钮");
        AnalyticsUtils2.logEvent(this, "MultiFit", "SaveImage", "Save");
        AnalyticsUtils.logAction("MultiFit:Save");
        // Does nothing while exitManager reports an exit in progress, so a save tap during exit
        // does not open the result page. The paths are read from GlItemManager at the moment of
        // the tap.
        if (!(exitManager.isExiting()) )  {
          Intent intent = new Intent();
          ArrayList<String> filePaths = GlItemManager.getFilePaths();
          Logger
              .log("BatchEditActivity", "showImageResultActivity-filePaths=" + filePaths);
          intent.putStringArrayListExtra("EXTRA_KEY_LIST_PATHS", filePaths);
          intent.setClass(this, BatchResultActivity.class);
          startActivity(intent);
          // Finishing removes this screen from the task, so going back from the result page does
          // not land here.
          finish();
        }
        break;
      }
      case R.id.btn_back:
        Logger.log("TesterLog-Image Edit", "点击Back按钮");
        AnalyticsUtils2.logEvent(this, "MultiFit", "Return", "BtnBack");
        exitManager.exit(this, true);
        break;

      case R.id.btn_filter:
        GaEventTracker.trackFilterClick();
        // Centres the panel on the filter button in parent coordinates, shifted down 50 dp. For
        // example, left 100, width 60, top 20 and height 40 at density 2 give (130, 140).
        Bundle args = new BundleBuilder()
            .putInt("CENTRE_X", (view.getLeft() + view.getWidth() / 2))
            .putInt("CENTRE_Y",
                (view.getTop() + view.getHeight() / 2) + ScreenUtils.dp2px(this, 50.0f))
            .build();

        FragmentFactory.showFragment(BatchEditActivity.this, BatchFilterFragment.class, args, false,
            false);
        break;

      default:
        break;
    }
  }

  /**
   * Passing null clears every button. The blur button is tracked through setSelected and all
   * others through setBorderSelected, so updateToolSelection and the blur click check must use the
   * same split.
   */
  private void selectBorderView(View selectedBtn) {
    for (ImageBorderView border : borderViews) {
      if (border != mBtnBlur) {
        border.setBorderSelected(selectedBtn == border);
      } else {
        border.setSelected(selectedBtn == border);
      }
    }
  }

  /**
   * Matches by identity; null, or a view not in textViews, turns every label back to text_color.
   */
  private void selectTextView(View selectedTxt) {
    for (TextView txt : textViews) {
      if (txt == selectedTxt) {
        txt.setTextColor(getResources().getColor(R.color.white_color));
      } else {
        txt.setTextColor(getResources().getColor(R.color.text_color));
      }
    }
  }

  @Override
  public void onBackPressed() {
    // With no fragment on the back stack, back asks exitManager to leave, passing false where the
    // Back button passes true. Otherwise a visible panel applies its choice instead of being
    // popped, and the default handling runs only when none of the three panels is visible.
    if (FragmentFactory.getBackStackCount(this) == 0) {
      AnalyticsUtils.logAction("MultiFit:KeyDown");
      AnalyticsUtils2.logEvent(this, "MultiFit", "Return", "KeyBack");
      if (exitManager.exit(this, false)) {
        Logger.log("BatchEditActivity", "MultiFit onBackPressed exit");
      }
    }else if (FragmentVisibility.isFragmentVisible(this, BatchBackgroundFragment.class)) {
      BatchBackgroundFragment fragment = (BatchBackgroundFragment) FragmentFactory
          .findFragmentByActivity(this, BatchBackgroundFragment.class);
      fragment.applyBackground();
    } else if (FragmentVisibility.isFragmentVisible(this, BatchFilterFragment.class)) {
      BatchFilterFragment fragment = (BatchFilterFragment) FragmentFactory
          .findFragmentByActivity(this, BatchFilterFragment.class);
      fragment.apply();
    } else if (FragmentVisibility.isFragmentVisible(this, BatchGradientFragment.class)) {
      BatchGradientFragment fragment = (BatchGradientFragment) FragmentFactory
          .findFragmentByActivity(this, BatchGradientFragment.class);
      fragment.apply();
    } else {
      super.onBackPressed();
    }
  }

  @Subscribe
  public void onEvent(BackgroundEvent loadFinishedEvent) {
    Logger.log("BatchEditActivity", "onEvent : " + loadFinishedEvent.getType());
    selectBorderView(null);
    selectTextView(null);
    updateToolSelection();
  }

  @Override
  public void onProgressChanged(SeekBar p1, int p2, boolean p3) {
    // Only user drags are acted on. The value is stored as GlScaleProgress, which onCreate and
    // refreshView read back, and it is sent to the presenter as a fraction: 45 becomes 0.45.
    if (p3) {
      Logger.log("BatchEditActivity", "调节预览图大小：" + p2);
      AppPreferences.getPreferences(this).edit()
          .putInt("GlScaleProgress", p2).apply();

      if (!progressTracked) {
        progressTracked = true;
        GaEventTracker.trackScaleAdjust();
      }
      ((BatchEditPresenter) this.mPresenter).setScale(((float) p2) / 100.0f);
    }
  }

  @Override
  public void onStartTrackingTouch(SeekBar p1) {
  }

  @Override
  public void onStopTrackingTouch(SeekBar p1) {
  }

  @Override
  public final void refreshView() {
    // This setProgress is not from the user, so onProgressChanged does not send the scale again. A
    // new adapter replaces the old one instead of being notified, which rebinds every item.
    mSeekBar.setProgress(AppPreferences.getGlScaleProgress(this));
    selectBorderView(null);
    updateToolSelection();
    adapter = new BatchAdapter(this);
    mSpeedRecyclerView.setAdapter(adapter);
  }

  @Override
  public final void onImagesDeleted() {
    Logger.log("BatchEditActivity", "图片被删除，返回选图页");
    exitManager.exit(this, true);
    ScreenUtils.showToast(this.getString(R.string.no_images_hint), ScreenUtils.dp2px(this, 50.0f));
  }

  @Override
  public final void refreshAdapter() {
    // adapter is null when onCreate returned early or exited for lack of paths.
    if (adapter != null) {
      adapter.notifyDataSetChanged();
    }
  }

  @Override
  public final void showFragment(Class cls, Bundle args, boolean animate, boolean addTobackstack) {
    // The animate argument is not passed on; false is given to FragmentFactory instead.
    FragmentFactory.showFragment(this, cls, args, false, addTobackstack);
  }

  @Override
  public final void removeFragment(Class cls) {
    FragmentFactory.removeFragment(this, cls);
  }

  @Override
  public final boolean hasFragment(Class cls) {
    return FragmentVisibility.isFragmentVisible(this, cls);
  }

  /**
   * Does nothing on this screen, so presenter requests to show or hide progress have no visible
   * effect.
   */
  @Override
  public final void setProgressVisible(boolean b) {
  }

  @Override
  public final void setTipVisible(boolean b) {
  }

  @Override
  public final void applyFitMode(String filePath) {
    // Hands the path to the fit layout view, which loads and shows that image.
    mFitLayoutView.loadImage(filePath);
  }

  @Override
  public final void resetFitLayout() {
    mFitLayoutView.reset();
  }
}
