/*
 * Shows one background panel for a batch of collage items, chosen from the BG_MODE argument: a
 * blur panel with a level seek bar and a custom-image preview, a colour list, or a pattern list.
 * onViewCreated reads the arguments and preferences, sets up the shared RecyclerView and title for
 * that mode, then plays an enter animation from the CENTRE_X/CENTRE_Y point. A custom image comes
 * from the system picker: onActivityResult hands the URI to a PhotoLoadThread, and updatePreview
 * switches the panel between preview and placeholder. Apply or cancel removes the fragment once,
 * and onDestroyView releases the preview and posts a BackgroundEvent.
 */
package com.jalralin.collagemaker.activity.fragment.batchfragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.jalralin.collagemaker.event.BackgroundEvent;
import com.jalralin.collagemaker.ga.GaTracker;
import com.jalralin.collagemaker.mvp.base.BasePresenter;
import com.jalralin.collagemaker.mvp.presenter.BackgroundPresenter;
import com.jalralin.collagemaker.mvp.view.BatchBackgroundView;
import com.jalralin.collagemaker.photoproc.glitems.GlItem;
import com.jalralin.collagemaker.photoproc.glitems.GlItemManager;
import com.jalralin.collagemaker.photoproc.glitems.GlItemManager2;
import com.jalralin.collagemaker.utils.AnalyticsUtils;
import com.jalralin.collagemaker.utils.AnalyticsUtils2;
import com.jalralin.collagemaker.utils.BitmapUtils;
import com.jalralin.collagemaker.utils.EventBus;
import com.jalralin.collagemaker.utils.FileUtils;
import com.jalralin.collagemaker.utils.FragmentUtils;
import com.jalralin.collagemaker.utils.LanguageUtils;
import com.jalralin.collagemaker.utils.ScreenUtils;
import com.jalralin.collagemaker.utils.SdCardUtils;
import com.jalralin.collagemaker.utils.ViewUtils;

