/*
 * Hosts the free-form collage editor: it gathers image paths, turns them into item data and builds
 * a FreeItemManager that loads those items onto a FreeItemView inside canvasLayout, with a loading
 * overlay shown meanwhile. Paths come from the saved bundle, then the launch intent, or, when
 * returning from the result page, from the FreeBackgroundState singleton, which holds the item
 * list, count, shadow flag and background settings across activities. The isBusy flag, set while
 * loading or tearing down, makes button clicks, toolbar events, back presses and the options menu
 * do nothing. Item gestures are forwarded to RatioBorderPresenter, and any open filter, text or
 * background fragment is refreshed to match. Saving and cropping clear the canvas, hand the paths
 * to the next activity and finish this one.
 */
package com.jalralin.collagemaker.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.POTO.PhotoCollage.Editor.R;
import com.jalralin.baseutils.utils.ClickThrottle;
import com.jalralin.baseutils.utils.FontPathUtils;
import com.jalralin.baseutils.log.Logger;
import com.jalralin.collagemaker.activity.fragment.freefragment.FreeBgListFragment;
import com.jalralin.collagemaker.activity.fragment.freefragment.FreeBgRatioBorderFragment;
import com.jalralin.collagemaker.activity.fragment.freefragment.FreeBorderFragment;
import com.jalralin.collagemaker.activity.fragment.freefragment.FreeFilterFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageTextFragment;
import com.jalralin.collagemaker.activity.fragment.stickerfragment.StickerFragment;
import com.jalralin.collagemaker.activity.fragment.utils.FragmentFactory;
import com.jalralin.collagemaker.activity.fragment.utils.FragmentVisibility;
import com.jalralin.collagemaker.activity.gallery.adapter.GalleryMediaManager;
import com.jalralin.collagemaker.activity.widget.FreeBottomMenu;
import com.jalralin.collagemaker.advertisement.FlipAnimationUtils;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.event.BackgroundEvent;
import com.jalralin.collagemaker.event.ToolbarEvent;
import com.jalralin.collagemaker.ga.CrashReporter;
import com.jalralin.collagemaker.ga.GaTracker;
import com.jalralin.collagemaker.model.background.BackgroundData;
import com.jalralin.collagemaker.model.background.GradientItem;
import com.jalralin.collagemaker.mvp.base.BasePresenter;
import com.jalralin.collagemaker.mvp.presenter.RatioBorderPresenter;
import com.jalralin.collagemaker.mvp.view.FreeEditorView;
import com.jalralin.collagemaker.photoproc.drawable.GradientFactory;
import com.jalralin.collagemaker.photoproc.freeitem.FreeBackgroundState;
import com.jalralin.collagemaker.photoproc.freeitem.FreeImageItem;
import com.jalralin.collagemaker.photoproc.freeitem.FreeItemData;
import com.jalralin.collagemaker.photoproc.freeitem.FreeItemHandler;
import com.jalralin.collagemaker.photoproc.freeitem.FreeItemManager;
import com.jalralin.collagemaker.photoproc.freeitem.FreeItemState;
import com.jalralin.collagemaker.photoproc.freeitem.FreeItemView;
import com.jalralin.collagemaker.photoproc.graphicsitems.BackgroundItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicItemHolder;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicsItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.PhotoGridManager;
import com.jalralin.collagemaker.utils.AnalyticsUtils;
import com.jalralin.collagemaker.utils.AnalyticsUtils2;
import com.jalralin.collagemaker.utils.CloudStickerUtils;
import com.jalralin.collagemaker.utils.EventBus;
import com.jalralin.collagemaker.utils.FileUtils;
import com.jalralin.collagemaker.utils.ScreenUtils;
import com.jalralin.collagemaker.utils.SdCardUtils;
import com.jalralin.collagemaker.utils.ViewUtils;

import org.greenrobot.eventbus.Subscribe;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Acts as the MVP view for RatioBorderPresenter, the click handler for the top buttons and the
 * gesture listener for the item view, so most callbacks either forward to the presenter or update
 * fragments.
 */
