/*
 * Shows the background-editing panel of the free-form collage editor and fills it according to an
 * integer mode passed in the arguments: a blur-level seek bar, or a color, pattern or gradient
 * list in one horizontal RecyclerView. The current choice is read from the FreeBackgroundState
 * singleton to preselect an item, while user changes go to the BackgroundPresenter (blur level,
 * custom image, delete, cancel). Picking a custom image starts a gallery intent with request code
 * 5, and onActivityResult hands the returned Uri to the presenter. Apply and cancel both end in
 * applyChanges, which removes the fragment using the centre point it was opened with; destroying
 * the view posts a BackgroundEvent.
 */
package com.jalralin.collagemaker.activity.fragment.freefragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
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
import com.jalralin.collagemaker.activity.ImageFreeActivity;
import com.jalralin.collagemaker.activity.adapter.ColorSelectorAdapter;
import com.jalralin.collagemaker.activity.adapter.GradientAdapter;
import com.jalralin.collagemaker.activity.adapter.PatternAdapter;
import com.jalralin.collagemaker.activity.adapter.SpaceItemDecoration2;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.event.BackgroundEvent;
import com.jalralin.collagemaker.mvp.base.BasePresenter;
import com.jalralin.collagemaker.mvp.freepresenter.BackgroundPresenter;
import com.jalralin.collagemaker.ga.GaTracker;
import com.jalralin.collagemaker.photoproc.freeitem.FreeBackgroundState;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicItemHolder;
import com.jalralin.collagemaker.utils.AnalyticsUtils;
import com.jalralin.collagemaker.utils.AnalyticsUtils2;
import com.jalralin.collagemaker.utils.FragmentUtils;
import com.jalralin.collagemaker.utils.LanguageUtils;
import com.jalralin.collagemaker.utils.ScreenUtils;
import com.jalralin.collagemaker.utils.SdCardUtils;
import com.jalralin.collagemaker.utils.ViewUtils;
import com.jalralin.collagemaker.view.BackgroundView;

/**
 * Acts as its own click listener for the bound buttons, its own seek bar listener for the blur
 * level, and the BackgroundView the presenter talks back to.
 */
public class FreeBackgroundFragment extends BaseFragment implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener, BackgroundView {

    @BindView(R.id.textCustom)
    TextView mTextCustom;
    @BindView(R.id.seekBar1)
    SeekBar mBlurLeverSeekBar;
    @BindView(R.id.color_selector)
    RecyclerView mColorSelectorRv;
    @BindView(R.id.preview_image)
    ImageView mPreviewImage;
    @BindView(R.id.txt_title)
    TextView mTitle;
    @BindView(R.id.filterSelected)
    RelativeLayout filterSelected;
    @BindView(R.id.colorBarView)
    RelativeLayout colorBarView;
    @BindView(R.id.image_delete)
    ImageView imageDelete;
    @BindView(R.id.select_customBgImage)
    ImageView selectCustomBgImage;
    @BindView(R.id.blurImage)
    LinearLayout blurImage;

    ColorSelectorAdapter colorAdapter;
    PatternAdapter patternAdapter;
    GradientAdapter gradientAdapter;

    private SpaceItemDecoration2 spaceDecoration;
    private LinearLayoutManager layoutManager;
    private int selectedIndex = 0;

    /**
     * Centre point read from the CENTRE_X and CENTRE_Y arguments, used both to lay the panel out
     * and to remove it; it stays 0 when no arguments are given.
     */
    private int centreX;
    private int centreY;

