/*
 * Drives the background editing panel for a collage image, in one of three kinds of mode chosen by
 * the BG_MODE argument: 2 (the default) for blur, 1 for a solid color list, or one of the listed
 * powers of two for a pattern set. onViewCreated reads the arguments, asks the presenter to apply
 * a blur background and keeps its result for cancel, then builds the list, title and panel for the
 * mode and centres the view on the CENTRE_X/CENTRE_Y point. In blur mode the seek bar and the
 * custom image picker feed mBlurSettings and the presenter. A picked image comes back through
 * onActivityResult with request code 5 and is loaded by a CustomBackgroundLoader. Apply and cancel
 * both leave through applyChanges, which pops the fragment at most once, and onDestroyView removes
 * a background item unless AppState.keepBackground is set.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.POTO.PhotoCollage.Editor.R;
import com.jalralin.baseutils.log.Logger;
import com.jalralin.collagemaker.activity.adapter.ColorSelectorAdapter;
import com.jalralin.collagemaker.activity.adapter.PatternAdapter;
import com.jalralin.collagemaker.activity.adapter.SpaceItemDecoration2;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.appdata.AppState;
import com.jalralin.collagemaker.event.BackgroundEvent;
import com.jalralin.collagemaker.ga.GaTracker;
import com.jalralin.collagemaker.mvp.base.BasePresenter;
import com.jalralin.collagemaker.imageedit.collagemenu.ImageBackgroundPresenter;
import com.jalralin.collagemaker.mvp.view.BlurBackgroundView;
import com.jalralin.collagemaker.photoproc.graphicsitems.BackgroundGraphicsItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicItemHolder;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicsItem;
import com.jalralin.collagemaker.utils.AnalyticsUtils;
import com.jalralin.collagemaker.utils.AnalyticsUtils2;
import com.jalralin.collagemaker.utils.BitmapUtils;
import com.jalralin.collagemaker.utils.FileUtils;
import com.jalralin.collagemaker.utils.FragmentUtils;
import com.jalralin.collagemaker.utils.LanguageUtils;
import com.jalralin.collagemaker.utils.ScreenUtils;
import com.jalralin.collagemaker.utils.SdCardUtils;
import com.jalralin.collagemaker.utils.ViewUtils;

public class ImageBackgroundFragment extends BaseEditFragment
        implements View.OnClickListener, SeekBar.OnSeekBarChangeListener,
        BlurBackgroundView {

    @BindView(R.id.txt_title)
    TextView mTitle;
    @BindView(R.id.textCustom)
    TextView mTextCustom;
    @BindView(R.id.seekBar1)
    SeekBar mBlurLeverSeekBar;
    @BindView(R.id.color_selector)
    RecyclerView mColorSelectorRv;
    @BindView(R.id.select_customBgImage)
    ImageView selectCustomBgImage;

    private LinearLayoutManager layoutManager;
    private SpaceItemDecoration2 spaceDecoration;

    /**
     * 0 means no custom image is shown and the picker button is visible; 1 means a preview and
     * delete button are shown. onCustomImageReady and image deletion set it, and showFilterPanel
     * reads it to choose which controls to show.
     */
    private int customBgState = 0;

    @BindView(R.id.colorBarView)
    RelativeLayout colorBarView;
    @BindView(R.id.filterSelected)
    RelativeLayout filterSelected;
    @BindView(R.id.preview_image)
    ImageView mPreviewImage;
    @BindView(R.id.image_delete)
    ImageView imageDelete;

    @BindView(R.id.blurImage)
    LinearLayout blurImage;

    /**
     * Result of the presenter's applyBlurBackground when the view was created; cancel hands it
     * back to confirmBackground.
     */
    private boolean savedBlurState = false;
    ColorSelectorAdapter colorAdapter;
    PatternAdapter patternAdapter;
    /**
     * Stays 2 (blur) when there are no arguments or BG_MODE is missing.
     */
    int bgMode = 2;

    private boolean fromLayout = false;

    @Override
    protected final BasePresenter createPresenter() {
        return new ImageBackgroundPresenter();
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_blur_color_layout;
    }

    @Override
    protected final boolean isToolbarShown() {
        return false;
    }

    protected final boolean removeDimensionMarks() {
        return false;
    }

    protected final boolean showBackgroundLayout() {
        return false;
    }

    @Override
    protected final boolean isClippable() {
        return false;
    }

    @Override
    protected final boolean isFullScreen() {
        return false;
    }

    protected final boolean showAnimate() {
        return false;
    }

    @Override
    protected final Rect getContentRect(int gW, int gH) {
        // Leaves out a 180 dp strip at the bottom of the canvas. For example, if that converts to
        // 540 px and gH is 1920, the rect is (0, 0, gW, 1380).
        int y = gH - ScreenUtils.dpToPx(mContext, 180.0F);
        return new Rect(0, 0, gW, y);
    }

    protected final float getExternalScale() {
        return GraphicItemHolder.computeScale(mContext, GraphicItemHolder.getCanvasWidth());
    }

    /**
     * Set from the arguments; they stay 0 when no bundle is passed. They are used both to centre
     * the view on creation and to pop the fragment.
     */
    private int centreX, centreY;

    @Override
    protected final String getFragmentTag() {
        return "ImageBackgroundFragment";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.log(getFragmentTag(), "onViewCreated: savedInstanceState=" + savedInstanceState);
        Logger.log(getFragmentTag(), "isGridContainerItemValid=" + GraphicItemHolder.isGridItemValid());

        mTextCustom.setTypeface(ViewUtils.getTypeface(getContext()));
        if (LanguageUtils.getLanguage(getContext()).equalsIgnoreCase("Dansk")) {
            mTextCustom.setTextSize(8f);
        }

        // Blur levels run from 0 to 4; the stored level fills the bar at creation.
        mBlurLeverSeekBar.setMax(4);
        mBlurLeverSeekBar.setProgress(mBlurSettings.getBlurLevel());

        layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        spaceDecoration = new SpaceItemDecoration2(ScreenUtils.dpToPx(mContext, 15.0F));
        mColorSelectorRv.setLayoutManager(layoutManager);
        mBlurLeverSeekBar.setOnSeekBarChangeListener(this);

        Bundle bundle = getArguments();
        if (bundle != null) {
            bgMode = bundle.getInt("BG_MODE", 2);
            fromLayout = bundle.getBoolean("FROM_LAYOUT", false);
            centreX = bundle.getInt("CENTRE_X");
            centreY = bundle.getInt("CENTRE_Y");
        }

        // Runs before the mode switch, so its saved result reflects the state on entry whichever
        // mode is shown.
        savedBlurState = ((ImageBackgroundPresenter) mPresenter).applyBlurBackground();

        new ColorListLoader(this, mColorSelectorRv);

        // Any bgMode outside the listed cases builds no list or title; the view is still centred
        // below.
        switch (bgMode) {
            case 1:
                colorAdapter = new ColorSelectorAdapter(mContext, true);
                spaceDecoration.setColorListMode();
                mColorSelectorRv.addItemDecoration(spaceDecoration);
                mColorSelectorRv.setAdapter(colorAdapter);
                mTitle.setText(R.string.color);
                ScreenUtils.applyTitleStyle(mTitle, mContext);
                showColorBar();
                // 显示存储的颜色背景模式
                if (colorAdapter != null) {
                    // Only a stored color mode of 1 has a color to highlight. Its index is
                    // selected and scrolled in by half the screen width; otherwise -1 leaves
                    // nothing selected.
                    if (mBlurSettings.getColorMode() == 1) {
                        colorAdapter.setSelectedPosition(ViewUtils.getColorIndex(mBlurSettings.getColorValue()));
                        layoutManager.scrollToPositionWithOffset(colorAdapter.getSelectedPosition(),
                                ScreenUtils.getScreenWidth(mContext) / 2);
                    } else {
                        colorAdapter.setSelectedPosition(-1);
                    }
                }

                Logger.log("TesterLog-Blur BG", "点击切换到颜色背景");
                break;
            case 2:
                GaTracker.trackExit("ImageBlurBackground");

                mTitle.setText(R.string.text_blur);
                ScreenUtils.applyTitleStyle(mTitle, mContext);

                trackBlurState(false);

                // 设置模糊背景模式
                mBlurSettings.setBgType(2);

                // The first call passes the stored level unchanged, even -1. The second call,
                // after the panel is shown, maps -1 to 2. For example, a stored -1 gives the
                // presenter -1 and then 2, and the seek bar ends at 2.
                applyBlurLevel(mBlurSettings.getBlurLevel());
                // A custom image is reloaded only when a background item already exists.
                if (GraphicItemHolder.getBackgroundItem() != null) {
                    loadCustomBackground(mBlurSettings.getCustomBgUri());
                }

                // 显示自定义面板
                showFilterPanel();

                // 模糊等级为 -1 时使用 2
                applyBlurLevel(mBlurSettings.getBlurLevel() == -1 ? 2 : mBlurSettings.getBlurLevel());

                Logger.log("TesterLog-Blur BG", "点击切换到调节模糊等级");
                break;
            case 4:
            case 8:
            case 16:
            case 128:
            case 256:
            case 512:
            case 1024:
            case 2048:
            case 4096:
            case 8192:
            case 16384:
                Logger.log("TesterLog-collage", "点击切换到背景图案界面");

                AnalyticsUtils.logAction(mContext, "ImageEdit", "Edit", "Background/patternBackground");
                mColorSelectorRv.addItemDecoration(spaceDecoration);
                Uri selectedUri = null;
                // Without a used background URI the pattern adapter gets null as its selected URI.
                if (GraphicItemHolder.isBgUriUsed()) {
                    selectedUri = mBlurSettings.getSavedUri();
                }
                // Only the title differs between pattern modes; the adapter gets bgMode itself.
                switch (bgMode) {
                    case 4:
                        mTitle.setText(R.string.a1);
                        break;
                    case 8:
                        mTitle.setText(R.string.b1);
                        break;
                    case 16:
                        mTitle.setText(R.string.c1);
                        break;
                    case 128:
                        mTitle.setText(R.string.e1);
                        break;
                    case 256:
                        mTitle.setText(R.string.f1);
                        break;
                    case 512:
                        mTitle.setText(R.string.h1);
                        break;
                    case 1024:
                        mTitle.setText(R.string.bg_emoji);
                        break;
                    case 2048:
                        mTitle.setText(R.string.bg_ornaments);
                        break;
                    case 4096:
                        mTitle.setText(R.string.bg_halloween);
                        break;
                    case 8192:
                        mTitle.setText(R.string.bg_thanksgiving);
                        break;
                    case 16384:
                        mTitle.setText(R.string.bg_xmas);
                        break;
                }
                ScreenUtils.applyTitleStyle(mTitle, mContext);

                patternAdapter = new PatternAdapter(mContext, bgMode, selectedUri);
                mColorSelectorRv.setAdapter(patternAdapter);
                showColorBar();
                break;
        }

        // 居中布局
        int screenWidth = ScreenUtils.getScreenWidth(mContext);
        // Uses the centre read from the arguments, or 0,0 when none were given.
        FragmentUtils.layoutCentre(view, centreX, centreY, screenWidth);
    }

    /**
     * Returns the custom slot to its empty look: picker shown, preview and delete hidden, label
     * set to custom.
     */
    private void resetCustomBgView() {
        selectCustomBgImage.setVisibility(View.VISIBLE);
        mPreviewImage.setVisibility(View.GONE);
        imageDelete.setVisibility(View.GONE);
        mTextCustom.setText(R.string.custom);
    }

    @Override
    @OnClick
    public void onClick(View view) {
        Uri resultUri;
        switch (view.getId()) {
            case R.id.btn_apply:
                trackBlurState(false);
                applyChanges();
                break;
            case R.id.btn_cancel:
                ((ImageBackgroundPresenter) mPresenter).confirmBackground(savedBlurState);
                trackBlurState(false);
                applyChanges();
                break;
            case R.id.select_customBgImage: {
                // Each failed precondition stops the pick before any tracking or intent is
                // started.
                if (!SdCardUtils.isSdCardMounted()) {
                    ScreenUtils.showToast(mActivity,
                            getString(R.string.sd_card_not_mounted_hint));
                    Logger.log("TesterLog-Blur BG", "点击选取自定义背景时SD未挂载");
                    break;
                }
                if (!ScreenUtils.checkStoragePath(mActivity)) {
                    Logger.log("TesterLog-Blur BG", "点击选取自定义背景时校验路径失败");
                    break;
                }
                GaTracker.trackEnter("ImageBackgroundEnteryGallery");

                trackBlurState(true);

                AnalyticsUtils2.logEvent("ImageBackgroundFragment:selectFromGallery");
                // ACTION_PICK is tried first and ACTION_GET_CONTENT second. If neither resolves to
                // an activity, nothing opens. Both use request code 5, which onActivityResult
                // matches.
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                if (intent.resolveActivity(mActivity.getPackageManager()) != null) {
                    startActivityForResult(intent, 5);
                } else {
                    AnalyticsUtils2.logEvent("BlurBackgroundFragment:selectFromGallery");
                    intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                    if (intent.resolveActivity(mActivity.getPackageManager()) != null) {
                        startActivityForResult(intent, 5);
                    }
                }
            }
            break;
            case R.id.image_delete: {
                Logger.log("TesterLog-Blur BG", "点击删除自定义的背景图片");

                AnalyticsUtils.logAction(mContext, "ImageEdit", "Edit", "Background/deletePreviewImage");
                // Both branches clear the preview and set customBgState to 0. If a custom URI
                // still remains after clearCustomBg, its bitmap is also put into the preview. The
                // canvas is then redrawn.
                if (isBackgroundEditable()) {
                    mBlurSettings.clearCustomBg();
                    if (mBlurSettings.isCustomBgEmpty()) {
                        resetCustomBgView();
                        ViewUtils.releaseView(mPreviewImage);
                        customBgState = 0;
                    } else {
                        resetCustomBgView();
                        ViewUtils.releaseView(mPreviewImage);
                        customBgState = 0;
                        resultUri = mBlurSettings.getCustomBgUri();
                        ViewUtils.setBitmap(BitmapUtils.loadBitmap(mActivity, resultUri), mPreviewImage);
                    }
                    refreshCanvas();
                }
            }
            break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.log("TesterLog-Background", "选图做自定义背景");

        // Only request code 5 with non-null data is handled here; every other result goes to the
        // superclass.
        if (requestCode == 5 && data != null) {
            Uri resultUri = data.getData();
            if (resultUri != null) {
                // Read permission is granted to this app's own package. If that throws, the URI is
                // swapped for ScreenUtils.convertUri's result before it is stored.
                try {
                    getContext().grantUriPermission(getContext().getPackageName(), resultUri,
                            Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } catch (Exception e) {
                    e.printStackTrace();
                    resultUri = ScreenUtils.convertUri(resultUri);
                }
                mBlurSettings.setCustomBgUri(resultUri);
                // 在模糊调整面板中显示自定义图片
                loadCustomBackground(resultUri);
            } else {
                Toast.makeText(getContext(), getResources().getString(R.string.open_image_failed_hint),
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void loadCustomBackground(Uri uri) {
        Logger.log("TesterLog-Background", "图库选图做自定义背景设置自定义背景");

        // The loading indicator is shown before the loader starts.
        showLoading();
        new CustomBackgroundLoader(this, uri).start();
    }

    @Override
    public final void onCustomImageReady(Uri uri) {
        Logger.log("TesterLog-Blur BG", "选图做自定义背景更新自定义背景缩略图");

        // A null URI or an invalid path drops back to the empty state with the color bar.
        // Otherwise the preview is filled and the filter panel shows the delete controls.
        if (uri == null || !FileUtils.isPathValid(uri.getPath())) {
            customBgState = 0;
            showColorBar();
        } else {
            customBgState = 1;
            ViewUtils.setBitmap(BitmapUtils.loadBitmap(mActivity, uri), mPreviewImage);

            showFilterPanel();
        }
    }

    /**
     * Every mode except blur (2) counts as color or pattern.
     */
    public final boolean isColorOrPatternMode() {
        return bgMode != 2;
    }

    /**
     * Does nothing outside blur mode or before a presenter exists.
     */
    public final void applyBlurToItem(GraphicsItem item) {
        if (mPresenter != null && bgMode == 2) {
            ((ImageBackgroundPresenter) mPresenter).setBlurBackground(item);
        }
    }

    /**
     * The color bar and the filter panel are swapped, so only one of them is visible.
     */
    private void showColorBar() {
        colorBarView.setVisibility(View.VISIBLE);
        filterSelected.setVisibility(View.GONE);
    }

    private void showFilterPanel() {
        filterSelected.setVisibility(View.VISIBLE);
        colorBarView.setVisibility(View.GONE);

        // customBgState decides whether the custom slot shows the picker or the preview and delete
        // controls.
        if (customBgState == 0) {
            resetCustomBgView();
        } else {
            selectCustomBgImage.setVisibility(View.GONE);
            mPreviewImage.setVisibility(View.VISIBLE);
            imageDelete.setVisibility(View.VISIBLE);
            mTextCustom.setText(R.string.delete);
        }
    }

    private void applyBlurLevel(int progress) {
        // Skipped when the fragment is detached, so the presenter is never called without an
        // activity.
        if (getActivity() == null) {
            return;
        }

        ((ImageBackgroundPresenter) mPresenter).setBackgroundType(progress);
        // -1 still reaches the presenter, but the seek bar keeps its current value because -1 is
        // outside 0 to 4.
        if (progress != -1) {
            mBlurLeverSeekBar.setProgress(progress);
        }
    }

    @Override
    public void setCustomBackgroundThumbnail(Bitmap bitmap) {
        // Ignored when the view is already gone or no bitmap was made.
        if (mPreviewImage != null && bitmap != null) {
            mPreviewImage.setImageBitmap(bitmap);
        }
    }

    @Override
    public void showBlurControls() {
        ViewUtils.setVisible(filterSelected, true);
    }

    @Override
    public void hideBlurControls() {
        ViewUtils.setVisible(filterSelected, false);
    }

    /** While blur controls are up, a tap on a photo picks the blur's photo instead of swapping. */
    @Override
    public void setItemSwapEnabled(boolean enabled) {
        mBlurSettings.setSwapMode(false);
    }

    /**
     * true records entry into the blur background screen and false records exit.
     */
    private static void trackBlurState(boolean check) {
        if (check) {
            GaTracker.trackEnter("ImageBlurBackground");
        } else {
            GaTracker.trackExit("ImageBlurBackground");
        }
    }

    /**
     * Guards applyChanges so that repeated apply or cancel taps pop the fragment only once.
     */
    private boolean changesApplied = false;

    public final void applyChanges() {
        if (!changesApplied) {
            changesApplied = true;

            FragmentUtils.popFragment(mActivity, this, centreX, centreY);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The current item is removed only if it is a BackgroundGraphicsItem. The keep flag is
        // then cleared, so it protects a single destruction.
        if (!AppState.keepBackground) {
            GraphicsItem item = GraphicItemHolder.getCurrentItem();
            if (item != null && item instanceof BackgroundGraphicsItem) {
                GraphicItemHolder.removeBackgroundItem();
            }
        }
        AppState.keepBackground = false;
        refreshCanvas();
        ViewUtils.releaseView(mPreviewImage);
        // After the canvas refresh and the preview release, a BackgroundEvent(0) is posted.
        postEvent(new BackgroundEvent(0));
        GaTracker.trackExit("ImageBackground");

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags are handled. The programmatic setProgress in applyBlurLevel arrives with
        // fromUser false, so it does not loop back here. A dragged level is applied and saved to
        // the preferences.
        if (fromUser) {
            applyBlurLevel(progress);
            AppPreferences.setBlurLevel(mContext, progress);

            Logger.log("TesterLog-Blur BG", "调节模糊等级：" + progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