@SuppressWarnings({"PointlessBooleanExpression", "ConstantConditions"})
public class BatchBackgroundFragment extends BaseBatchFragment implements
        View.OnClickListener, SeekBar.OnSeekBarChangeListener, BatchBackgroundView {
    // Returned by getFragmentTag, which also uses it as the log tag.
    private static final String TAG = "BatchBackgroundFragment";

    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.color_selector_recyclerview)
    RecyclerView mColorSelectorRv;
    @BindView(R.id.blur_lever_seekBar)
    SeekBar mBlurLeverSeekBar;
    @BindView(R.id.color_bar_view)
    RelativeLayout colorBarView;
    @BindView(R.id.filter_selected)
    RelativeLayout filterSelected;
    @BindView(R.id.select_customBgImage)
    ImageView selectCustomBgImage;
    @BindView(R.id.tv_custom)
    TextView mTextCustom;
    @BindView(R.id.image_delete)
    ImageView imageDelete;
    @BindView(R.id.preview_image)
    ImageView mPreviewImage;
    @BindView(R.id.blur_image)
    LinearLayout blurImage;
    
    private LinearLayoutManager layoutManager;
    private SpaceItemDecoration2 itemDecoration;

    // Centre point read from the arguments and used by both the enter animation and the removal in
    // applyBackground, so the panel opens and closes at the same spot.
    private int mCx;
    private int mCy;
    // 0 means no custom-image preview is shown and 1 means one is; showFilterView reads it to
    // choose between placeholder and preview widgets.
    private int previewMode = 0;
    // Stays 2, the blur branch of onViewCreated, when there are no arguments or no BG_MODE key.
    int bgMode = 2;
    ColorSelectorAdapter colorAdapter;
    PatternAdapter patternAdapter;
    // Set by the first applyBackground call so repeated apply or cancel taps start the removal
    // only once.
    private boolean applied = false;

	@Override
    protected final BasePresenter createPresenter() {
        return new BackgroundPresenter();
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_bg_batch_layout;
    }

    @Override
	protected final String getFragmentTag() {
        return TAG;
    }

    @SuppressWarnings("UnnecessaryBoxing")
	@Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.log(getFragmentTag(), "onViewCreated: savedInstanceState=" + savedInstanceState);

        // A clickable root consumes taps, so they do not reach views beneath the panel.
        view.setClickable(true);
        mTextCustom.setTypeface(ViewUtils.getTypeface(getContext()));
        // A smaller label size is used when the app language reports Dansk.
        if (LanguageUtils
				.getLanguage(getContext())
				.equalsIgnoreCase("Dansk")) {
            mTextCustom.setTextSize(8.0F);
        }

        // Blur levels run from 0 to 4; the stored default is 2.
        mBlurLeverSeekBar.setMax(4);

        SharedPreferences sharedPreferences = AppPreferences.getPrefs(getContext());
        // Starting value from preferences; the blur branch below overwrites it with
        // GlItemManager.getBlurLevel().
        mBlurLeverSeekBar.setProgress(sharedPreferences.getInt("GlimageBgBlurLevel", 2));

        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL,
                false);
        // 15 dp spacing between list items; it is attached to the list only in the colour and
        // pattern branches.
        itemDecoration = new SpaceItemDecoration2(ScreenUtils.dpToPx(context, 15.0F));
        mColorSelectorRv.setLayoutManager(layoutManager);
        // Programmatic setProgress calls arrive with fromUser false and are ignored by
        // onProgressChanged, so only drags change the level.
        mBlurLeverSeekBar.setOnSeekBarChangeListener(this);
        if (getArguments() != null) {
            bgMode = getArguments().getInt("BG_MODE", 2);
            // Bundle.getInt returns 0 for a missing key, so the animation centre defaults to (0,
            // 0).
            mCx = getArguments().getInt("CENTRE_X");
            mCy = getArguments().getInt("CENTRE_Y");
        }
        // Only the first item, index 0, is read for the current custom image or colour.
        int position = 0;
		// The instance gets this fragment and the list, and no reference to it is kept in this
		// fragment.
		new BatchBackgroundItemListener(this, mColorSelectorRv);
        // 2 gives the blur panel, 1 the colour list, and each listed flag value a pattern list.
        // Any other value leaves the title and list unset, but the enter animation still runs.
        switch (bgMode) {
            case 2:
                // 设置标题
                mTitle.setText(R.string.text_blur);
                ScreenUtils.styleTitle(mTitle, context);

                setMiddleLayoutColor(false);
                mBlurLeverSeekBar.setProgress(GlItemManager.getBlurLevel());
                GlItem glItem = GlItemManager2.getInstance()
						.getItem(position);
                // If the first item already has a custom image, it is loaded again to fill the
                // preview.
                Uri photoPathUri = glItem != null ? glItem.getCustomBackgroundUri() : null;
				if (photoPathUri != null) {
					setCustomBackground(photoPathUri);
                }
                // Which custom-image widgets appear depends on previewMode at this moment.
                showFilterView();

                Logger.log("TesterLog-Blur BG", "点击切换到调节模糊等级");
                break;
            case 1:
                // 颜色设置
                colorAdapter = new ColorSelectorAdapter(context, true);
                // Colour lists switch the decoration into its colour mode; pattern lists below
                // keep the default.
                itemDecoration.setColorListMode();
                mColorSelectorRv.addItemDecoration(itemDecoration);
                mColorSelectorRv.setAdapter(colorAdapter);

                mTitle.setText(R.string.color);
                ScreenUtils.styleTitle(mTitle, context);

                showColorBar();

                // The first item's colour is highlighted only while the global background mode is
                // 1; otherwise -1 is passed as the selection.
                if (colorAdapter != null) {
                    if (GlItemManager.getBackgroundMode() == 1) {
                        GlItem firstItem = GlItemManager2.getInstance()
								.getItem(position);
                        // With no first item, white is used. The colour is normalized before the
                        // adapter looks it up.
                        colorAdapter.setSelectedColor(ViewUtils.normalizeColor(firstItem != null ?
								firstItem.getBackgroundColor()
                                : Color.WHITE));
						// Puts the selected swatch half a screen width from the list's start edge,
						// e.g. 540 px on a 1080 px wide screen.
						layoutManager.scrollToPositionWithOffset(colorAdapter.getSelectedPosition(),
								ScreenUtils.getScreenWidth(context) / 2);
                    } else colorAdapter.setSelectedColor(-1);
                }

                Logger.log("TesterLog-Blur BG", "点击切换到颜色背景");
                break;
            case 4:
            case 8:
            case 16:
            case 1024:
            case 2048:
            case 4096:
            case 8192:
            case 16384:
            case 128:
            case 256:
            case 512:
                // 图案背景
                Logger.log("TesterLog-collage", "点击切换到背景图案界面");
                mColorSelectorRv.addItemDecoration(itemDecoration);
                Uri uri;
                // If the current background is already a pattern, the adapter gets the saved
                // pattern URI, or the first basic pattern when none is saved. Otherwise it gets
                // null.
                if (GlItemManager.isPatternBackground()) {
					Context context1 = getContext();
                    String blurPatternPath = AppPreferences.getPrefs(context1)
							.getString("GlBGPatternUri", "");
                    uri = ScreenUtils.resourceToUri(context1, R.drawable.pattern_basic_001);
                    if (!TextUtils.isEmpty(blurPatternPath))
                        uri = Uri.parse(blurPatternPath);
                } else uri = null;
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
                    case 128:
                        mTitle.setText(R.string.e1);
                        break;
                    case 256:
                        mTitle.setText(R.string.f1);
                        break;
                    case 512:
                        mTitle.setText(R.string.h1);
                        break;
                }
                ScreenUtils.styleTitle(mTitle, context);
                // The adapter receives the mode and the current pattern URI.
                patternAdapter = new PatternAdapter(context, bgMode, uri);
                mColorSelectorRv.setAdapter(patternAdapter);

                showColorBar();
                break;
        }
        // Runs for every mode, sized by the screen width.
        int width = ScreenUtils.getScreenWidth(context);
        FragmentUtils.startEnterAnimation(view, mCx, mCy, width);
    }

    // Clears the custom image on every item and refreshes each background; a null item list skips
    // that step. Then it restores the placeholder, frees the preview bitmap and sets previewMode
    // back to 0.
    private void deleteCustomImage() {
        Logger.log("TesterLog-Blur BG", "点击删除自定义的背景图片");
        AnalyticsUtils2.sendEvent(context, "MultiFit", "Edit", "Background/deletePreviewImage");
        if (GlItemManager2.getInstance().getItems() != null)
			for (GlItem glItem : GlItemManager2.getInstance()
					.getItems()) {
				glItem.setCustomBackground(null);
				glItem.refreshBackground();
			}
        showCustomPlaceholder();
        ViewUtils.releaseImage(mPreviewImage);
        previewMode = 0X0000;
        refreshRecyclerView();
    }

    // Placeholder state: the pick button is visible, the preview and delete icon are hidden, and
    // the label reads custom.
    private void showCustomPlaceholder() {
        selectCustomBgImage.setVisibility(View.VISIBLE);
        mPreviewImage.setVisibility(View.GONE);
        imageDelete.setVisibility(View.GONE);
        mTextCustom.setText(R.string.custom);
    }

    @SuppressWarnings({"unused", "RedundantSuppression"})
	@OnClick({
            R.id.btn_cancel, R.id.btn_apply, R.id.select_customBgImage, R.id.image_delete
    })
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                ((BackgroundPresenter) presenter).cancel();

                setMiddleLayoutColor(false);
                applyBackground();
                break;
            case R.id.btn_apply:
                setMiddleLayoutColor(false);
                applyBackground();
                break;
            case R.id.select_customBgImage:
                // Opening a picker needs mounted external storage and a valid save path; otherwise
                // the method stops after logging.
                if (!SdCardUtils.isMounted()) {
                    ScreenUtils.showMessage(activity, getString(R.string.sd_card_not_mounted_hint));
                    Logger.log("TesterLog-Blur BG", "点击选取自定义背景时SD未挂载");
                } else {
                    if (!ScreenUtils.isSavePathValid(activity)) {
                        Logger.log("TesterLog-Blur BG", "点击选取自定义背景时校验路径失败");
                        return;
                    }
                    GaTracker.begin("ImageBackgroundEnteryGallery");
                    // Starts blur tracking while the gallery is open; apply or cancel ends it.
                    setMiddleLayoutColor(true);
                    AnalyticsUtils.record("ImageBackgroundFragment:selectFromGallery");
                    // ACTION_PICK is tried first and ACTION_GET_CONTENT is the fallback when no
                    // activity handles it. If neither resolves, nothing opens. Request code 5 is
                    // matched in onActivityResult.
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    if (intent.resolveActivity(activity.getPackageManager()) != null) {
                        startActivityForResult(intent, 5);
                    } else {
                        AnalyticsUtils.record("BlurBackgroundFragment:selectFromGallery");
                        intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.setType("image/*");
                        if (intent.resolveActivity(activity.getPackageManager()) != null) {
                            startActivityForResult(intent, 5);
                        }
                    }
                }
                break;
            case R.id.image_delete:
                deleteCustomImage();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.log("TesterLog-Background", "选图做自定义背景");
        if (requestCode == 5 && data != null) {
			Uri uri = data.getData();
            if (uri != null) {
                // If granting read permission throws, the URI is passed through
                // ScreenUtils.convertUri and the converted one is loaded.
                try {
                    getContext().grantUriPermission("photocollage.photoeditor.collagemaker", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } catch (Exception e) {
                    e.printStackTrace();
                    uri = ScreenUtils.convertUri(uri);
                }
				setCustomBackground(uri);
            } else Toast.makeText(getContext(),
                    getResources().getString(R.string.open_image_failed_hint),
                    Toast.LENGTH_SHORT).show();
        } else super.onActivityResult(requestCode, resultCode, data);
    }

    // Loading runs on a separate PhotoLoadThread, which is given this fragment and the URI.
    private void setCustomBackground(Uri photoPathUri) {
        Logger.log("TesterLog-Background", "图库选图做自定义背景设置自定义背景");
        new PhotoLoadThread(this, photoPathUri).start();
    }

    // Shows the preview only when the URI is non-null and its path exists as a file; otherwise
    // previewMode returns to 0 and the colour bar replaces the blur panel. It touches views, so it
    // must run on the main thread.
    public final void updatePreview(Uri photoPathUri) {
        Logger.log("TesterLog-Blur BG", "选图做自定义背景更新自定义背景缩略图");
        if (photoPathUri != null && FileUtils.exists(photoPathUri.getPath())) {
            previewMode = 0X0001;
            ViewUtils.setImage(BitmapUtils.decodeBitmap(activity, photoPathUri),
                    mPreviewImage);
            showFilterView();
        } else {
            previewMode = 0X0000;
            showColorBar();
        }
    }

    // The colour bar and the blur panel are exclusive; each show method hides the other.
    private void showColorBar() {
        colorBarView.setVisibility(View.VISIBLE);
        filterSelected.setVisibility(View.GONE);
    }

    // previewMode 0 gives the placeholder, and any other value shows the preview with a delete
    // icon and the delete label.
    private void showFilterView() {
        filterSelected.setVisibility(View.VISIBLE);
        colorBarView.setVisibility(View.GONE);
        if (previewMode == 0X0000) showCustomPlaceholder();
        else {
            selectCustomBgImage.setVisibility(View.GONE);
            mPreviewImage.setVisibility(View.VISIBLE);
            imageDelete.setVisibility(View.VISIBLE);
            mTextCustom.setText(R.string.delete);
        }
    }

    // true starts and false ends the ImageBlurBackground tracking; no layout is changed.
    private static void setMiddleLayoutColor(boolean blurSelected) {
        if (blurSelected) GaTracker.begin("ImageBlurBackground");
        else GaTracker.end("ImageBlurBackground");
    }

    // Removal is animated back toward (mCx, mCy).
    public final void applyBackground() {
        if (!applied) {
            applied = true;
			FragmentUtils.removeWithAnimation(
					activity, this, mCx, mCy);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ViewUtils.releaseImage(mPreviewImage);
        refreshRecyclerView();
        EventBus.getInstance()
				.post(activity, new BackgroundEvent(0));
        GaTracker.end("ImageBackground");
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (!fromUser) return;
		if (this.getActivity() != null) {
            ((BackgroundPresenter) presenter).setBlurLevel(progress);
			if (progress != -1) mBlurLeverSeekBar.setProgress(progress);
        }
        AppPreferences.saveBlurLevel(context, progress);
		Logger.log("TesterLog-Blur BG",
				"调节模糊等级："
				+ progress);
    }

    // Only onProgressChanged acts; touch start and stop are ignored.
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

}