    private boolean fromLayout = false;

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_blur_color_layout;
    }

    /**
     * Mode selector: 2 means blur, 1 means color, 64 means gradient, and the other powers of two
     * listed in onViewCreated mean pattern families; it defaults to 2 when there are no arguments
     * or no BG_MODE key.
     */
    int bgMode = 2;

    @Override
    protected final String getFragmentTag() {
        return "FreeBackgroundFragment";
    }

    @Override
    protected final BasePresenter createPresenter() {
        return new BackgroundPresenter((ImageFreeActivity) getActivity());
    }

    /**
     * Set by applyChanges so the fragment is removed at most once, even if apply and cancel are
     * both tapped before it goes away.
     */
    private boolean applied = false;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.log("FreeBackgroundFragment", "onViewCreated: savedInstanceState=" + savedInstanceState);
        Logger.log("FreeBackgroundFragment", "isGridContainerItemValid=" + GraphicItemHolder.isGridContainerItemValid());
        // Both containers get the same fixed 109dp height, so switching which one is visible in
        // showColorBar keeps the panel height.
        ViewGroup.LayoutParams layoutParams = filterSelected.getLayoutParams();
        layoutParams.height = ScreenUtils.dpToPx(mContext, 109.0F);
        filterSelected.setLayoutParams(layoutParams);

        ViewGroup.LayoutParams layoutParams1 = colorBarView.getLayoutParams();
        layoutParams1.height = ScreenUtils.dpToPx(mContext, 109.0F);
        colorBarView.setLayoutParams(layoutParams1);

        mTextCustom.setTypeface(ViewUtils.getTypeface(getContext()));
        // The language label is compared without regard to case, and only "Dansk" gets the smaller
        // size 8 text.
        if (LanguageUtils.getLanguage(getContext()).equalsIgnoreCase("Dansk")) {
            mTextCustom.setTextSize(8);
        }
        // Limits blur progress to 0..4, five levels, which is the range that reaches
        // AppPreferences and the presenter.
        mBlurLeverSeekBar.setMax(4);
        layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        // The 15dp spacing is added to the list only in the color, pattern and gradient branches
        // below, not in blur mode.
        spaceDecoration = new SpaceItemDecoration2(ScreenUtils.dpToPx(mContext, 15));
        mColorSelectorRv.setLayoutManager(layoutManager);
        mBlurLeverSeekBar.setOnSeekBarChangeListener(this);
        if (getArguments() != null) {
            bgMode = getArguments().getInt("BG_MODE", 2);
            fromLayout = getArguments().getBoolean("FROM_LAYOUT", false);
            centreX = getArguments().getInt("CENTRE_X");
            centreY = getArguments().getInt("CENTRE_Y");
        }
        new BackgroundListHelper(this, mColorSelectorRv);
        switch (bgMode) {
            case 1:
                colorAdapter = new ColorSelectorAdapter(mContext, true);
                spaceDecoration.setColorListMode();
                mColorSelectorRv.addItemDecoration(spaceDecoration);
                mColorSelectorRv.setAdapter(colorAdapter);
                mTitle.setText(R.string.color);
                ScreenUtils.adjustTitle(mTitle, mContext);
                showColorBar();
                // The selected item is worked out from the stored background color, and the list
                // is scrolled so that item starts half a screen in; for example, on a 1080px-wide
                // screen its start edge sits at 540px.
                colorAdapter.setSelectedPosition(
                        ViewUtils.getColorPosition(FreeBackgroundState.
                                getInstance().getBgColor()));
                layoutManager.scrollToPositionWithOffset(colorAdapter.getSelectedPosition(),
                        (ScreenUtils.getScreenWidth(mContext)) / 2);

                Logger.log("TesterLog-Blur BG", "点击切换到颜色背景");
                AnalyticsUtils2.trackEvent(mContext, "FreeEdit",
                        "Background", "Color");
                break;
            case 2:
                GaTracker.logExit("ImageBlurBackground");
                mTitle.setText(R.string.text_blur);
                // Shows the blur level already held in the shared state, so reopening the panel
                // keeps the previous level.
                mBlurLeverSeekBar.setProgress(FreeBackgroundState.getInstance().getBlurLevel());
                ScreenUtils.adjustTitle(mTitle, mContext);
                trackBlurEvent(false);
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
                AnalyticsUtils2.trackEvent(mContext, "FreeEdit",
                        "Edit", "Background/patternBackground");
                mColorSelectorRv.addItemDecoration(spaceDecoration);
                int patternType = FreeBackgroundState.getInstance().getPatternType();
                int patternIndex = FreeBackgroundState.getInstance().getPatternPos();
                // Maps each pattern mode to a title and a pattern type (4→2, 8→3, 16→4, 128→5,
                // 256→6, 512→7, 1024→8, 2048→9, 4096→10, 8192→11, 16384→12). The stored index is
                // preselected only when the stored type matches: with bgMode 8, type 3 and
                // position 5 give i = 5, while type 2 gives -1, meaning no selection.
                int i = -1;
                switch (bgMode) {
                    case 4:
                        mTitle.setText(R.string.a1);
                        i = patternType == 2 ? patternIndex : -1;
                        break;
                    default:
                        i = -1;
                        break;
                    case 8:
                        mTitle.setText(R.string.b1);
                        i = patternType == 3 ? patternIndex : -1;
                        break;
                    case 16:
                        mTitle.setText(R.string.c1);
                        i = patternType == 4 ? patternIndex : -1;
                        break;
                    case 128:
                        mTitle.setText(R.string.e1);
                        i = patternType == 5 ? patternIndex : -1;
                        break;
                    case 256:
                        mTitle.setText(R.string.f1);
                        i = patternType == 6 ? patternIndex : -1;
                        break;
                    case 512:
                        mTitle.setText(R.string.h1);
                        i = patternType == 7 ? patternIndex : -1;
                        break;
                    case 1024:
                        mTitle.setText(R.string.bg_emoji);
                        i = patternType == 8 ? patternIndex : -1;
                        break;
                    case 2048:
                        mTitle.setText(R.string.bg_ornaments);
                        i = patternType == 9 ? patternIndex : -1;
                        break;
                    case 4096:
                        mTitle.setText(R.string.bg_halloween);
                        i = patternType == 10 ? patternIndex : -1;
                        break;
                    case 8192:
                        mTitle.setText(R.string.bg_thanksgiving);
                        i = patternType == 11 ? patternIndex : -1;
                        break;
                    case 16384:
                        mTitle.setText(R.string.bg_xmas);
                        i = patternType == 12 ? patternIndex : -1;
                        break;
                }
                // The event label is the title text just set, so it follows the device language.
                AnalyticsUtils2.trackEvent(mContext, "FreeEdit", "Background", mTitle.getText().
                        toString());
                int i2 = i;
                // Drops the pattern preselection whenever a background drawable is set or the
                // stored color differs from -20, so a pattern item is highlighted only when
                // neither of those is active.
                if (FreeBackgroundState.getInstance().getBackgroundDrawable() != null
                        || FreeBackgroundState.getInstance().getBgColor() != -20) {
                    i2 = -1;
                }
                patternAdapter = new PatternAdapter(mContext, bgMode, null);
                patternAdapter.setSelectedPosition(i2);
                mColorSelectorRv.setAdapter(patternAdapter);
                showColorBar();
                break;
            case 64:
                mTitle.setText(R.string.g1);
                int i3 = -1;
                // Without a background drawable the gradient list opens with no item selected
                // (-1).
                if (FreeBackgroundState.getInstance().getBackgroundDrawable() != null) {
                    i3 = FreeBackgroundState.getInstance().getGradientIndex();

                }
                gradientAdapter = new GradientAdapter(mContext, i3);
                mColorSelectorRv.addItemDecoration(spaceDecoration);
                mColorSelectorRv.setAdapter(gradientAdapter);
                showColorBar();
                AnalyticsUtils2.trackEvent(mContext, "FreeEdit", "Background", "G1");
                break;
            default:
                break;
        }
        // Runs after the branch has filled the view, placing the panel relative to the centre
        // point and the full screen width.
        int j = ScreenUtils.getScreenWidth(mContext);
        FragmentUtils.adjustLayout(view, centreX, centreY, j);
    }

    @Override
    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_apply:
                trackBlurEvent(false);
                applyChanges();
                break;
            case R.id.btn_cancel:
                // Cancel first asks the presenter to revert, then leaves through the same path as
                // apply.
                BackgroundPresenter backgroundPresenter = (BackgroundPresenter) mPresenter;
                backgroundPresenter.cancel();
                trackBlurEvent(false);
                applyChanges();
                break;
            case R.id.image_delete:
                ((BackgroundPresenter) mPresenter).deleteCustomImage();
                ViewUtils.releaseImage(mPreviewImage);
                Logger.log("TesterLog-Blur BG", "点击删除自定义的背景图片");
                AnalyticsUtils2.trackEvent(mContext, "FreeEdit",
                        "Edit", "Background/deletePreviewImage");
                break;
            case R.id.select_customBgImage:
                // If the storage check or the path check fails, nothing is launched: the first
                // case shows a toast and the second only logs.
                if (!SdCardUtils.isSdCardMounted()) {
                    ScreenUtils.showToast(mActivity, getString(R.string.sd_card_not_mounted_hint));
                    Logger.log("TesterLog-Blur BG", "点击选取自定义背景时SD未挂载");
                    break;
                }
                boolean b = !ScreenUtils.isPathValid(mActivity);
                if (b) {
                    Logger.log("TesterLog-Blur BG", "点击选取自定义背景时校验路径失败");
                    break;
                }
                GaTracker.logEnter("ImageBackgroundEnteryGallery");
                trackBlurEvent(true);
                AnalyticsUtils.log("ImageBackgroundFragment:selectFromGallery");
                Intent intent = new Intent("android.intent.action.PICK");
                intent.setType("image/*");
                Intent intent2;
                // ACTION_PICK is tried first and ACTION_GET_CONTENT only if no app handles it; if
                // neither resolves, nothing starts. Both use request code 5, which
                // onActivityResult checks.
                if (intent.resolveActivity(mActivity.getPackageManager()) != null) {
                    startActivityForResult(intent, 5);
                } else {
                    AnalyticsUtils.log("BlurBackgroundFragment:selectFromGallery");
                    intent2 = new Intent("android.intent.action.GET_CONTENT");
                    intent2.setType("image/*");
                    if (intent2.resolveActivity(mActivity.getPackageManager()) != null) {
                        startActivityForResult(intent2, 5);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * i is the request code and i2 the result code. Only request 5 with a non-null intent is
     * handled here, and the result code is not checked; everything else goes to the superclass.
     */
    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        Logger.log("TesterLog-Background", "选图做自定义背景");
        if (i == 5 && intent != null) {
            Uri data = intent.getData();
            if (data != null) {
                        try {
                    // Asks for read permission on the Uri for this app's own package; if that
                    // throws, a permission error is shown but the Uri is still passed to the
                    // presenter.
                    getContext().grantUriPermission(getContext().getPackageName(), data, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } catch (Exception e) {
                    e.printStackTrace();
                    ScreenUtils.showPermissionError(data);
                }
                ((BackgroundPresenter) mPresenter).setCustomImage(data);
                Logger.log("TesterLog-Background", "图库选图做自定义背景设置自定义背景");
                return;
            } else {
                // A result with no Uri only shows a toast and returns without calling the
                // superclass.
                Toast.makeText(getContext(),
                        getResources().getString(R.string.open_image_failed_hint), Toast.LENGTH_SHORT).show();
                return;
            }

        }
        super.onActivityResult(i, i2, intent);
    }

    @Override
    public final void onNothing() {
    }

    /**
     * Swaps the container with the filterSelected id for the list container. The blur branch never
     * calls this, so there the containers keep their layout-defined visibility.
     */
    private void showColorBar() {
        colorBarView.setVisibility(View.VISIBLE);
        filterSelected.setVisibility(View.GONE);
    }

    /**
     * @param tag true to log entering the page, false to log leaving it.
     */
    private static void trackBlurEvent(boolean tag) {

        if (tag) {
            GaTracker.logEnter("ImageBlurBackground");
        } else {
            GaTracker.logExit("ImageBlurBackground");
        }
    }

    private void applyChanges() {
        // Later calls return at once, so removeFragment runs only once for this instance.
        if (applied) {
            return;
        }

        applied = true;
        FragmentUtils.removeFragment(mActivity, this, centreX, centreY);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ViewUtils.releaseImage(mPreviewImage);
        // Posts a BackgroundEvent with value 0 every time the view is torn down, whether it was
        // left through apply, cancel or anything else.
        postEvent(new BackgroundEvent(0));
        GaTracker.logExit("ImageBackground");

    }

    @Override
    public void onProgressChanged(final SeekBar seekbar, final int progress,
                                  final boolean fromUser) {
        // Ignores programmatic changes such as the setProgress call in onViewCreated, so restoring
        // the stored level does not write it back or reach the presenter.
        if (!fromUser) {
            return;
        }
        if (getActivity() != null && progress != -1) {
            mBlurLeverSeekBar.setProgress(progress);
        }
        // The level (0..4) is saved to preferences as well as passed to the presenter, which
        // applies it.
        AppPreferences.setBlurLevel(mContext, progress);
        ((BackgroundPresenter) mPresenter).setBlurLevel(progress);
        Logger.log("TesterLog-Blur BG", "调节模糊等级：" + progress);
    }

    @Override
    public void onStartTrackingTouch(final SeekBar seekbar) {

    }

    @Override
    public void onStopTrackingTouch(final SeekBar seekbar) {

    }

}