public class ImageFreeActivity extends BaseMvpActivity
        implements View.OnClickListener, FreeEditorView, FreeItemView.ItemActionListener {

    private static final String TAG = "ImageFreeActivity";
    /**
     * Item data currently edited; taken from FreeBackgroundState in initData and replaced by
     * setItems and reloadImages, then handed to each new FreeItemManager.
     */
    private ArrayList<FreeItemData> items;
    /**
     * Null until initItemManager runs; several methods fall back to initItemManager when it is
     * still null.
     */
    private FreeItemManager itemManager;
    private FreeItemView itemView;
    /**
     * Read from FreeBackgroundState in initData and used there only to decide whether the add
     * button is enabled.
     */
    private int itemCount;

    private RelativeLayout canvasLayout;
    private LinearLayout loadingLayout;
    private TextView loadingText;

    /**
     * Set from the launch intent in loadFilePaths and restored from the bundle in
     * onRestoreInstanceState; passed to the presenter on every resume.
     */
    private boolean fromResult;

    /**
     * Launch-intent value, overridden by the saved bundle when one exists; when false, initData
     * asks the state to keep the background.
     */
    private boolean fromCrop;

    /**
     * Given to every FreeItemManager; it reaches this activity only through a weak reference.
     */
    private FreeItemHandler handler = new FreeItemHandler(new WeakReference<>(this));

    @BindView(R.id.edit_sticker)
    EditText mEditText;

    /**
     * Raised by showLoading, saveFreeState, initItemManager, refreshItems and a started save, and
     * lowered by hideLoading or the early returns; while raised, clicks, toolbar events, back and
     * the options menu are ignored.
     */
    private boolean isBusy = false;

    @BindView(R.id.free_bottom)
    FreeBottomMenu mBottomMenu;

    @BindView(R.id.free_ad)
    ImageView mBtnAd;

    @BindView(R.id.free_back)
    ImageView mBtnBack;

    @BindView(R.id.free_save)
    TextView mBtnSave;

    @BindView(R.id.free_shadow)
    ImageView mBtnShadow;

    @BindView(R.id.free_menu_layout)
    ViewGroup mFreeMenuLayout;
    @BindView(R.id.free_menu)
    ViewGroup mFreeMenu;
    @BindView(R.id.free_menu_mask)
    View mMenuMask;
    @BindView(R.id.fl_ware_crop)
    View mCropLayout;
    @BindView(R.id.fl_ware_iv_border)
    AppCompatImageView mIvBorder;
    @BindView(R.id.fl_ware_filter)
    View mFilterLayout;
    @BindView(R.id.fl_ware_flip_h)
    View mFlipHLayout;
    @BindView(R.id.fl_ware_flip_v)
    View mFlipVLayout;

    /**
     * Set in onCreate when initItemManager returns false; onResume then reports the failure and
     * locks the bottom menu and save button.
     */
    private boolean loadFailed = false;

    boolean adShown = false;

    /**
     * Every later cast of mPresenter to RatioBorderPresenter depends on this being the presenter
     * created.
     */
    @Override
    protected final BasePresenter createPresenter() {
        return new RatioBorderPresenter(this);
    }

    @Override
    protected final String getTagName() {
        return TAG;
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_free_layout;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // The base class sets mIsLoadXmlError when the layout could not be loaded; nothing else is
        // set up in that case.
        super.onCreate(savedInstanceState);
        Logger.debug(TAG, "onCreate mIsLoadXmlError = " + mIsLoadXmlError);
        if (mIsLoadXmlError) {
            return;
        }

        // fromCrop must be known before initData runs, because initData decides from it whether to
        // keep the background.
        if (getIntent() != null) {
            fromCrop = getIntent().getBooleanExtra("FROM_CROP", false);
        }
        if (savedInstanceState != null) {
            fromCrop = savedInstanceState.getBoolean("KEY_FROMCROP", fromCrop);
        }

        // Only menu entries get the presenter's listener; the top buttons are handled by onClick
        // in this class.
        ViewUtils.fitToScreen(this, mFreeMenu);

        final View.OnClickListener onClickListener = ((RatioBorderPresenter) mPresenter).getMenuClickListener();
        ViewUtils.setClickListener(mCropLayout, onClickListener);
        ViewUtils.setClickListener(mFilterLayout, onClickListener);
        ViewUtils.setClickListener(mFlipHLayout, onClickListener);
        ViewUtils.setClickListener(mFlipVLayout, onClickListener);
        ViewUtils.setClickListener(mMenuMask, onClickListener);
        ViewUtils.applyFont(this, mFreeMenuLayout,
                FontPathUtils.getFontPath(this, "Roboto-Regular.ttf"), true, false);

        canvasLayout = (RelativeLayout) findViewById(R.id.canvasLayout);
        loadingLayout = (LinearLayout) findViewById(R.id.loading);
        loadingText = (TextView) findViewById(R.id.loading_text);
        itemView = new FreeItemView(this);
        itemView.setActionListener(ImageFreeActivity.this);

        mBtnAd.setOnClickListener(this);
        mBtnBack.setOnClickListener(this);
        mBtnSave.setOnClickListener(this);
        mBtnShadow.setOnClickListener(this);

        // The save button also gets the screen touch listener in addition to the click listener
        // above.
        ScreenUtils.setTouchListener(mBtnSave, this);

        ViewUtils.setVisible(mBtnShadow, false);
        ViewUtils.setVisible(mBtnAd, !AppPreferences.isRemoveAd(this));

        // Provisional value from the shared count; initData recomputes it from the freshly loaded
        // count.
        setBottomMenuAddEnabled(FreeBackgroundState.getInstance().getItemCount() < 15);

        // Paths are loaded before the saved background state is restored, so initData's background
        // defaults are overwritten when a saved state exists.
        ArrayList<String> paths = loadFilePaths(savedInstanceState);
        initData(paths);

        final boolean hasSavedState = FreeBackgroundState.getInstance().hasSavedState();
        if (hasSavedState) {
            FreeBackgroundState.getInstance().restoreState();
        }

        // With a saved state the manager is built with init true, which resets the shared state
        // and reloads the background from the "state_free" preferences written by saveFreeState.
        if (!initItemManager(hasSavedState)) {
            loadFailed = true;
        }
    }

    /**
     * Returns the paths to build the editor from, or null when the existing shared state should be
     * reused. In the result-page branch the shared lists are pruned in place instead: with state
     * paths [a, b, c] where b no longer exists on disk, the paths become [a, c], every item whose
     * path equals b ignoring case is removed, and the count becomes 2.
     */
    private ArrayList<String> loadFilePaths(final Bundle savedInstanceState) {
        ArrayList<String> filePaths = null;
        Logger.debug(TAG, "getFilePaths, savedInstanceState=" + savedInstanceState);
        fromResult = getIntent().getBooleanExtra("EXTRA_KEY_FROM_RESULT_PAGE", false);
        Logger.debug(TAG, "getFilePaths, fromResult=" + fromResult);
        final ArrayList<String> statePaths = FreeBackgroundState.getInstance().getPaths();

        // coming back from the result page keeps the current state, so no paths are returned
        if (fromResult && statePaths != null) {
            final ArrayList<FreeItemData> itemDatas = FreeBackgroundState.getInstance().getItemData();
            Iterator<String> it = statePaths.iterator();
            while (it.hasNext()) {
                final String filePath = it.next();
                // The inner loop scans all item data for each missing path, so duplicates of the
                // same path are removed too; null entries are skipped.
                if (!FileUtils.isFileExist(filePath)) {
                    Logger.debug(TAG, "remove invaid path : " + filePath);
                    it.remove();
                    Iterator<FreeItemData> iterator = itemDatas.iterator();
                    while (iterator.hasNext()) {
                        final FreeItemData next = iterator.next();
                        if (next != null && next.getPath().equalsIgnoreCase(filePath)) {
                            iterator.remove();
                        }
                    }
                }
            }
            // Keeps the shared count equal to the number of surviving paths.
            FreeBackgroundState.getInstance().setItemCount(statePaths.size());
        } else {
            // A recreated activity prefers the paths it saved itself; only an empty or absent list
            // falls back to the launch intent.
            filePaths = (savedInstanceState == null ? null : savedInstanceState.getStringArrayList("KEY_FILEPATHS"));
            Logger.debug(TAG, "restoreFilePaths:" + filePaths);

            if (filePaths == null || filePaths.size() <= 0) {
                Logger.debug(TAG, "from savedInstanceState get file paths failed");
                filePaths = getIntent().getStringArrayListExtra("EXTRA_KEY_LIST_PATHS");
            }
            CloudStickerUtils.setLocalPaths(filePaths);

            // A null result is only logged; initData then leaves the shared state untouched.
            if (filePaths == null) {
                AnalyticsUtils2.logEvent(this, "FreeEdit", "FilePaths", "null");
            }
        }
        return filePaths;
    }

    /**
     * With non-null paths, resets the shared state to one FreeItemData per path, enables shadows
     * and loads background colour, pattern and gradient from app preferences (defaults -20, 7, 7
     * and -1). With null paths nothing is rewritten and only the current shared values are read
     * back.
     */
    private void initData(final ArrayList<String> filePaths) {
        Logger.debug(TAG, "initData paths = " + filePaths);
        if (filePaths != null) {
            final FreeBackgroundState state = FreeBackgroundState.getInstance();
            final ArrayList<FreeItemData> itemData = new ArrayList<>();
            for (final String p : filePaths) {
                itemData.add(new FreeItemData(p));
            }
            state.setPaths(filePaths);
            state.setItemData(itemData);
            state.setItemCount(filePaths.size());
            state.setShadowEnabled(true);

            if (!fromCrop) {
                state.setKeepBackground(true);
            }

            state.setBgColor(AppPreferences.getPreferences(this).getInt("FreeBgColor", -20));
            state.setPatternType(AppPreferences.getPreferences(this).getInt("FreeBgPatternType", 7));
            state.setPatternPos(AppPreferences.getPreferences(this).getInt("FreeBgPatternPos", 7));

            final int gradientPosition = AppPreferences.getPreferences(this).getInt("FreeBgGradientPosition", -1);
            state.setGradientIndex(gradientPosition);
            // A gradient drawable is built only when the stored position yields a GradientItem;
            // otherwise the background drawable is set to null.
            final GradientItem gm = BackgroundData.getGradientItem(gradientPosition);
            Drawable drawable = null;
            if (gm != null) {
                Logger.debug(TAG, "initDrawable failed: model == null");
                drawable = GradientFactory.createGradient(gm.getOrientation(), gm.getColors());
            }
            state.setBackgroundDrawable(drawable);
        }

        // Runs in both cases, so items and itemCount always mirror the shared state after this
        // call.
        items = FreeBackgroundState.getInstance().getItemData();
        itemCount = FreeBackgroundState.getInstance().getItemCount();
        // Add stays enabled only while fewer than 15 items are present: 14 enables it, 15 disables
        // it.
        setBottomMenuAddEnabled(itemCount < 15);
    }

    private void setBottomMenuAddEnabled(final boolean addEnabled) {
        if (mBottomMenu != null) {
            mBottomMenu.setAddEnabled(addEnabled);
        }
    }

    /**
     * Enables or disables the tools that act on items, used when the last image is removed or the
     * list changes.
     */
    private void setBottomMenuItemEnabled(final boolean gridEnabled) {
        if (mBottomMenu != null) {
            mBottomMenu.setItemEnabled(gridEnabled);
        }
    }

    /**
     * Rebuilds the canvas only in portrait and only when the orientation differs from the one last
     * recorded; init false keeps the shared state.
     */
    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (ScreenUtils.isPortrait(this) && orientation != newConfig.orientation) {
            orientation = newConfig.orientation;
            initItemManager(false);
        }
    }

    /**
     * Stops the flip animation before hiding the button so it does not keep running on a hidden
     * view.
     */
    @Override
    public final void onRemoveAd() {
        super.onRemoveAd();
        FlipAnimationUtils.stopAnimation(mBtnAd);
        ViewUtils.setVisible(mBtnAd, false);
    }

    /**
     * The ad button animates only while ads are not removed; onPause stops it again.
     */
    @Override
    public void onResume() {
        super.onResume();
        Logger.debug(TAG, "onResume");

        if (!AppPreferences.isRemoveAd(this)) {
            FlipAnimationUtils.startFlipAnimation(mBtnAd);
        }
        ((RatioBorderPresenter) mPresenter).setFromResultPage(fromResult);
        // A failed initial load disables saving and the bottom menu for the lifetime of this
        // activity.
        if (loadFailed) {
            Toast.makeText(this, R.string.load_failed, Toast.LENGTH_SHORT).show();
            hideLoading();
            mBottomMenu.setClickable(false);
            mBtnSave.setEnabled(false);
        } else {
            // Clears the global pending-load flag once the editor is running normally.
            FreeItemState.loadPending = false;
        }
    }

    @Override
    public void onPause() {
        Logger.debug(TAG, "onPause");
        FlipAnimationUtils.stopAnimation(mBtnAd);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        Logger.debug(TAG, "onDestroy");
        super.onDestroy();
    }

    /**
     * Stores the current shared paths under the key loadFilePaths reads first on recreation, along
     * with both origin flags.
     */
    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putStringArrayList("KEY_FILEPATHS", FreeBackgroundState.getInstance().getPaths());
        outState.putBoolean("KEY_FROMRESULT", fromResult);
        outState.putBoolean("KEY_FROMCROP", fromCrop);
    }

    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        fromResult = (savedInstanceState != null && savedInstanceState.getBoolean("KEY_FROMRESULT", false));
    }

    /**
     * Result code 4097 with a non-empty ADD_PATHS list hands the new images to the presenter; the
     * selector is launched with request code 4096 in onEvent.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 4097
                && data != null && mPresenter != null && data.hasExtra("ADD_PATHS")) {
            final ArrayList<String> paths = data.getStringArrayListExtra("ADD_PATHS");
            if (paths != null && !paths.isEmpty()) {
                ((RatioBorderPresenter) mPresenter).addImages(paths);
            }
        }
    }

    public final ArrayList<FreeItemData> getItems() {
        return items;
    }

    public final FreeItemManager getItemManager() {
        return itemManager;
    }

    public final FreeItemView getItemView() {
        return itemView;
    }

    public final boolean isBusy() {
        return isBusy;
    }

    /**
     * Tears the canvas down and persists the background settings to the "state_free" preferences,
     * which initItemManager(true) reads back. The flag is raised and left raised, so input stays
     * blocked afterwards.
     */
    public final void saveFreeState() {
        isBusy = true;

        if (itemView != null) {
            // Pass-through is set before the manager is released so the view stops handling input
            // while items are cleared.
            itemView.editorPassThrough = true;
        }

        if (itemManager != null) {
            itemManager.release();
            itemManager.clear();
        }
        clearCanvas();

        final FreeBackgroundState state = FreeBackgroundState.getInstance();
        // apply() writes asynchronously; the values are visible to this process immediately.
        getSharedPreferences("state_free", Context.MODE_PRIVATE)
                .edit()
                .putInt("background_color", state.getBgColor())
                .putInt("background_pattern_type", state.getPatternType())
                .putInt("background_pattern_pos", state.getPatternPos())
                .putString("background_path_src", state.getBgPathSrc())
                .putString("background_path", state.getBgPath())
                .putBoolean("background_path_repeat", state.isBgPathRepeat())
                .apply();
    }

    /**
     * Raises isBusy, so every input path is blocked until hideLoading runs.
     */
    public final void showLoading() {
        isBusy = true;

        // Brought to the front because items added to the canvas could otherwise cover the
        // overlay.
        loadingLayout.bringToFront();
        loadingLayout.setVisibility(View.VISIBLE);
        loadingText.setText(getString(R.string.loading_progress_title));
    }

    /**
     * Resets the text so the next showLoading starts from the plain title instead of a stale
     * percentage.
     */
    public final void hideLoading() {
        isBusy = false;
        if (loadingText != null) {
            loadingText.setText(R.string.loading_progress_title);
        }
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * Values above 100 are clamped: progress 130 shows "100%" when init is true, or the loading
     * title followed by " 100%" otherwise.
     */
    public final void setLoadingProgress(boolean init, int progress) {
        if (progress > 100) {
            progress = 100;
        }
        if (init) {
            loadingText.setText(progress + "%");
        } else {
            loadingText.setText(getString(R.string.loading_progress_title) + " " + progress + "%");
        }
    }

    @Override
    public void onClick(final View v) {
        // Throttled under the same key as toolbar events, so a button click and a toolbar event
        // close together may suppress each other.
        if (!ClickThrottle.isAllowed("sclick:button-click") || isBusy) {
            return;
        }

        switch (v.getId()) {
            case R.id.free_back:
                AnalyticsUtils2.logEvent(this, "ImageEdit", "Free", "Back");
                exitManager.exit(this, true);
                break;

            case R.id.free_save:
                AnalyticsUtils2.logEvent(this, "ImageEdit", "Free", "Save");
                // Closes any open tool fragment before saving.
                FragmentFactory.popBackStack2(this);

                mBottomMenu.setClickable(false);

                // check the SD card space
                if (!SdCardUtils.hasEnoughSpace(this, 15L)) {
                    mBottomMenu.setClickable(true);

                    final String message = getString(R.string.sd_card_space_not_enough_hint);
                    FragmentFactory.showErrorGeneralFragment(this, message, 3);
                    break;
                }
                isBusy = true;
                // Chooses the output width from the screen: a 1080-pixel-wide screen gives 1920, a
                // 720-pixel-wide screen gives 720.
                final int width = getResources().getDisplayMetrics().widthPixels >= 1080 ? 1920 : 720;
                // Items are unselected and the canvas cleared before the layout size is read and
                // the next activity starts.
                GraphicItemHolder.unselectAll();
                clearCanvas();

                if (itemManager != null) {
                    final ViewGroup.LayoutParams lp = itemView.getLayoutParams();
                    Logger.debug(TAG, "AppExitStatus=" + exitManager.isExiting());
                    // Skips the handoff when an exit is already in progress; isBusy then stays
                    // raised.
                    if (!exitManager.isExiting()) {
                        final Intent intent = new Intent();
                        // Clears the gallery selection and the grid manager so the next screen
                        // does not start from stale picks.
                        GalleryMediaManager.getInstance((GalleryMediaManager.GalleryMediaCallback) null).setSelection(null);
                        PhotoGridManager.getInstance(this).reset2();
                        // A copy of the shared path list is sent, so later changes to the shared
                        // state do not alter the extra.
                        final ArrayList<String> filePaths = new ArrayList<>(
                                FreeBackgroundState.getInstance().getPaths());
                        Logger.debug(TAG, "showImageResultActivity-filePaths=" + filePaths);
                        intent.putStringArrayListExtra("EXTRA_KEY_LIST_PATHS", filePaths);
                        // The item view's layout size goes along so the result page can lay items
                        // out at the same size.
                        int height = lp.height;
                        int layoutWidth = lp.width;
                        intent.putExtra("LAYOUT_HEIGHT", height);
                        intent.putExtra("LAYOUT_WIDTH", layoutWidth);
                        intent.putExtra("FREE_SAVE_WIDTH", width);
                        intent.setClass(this, FreeResultActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
                break;

            case R.id.free_ad:
                AnalyticsUtils2.logEvent(this, "Free", "AppWall", "");

                try {
                    final Intent intent = new Intent(this, FunnyAdActivity.class);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            // The icon is chosen from the state before toggling; the flag is then inverted and
            // applied to both the manager and the shared state. Without a manager only the icon
            // changes.
            case R.id.free_shadow:
                if (FreeBackgroundState.getInstance().isShadowEnabled()) {
                    mBtnShadow.setImageResource(R.drawable.icon_free_shadow);
                } else {
                    mBtnShadow.setImageResource(R.drawable.icon_free_shadow_off);
                }
                if (itemManager != null) {
                    boolean enabled = !FreeBackgroundState.getInstance().isShadowEnabled();
                    itemManager.setShadowEnabled(enabled);
                    FreeBackgroundState.getInstance().setShadowEnabled(enabled);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Without a manager this falls back to a full initItemManager and itemDatas is not used.
     * Otherwise the manager gets the current items list, the item tools and add button are
     * updated, and only itemDatas is passed to addItems as the new entries.
     */
    public final void refreshItems(final ArrayList<FreeItemData> itemDatas) {
        if (itemManager == null) {
            initItemManager(false);
        } else {
            isBusy = true;
            if (items == null || itemView == null) {
                isBusy = false;
                return;
            }

            itemManager.setItems(items);

            setBottomMenuItemEnabled(items != null && items.size() > 0);
            // Add is disabled once 15 or more items exist.
            setBottomMenuAddEnabled(items == null || items.size() < 15);

            showLoading();
            itemManager.addItems(itemDatas);
        }
    }

    /**
     * Clears the canvas and builds a new FreeItemManager from items, then starts it behind the
     * loading overlay. Returns false, with isBusy lowered, when items or itemView is missing. With
     * init true the shared background state is reset and refilled from the "state_free"
     * preferences saved by saveFreeState.
     */
    public final boolean initItemManager(final boolean init) {
        isBusy = true;
        clearCanvas();
        if (items == null || itemView == null) {
            isBusy = false;
            return false;
        }

        setBottomMenuItemEnabled(items.size() > 0);

        // The old manager is dropped here without release; callers that need release, such as
        // saveFreeState, do it themselves.
        itemManager = null;
        itemManager = new FreeItemManager(init, this, items, handler, itemView);

        if (itemView != null) {
            // Input pass-through is turned off again so the new items receive touches.
            itemView.editorPassThrough = false;
        }

        final FreeBackgroundState state = FreeBackgroundState.getInstance();
        if (init) {
            GraphicItemHolder.resetItems();

            // Invalidate, reset and clear of the saved state run before the preferences are
            // reapplied, so the restored values are the last ones written.
            state.invalidate();
            state.reset();
            state.clearSavedState();

            final FreeBackgroundState freeBackgroundState = FreeBackgroundState.getInstance();
            final SharedPreferences prefs = getSharedPreferences("state_free", Context.MODE_PRIVATE);
            freeBackgroundState.setBgColor(prefs.getInt("background_color", -20));
            freeBackgroundState.setPatternType(prefs.getInt("background_pattern_type", 7));
            freeBackgroundState.setPatternPos(prefs.getInt("background_pattern_pos", 4));
            freeBackgroundState.setBgPathSrc(prefs.getString("background_path_src", null));
            freeBackgroundState.setBgPath(prefs.getString("background_path", null));
            freeBackgroundState.setBgPathRepeat(prefs.getBoolean("background_path_repeat", false));
        }

        // Starts the overlay at 12 percent with the title.
        setLoadingProgress(false, 12);
        showLoading();
        canvasLayout.setGravity(Gravity.CENTER);

        if (itemManager != null) {
            showLoading();
            itemManager.start();
        } else {
            hideLoading();
        }
        return true;
    }

    /**
     * Invalidates the view before the manager reloads the single item, with the overlay shown
     * meanwhile.
     */
    public final void updateItem(final FreeImageItem item) {
        if (itemManager != null) {
            showLoading();

            itemView.invalidate();
            itemManager.refreshItem(item);
        }
    }

    /**
     * Resets the layout through the existing manager with mode 0, or builds a manager from the
     * current state if none exists.
     */
    public final void resetEditor() {
        if (itemManager != null) {
            showLoading();
            itemManager.setLayoutMode(0);
        } else {
            initItemManager(false);
        }
    }

    /**
     * The presenter is told first; a missing manager means a full rebuild with init true,
     * otherwise the existing manager is re-attached to the canvas.
     */
    public final void reloadEditor() {
        ((RatioBorderPresenter) mPresenter).onEditorReady();
        if (itemManager == null) {
            initItemManager(true);
        } else {
            itemManager.attachTo(canvasLayout);
            hideLoading();
        }
    }

    public final void goBackToSelect() {
        exitManager.exit(this, true);
    }

    /**
     * Clears the manager's items, turns on input pass-through, then removes all canvas views; each
     * step is skipped when its target is null.
     */
    private void clearCanvas() {
        if (itemManager != null) {
            itemManager.clear();
        }
        if (itemView != null) {
            itemView.editorPassThrough = true;
        }
        if (canvasLayout != null) {
            canvasLayout.removeAllViews();
        }
    }

    /**
     * The error is shown as its raw number. Save is locked, as after a failed load, since the
     * canvas is gone.
     */
    public final void onLoadError(final int error) {
        // saveFreeState raises isBusy, and hideLoading lowers it again, so the editor stays
        // responsive to back presses.
        saveFreeState();
        hideLoading();
        mBtnSave.setEnabled(false);

        final String message = String.valueOf(error);
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Back is ignored while busy. Otherwise it first closes the free menu, then exits when no
     * fragment is on the back stack, and only then pops a fragment.
     */
    @Override
    public void onBackPressed() {
        if (!isBusy) {
            if (ViewUtils.isVisible(mFreeMenuLayout)) {
                hideMenu(true);
            } else if (FragmentFactory.getBackStackCount(this) == 0) {
                exitManager.exit(this, false);
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        // Suppresses the options menu while busy.
        return !isBusy && super.onPrepareOptionsMenu(menu);
    }

    public final void setItems(final ArrayList<FreeItemData> items) {
        this.items = items;
    }

    @Override
    public final void invalidateItemView() {
        if (itemView != null) {
            itemView.invalidate();
        }
    }

    @Override
    public final void requestRedraw() {
        invalidateItemView();
    }

    /**
     * Every fragment goes into the free_full_fragment container.
     */
    @Override
    public final void showFragment(final Class aClass, final Bundle bundle,
                                   final boolean showAnimation, final boolean addToBackStack) {
        FragmentFactory.showFragmentInContainer(this, aClass, bundle, R.id.free_full_fragment, addToBackStack);
    }

    /**
     * Posts a type 6 toolbar event with action 4; onEvent below handles type 6 by opening
     * ImageTextFragment, unless throttled or busy at that moment.
     */
    @Override
    public final void showTextEditor() {
        if (!FragmentVisibility.isFragmentVisible(this, ImageTextFragment.class)) {
            final ToolbarEvent event = new ToolbarEvent(6);
            event.setAction(4);
            EventBus.getInstance().post(this, event);
        }
    }

    /**
     * A null class pops the back stack; a given class removes only that fragment.
     */
    @Override
    public final void switchFragment(final Class aClass) {
        if (aClass == null) {
            FragmentFactory.popBackStack2(this);
        } else {
            FragmentFactory.removeFragment(this, aClass);
        }
    }

    @Override
    public final void removeTextFragment() {
        FragmentFactory.removeFragment(this, ImageTextFragment.class);
    }

    @Override
    public final boolean isFragmentShown(final Class aClass) {
        return FragmentVisibility.isFragmentVisible(this, aClass);
    }

    @Override
    public final void onLoadFinished(final boolean success) {
    }

    @Override
    public final void showKeyboard() {
        cn.dreamtobe.kpswitch.util.KeyboardUtil.showKeyboard(mEditText);
    }

    @Override
    public final void setEditToolClickable(final boolean clickable) {
        Logger.debug(TAG, "setEditToolClickable " + clickable);
        if (mBottomMenu != null) {
            mBottomMenu.setClickable(clickable);
        }
    }

    /**
     * Leaves the editor when no image is left and shows a hint toast raised 50 dp.
     */
    @Override
    public final void onAllImagesDeleted() {
        Logger.debug(TAG, "图片被删除，返回选图页");
        exitManager.exit(this, true);
        ScreenUtils.showToast(getString(R.string.no_images_hint), ScreenUtils.dpToPx(this, 50));
    }

    /**
     * Keeps only the items whose path is still in paths, in the original order: items with paths
     * [a, b, c] and paths [a, c] leave [a, c]. The shared state and items are replaced before
     * rebuilding with init false.
     */
    @Override
    public final void reloadImages(final ArrayList<String> paths) {
        Logger.debug(TAG, "图片被删除，reload");
        FragmentFactory.popBackStack2(this);

        final ArrayList<FreeItemData> itemDatas = new ArrayList<>();
        for (final FreeItemData item : items) {
            if (paths.contains(item.getPath())) {
                itemDatas.add(item);
            }
        }
        FreeBackgroundState.getInstance().setItemData(itemDatas);
        items = itemDatas;
        initItemManager(false);
    }

    /**
     * Crops the selected item only when it has item data with a non-empty path.
     */
    @Override
    public final void openCrop() {
        final FreeImageItem item = GraphicItemHolder.getSelectedItem();
        if (item == null || item.getItemData() == null || TextUtils.isEmpty(item.getItemData().getPath())) {
            Logger.debug(TAG, "getSelectedFreeItem = null or path = null");
            return;
        }
        showCropActivity(item);
    }

    /**
     * Opens the cropper for one item, passing its URI, all current paths and the combined matrix.
     * The item's transform matrix is post-concatenated with its display matrix and sent as the
     * nine values of the 3x3 matrix. The canvas is cleared and this activity finished before the
     * gallery and grid state are reset; any exception is logged and the editor stays open.
     */
    private void showCropActivity(final FreeImageItem freeItem) {
        if (getIntent() == null) {
            Logger.debug(TAG, "getIntent() == null");
            return;
        }
        AnalyticsUtils.logEvent("ImageEdit:Crop");
        GaTracker.sendEvent("Crop");
        final Uri uri = ScreenUtils.getUri(freeItem.getItemData().getPath());
        try {
            final Intent intent = new Intent(this, ImageCropActivity.class);
            intent.putExtra("ORG_FILE_PATH", uri.toString());
            final ArrayList<String> filePaths = FreeBackgroundState.getInstance().getPaths();
            Logger.debug(TAG, "showCropActivity filePaths = " + (filePaths == null ? "null" : filePaths.toString()));
            intent.putExtra("EXTRA_KEY_LIST_PATHS", filePaths);

            final Matrix matrix = new Matrix(freeItem.getTransform().getMatrix());
            matrix.postConcat(freeItem.getDisplayMatrix());
            final float[] matrixNumber = new float[9];
            matrix.getValues(matrixNumber);
            intent.putExtra("CROP_MATRIX", matrixNumber);
            intent.putExtra("CROP_FREE", true);
            clearCanvas();
            startActivity(intent);
            finish();
            GalleryMediaManager.getInstance((GalleryMediaManager.GalleryMediaCallback) null).setSelection(null);
            PhotoGridManager.getInstance(this).reset2();
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.logException(e);
            Logger.debug(TAG, "Open ImageCropActivity occur exception");
        }
    }

    /**
     * Shows the free menu only when no filter, sticker or text fragment is visible. The mask and
     * menu offsets depend on the back stack: empty uses 70 and 39, otherwise 180 and 59. A
     * runnable is posted to the menu's first child so it runs after that group is laid out.
     */
    @Override
    public final void showFreeMenu() {
        final boolean visible = FragmentVisibility.isFragmentVisible(this, FreeFilterFragment.class)
                || FragmentVisibility.isFragmentVisible(this, StickerFragment.class)
                || FragmentVisibility.isFragmentVisible(this, ImageTextFragment.class);

        if (!visible) {
            final boolean emptyBackStack = FragmentFactory.getBackStackCount(this) == 0;
            if (emptyBackStack) {
                ViewUtils.animateTranslateY(this, mMenuMask, 70.0F);
                ViewUtils.translateY(this, mFreeMenu, 39.0F);
            } else {
                ViewUtils.animateTranslateY(this, mMenuMask, 180.0F);
                ViewUtils.translateY(this, mFreeMenu, 59.0F);
            }
            ViewUtils.setVisibility(mFreeMenuLayout, View.VISIBLE);
            if (mFreeMenu.getChildCount() > 0 && mFreeMenu.getChildAt(0) instanceof ViewGroup) {
                final ViewGroup g = (ViewGroup) mFreeMenu.getChildAt(0);
                g.post(new FreeMenuLayoutRunnable(this, g));
            }
        }
    }

    /**
     * With selectedEnable true the item selection is cleared and the view redrawn before the menu
     * is hidden.
     */
    @Override
    public final void hideMenu(final boolean selectedEnable) {
        if (selectedEnable) {
            GraphicItemHolder.unselectAll();
            invalidateItemView();
        }
        ViewUtils.setVisibility(mFreeMenuLayout, View.GONE);
    }

    /**
     * Forwards to the presenter, then updates open panels: the text fragment gets the new item
     * only when both items are BackgroundItems and differ, and the filter fragment refreshes when
     * an image item is selected while it is visible.
     */
    @Override
    public final void onSelectionChanged(final GraphicsItem previousItem, final GraphicsItem currentItem) {
        Logger.debug(TAG, "onTouchDownItemAction");
        ((RatioBorderPresenter) mPresenter).onTouchDownItem(previousItem, currentItem);
        if (previousItem instanceof BackgroundItem && currentItem instanceof BackgroundItem) {
            final Fragment fragment = FragmentFactory.findFragmentByActivity(this, ImageTextFragment.class);
            if (fragment != null && previousItem != currentItem) {
                ((ImageTextFragment) fragment).updatePanels((BackgroundItem) currentItem);
            }
        }
        if (GraphicItemHolder.isFreeItem(currentItem) && FragmentVisibility.isFragmentVisible(this, FreeFilterFragment.class)) {
            final FreeFilterFragment fragment = (FreeFilterFragment) FragmentFactory.findFragmentByActivity(this, FreeFilterFragment.class);
            if (fragment != null) {
                fragment.refresh();
            }
        }
    }

    /**
     * Forwards every deletion to the presenter, but only image items change this screen. Removing
     * one always re-enables add. If images remain, a visible filter fragment is refreshed; if none
     * remain, item tools are disabled, the filter fragment is removed and spacing in a nested
     * border fragment is turned off.
     */
    @Override
    public final void onDeleteItem(final GraphicsItem item) {
        Logger.debug(TAG, "onClickDeleteItemAction");
        ((RatioBorderPresenter) mPresenter).onDeleteItem(item);

        if (!(item instanceof FreeImageItem)) {
            return;
        }
        setBottomMenuAddEnabled(true);

        if (GraphicItemHolder.getItems().size() > 0) {
            if (FragmentVisibility.isFragmentVisible(this, FreeFilterFragment.class)) {
                final FreeFilterFragment fragment =
                        (FreeFilterFragment) FragmentFactory.findFragmentByActivity(this, FreeFilterFragment.class);
                if (fragment != null) {
                    fragment.refresh();
                }
            }
        } else {
            setBottomMenuItemEnabled(false);

            FragmentFactory.removeFragment(this, FreeFilterFragment.class);

            if (FragmentVisibility.isFragmentVisible(this, FreeBgRatioBorderFragment.class)) {
                final FreeBgRatioBorderFragment f =
                        (FreeBgRatioBorderFragment) FragmentFactory.findFragmentByActivity(this, FreeBgRatioBorderFragment.class);
                if (f != null) {
                    final FreeBorderFragment fr =
                            (FreeBorderFragment) FragmentFactory.findFragmentByManager(f.getChildFragmentManager(), FreeBorderFragment.class);
                    if (fr != null) {
                        fr.setSpaceEnabled(false);
                    }
                }
            }
        }
    }

    /**
     * Only editable items count; the keyboard opens only while the text fragment is visible.
     */
    @Override
    public final void onEditItem(final GraphicsItem item) {
        Logger.debug(TAG, "onClickEditItemAction");
        if (!GraphicItemHolder.isEditable(item)) {
            return;
        }
        if (FragmentVisibility.isFragmentVisible(this, ImageTextFragment.class)) {
            cn.dreamtobe.kpswitch.util.KeyboardUtil.showKeyboard(mEditText);
        }
    }

    @Override
    public final void onMirrorItem(final GraphicsItem item) {
        Logger.debug(TAG, "onClickMirrorItemAction");
        ((RatioBorderPresenter) mPresenter).onMirrorItem(item);
    }

    @Override
    public final void onDoubleTapItem(final GraphicsItem item) {
        Logger.debug(TAG, "onDoubleTapItemAction");
        ((RatioBorderPresenter) mPresenter).onDoubleTapItem(item);
    }

    @Override
    public final void onSelectionReleased(final GraphicsItem previousItem, final GraphicsItem currentItem) {
        Logger.debug(TAG, "onSingleTapItemAction");
        ((RatioBorderPresenter) mPresenter).onSingleTapItem(previousItem, currentItem);
    }

    /**
     * After the presenter handles the press, a visible filter fragment is refreshed for image
     * items.
     */
    @Override
    public final void onLongPressItem(final GraphicsItem item) {
        ((RatioBorderPresenter) mPresenter).onLongPressItem(item);
        if (GraphicItemHolder.isFreeItem(item) && FragmentVisibility.isFragmentVisible(this, FreeFilterFragment.class)) {
            final FreeFilterFragment fragment = (FreeFilterFragment) FragmentFactory.findFragmentByActivity(this, FreeFilterFragment.class);
            if (fragment != null) {
                fragment.refresh();
            }
        }
    }

    @Override
    public final void onCanvasTap() {
        // A confirmed tap also follows every item tap, so it changes nothing here.
    }

    /**
     * Deselecting a BackgroundItem removes the text fragment.
     */
    @Override
    public final void onDeselectItem(final GraphicsItem item) {
        if (item instanceof BackgroundItem) {
            FragmentFactory.removeFragment(this, ImageTextFragment.class);
        }
    }

    @Override
    public final void onTextResized(final BackgroundItem backgroundItem) {
        if (FragmentVisibility.isFragmentVisible(this, ImageTextFragment.class)) {
            final ImageTextFragment fragment = (ImageTextFragment) FragmentFactory.findFragmentByActivity(this, ImageTextFragment.class);
            if (fragment != null) {
                fragment.updateAlignmentState(backgroundItem);
            }
        }
    }

    /**
     * Ignored while busy or throttled. Type 5 opens stickers unless already visible, 4 the
     * background, ratio and border fragment, 3 the filter fragment, and 6 replaces the top
     * fragment with the text editor using the event's data. Type 10 opens the image selector with
     * the current item count and request code 4096, whose result onActivityResult handles.
     */
    @Subscribe
    public void onEvent(final ToolbarEvent event) {
        if (!ClickThrottle.isAllowed("sclick:button-click") || isBusy) {
            return;
        }

        switch (event.getType()) {
            case 5:
                if (!FragmentVisibility.isFragmentVisible(this, StickerFragment.class)) {
                    FragmentFactory.showFragmentInContainer(this, StickerFragment.class, null, R.id.free_full_fragment, true);
                }
                break;

            case 4:
                FragmentFactory.showFragmentInContainer(this, FreeBgRatioBorderFragment.class, null, R.id.free_full_fragment, true);
                break;

            case 3:
                FragmentFactory.showFragmentInContainer(this, FreeFilterFragment.class, null, R.id.free_full_fragment, true);
                break;

            case 6:
                // The back stack is popped first so the text editor replaces whatever tool
                // fragment was open.
                FragmentFactory.popBackStack2(this);
                FragmentFactory.showFragmentInContainer(this, ImageTextFragment.class, event.getData(), R.id.free_full_fragment, true);
                break;

            case 10:
                final Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("FROM_FREE", true);
                intent.putExtra("FREE_COUNT", items.size());
                intent.setClass(this, ImageSelectorActivity.class);
                startActivityForResult(intent, 4096);
                overridePendingTransition(R.anim.bottom_in, 0);
                break;

            default:
                break;
        }
    }

    /**
     * Refreshes the background list only when it sits inside a visible background, ratio and
     * border fragment; otherwise the event changes nothing here.
     */
    @Subscribe
    public void onEvent(final BackgroundEvent event) {
        FreeBgRatioBorderFragment parentFragment;
        boolean visible = FragmentVisibility.isFragmentVisible(this, FreeBgRatioBorderFragment.class);
        if (visible && (parentFragment =
                (FreeBgRatioBorderFragment) FragmentFactory.findFragmentByActivity(this, FreeBgRatioBorderFragment.class)) != null) {
            FreeBgListFragment fragment = (FreeBgListFragment)
                    FragmentFactory.findFragmentByManager(parentFragment.getChildFragmentManager(), FreeBgListFragment.class);
            if (fragment != null) {
                fragment.refresh();
            }
        }
    }
}
