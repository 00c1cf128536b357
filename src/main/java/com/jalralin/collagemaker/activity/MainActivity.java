/*
 * Runs the home screen as one RecyclerView: the first row is the feature menu, the middle rows are
 * sticker-store banners taken from CloudStickerManager, and the last row opens the store. Menu
 * taps set pendingEditType and go through openSelectedPage. That opens the editor at once when
 * storage is granted; otherwise it starts a permission request, and onRequestPermissionsResult
 * resumes the same action. Store buttons defer their work the same way through permissionAction
 * and selectedSticker. Download callbacks from the manager become "progress" payload updates for
 * single banner rows. Start-up also handles share intents, runs a GPU probe while no model is
 * stored, starts the sticker update service, and preloads ads until a purchase is recorded.
 */
package com.jalralin.collagemaker.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cc.promote.mobvista.MobvistaSdk;

import com.POTO.PhotoCollage.Editor.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jalralin.baseutils.image.ImageSize;
import com.jalralin.baseutils.log.Logger;
import com.jalralin.baseutils.log.PermissionUtils;
import com.jalralin.collagemaker.activity.fragment.commonfragment.AllowStorageAccessFragment;
import com.jalralin.collagemaker.activity.fragment.utils.FragmentFactory;
import com.jalralin.collagemaker.activity.gallery.adapter.GalleryMediaManager;
import com.jalralin.collagemaker.advertisement.FlipAnimationUtils;
import com.jalralin.collagemaker.advertisement.interstitial.AdType;
import com.jalralin.collagemaker.advertisement.interstitial.InterstitialAdManager;
import com.jalralin.collagemaker.advertisement.present.MoPubWrapperAd;
import com.jalralin.collagemaker.advertisement.present.MoPubWrapperManager;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.appdata.AppState;
import com.jalralin.collagemaker.appdata.AppStateBundle;
import com.jalralin.collagemaker.billing.BillingManager;
import com.jalralin.collagemaker.ga.AnalyticsSession;
import com.jalralin.collagemaker.ga.GaTracker;
import com.jalralin.collagemaker.mvp.base.BasePresenter;
import com.jalralin.collagemaker.imageedit.collagemenu.EditorPresenter;
import com.jalralin.collagemaker.mvp.view.ProgressListener;
import com.jalralin.collagemaker.photoproc.filter.GpuTestChecker;
import com.jalralin.collagemaker.photoproc.filter.GpuTestView;
import com.jalralin.collagemaker.store.CloudStickerManager;
import com.jalralin.collagemaker.store.ImageLoadTarget;
import com.jalralin.collagemaker.store.StoreActivity;
import com.jalralin.collagemaker.store.StoreDetailFragment;
import com.jalralin.collagemaker.store.bean.StoreItem;
import com.jalralin.collagemaker.store.bean.StoreItemText;
import com.jalralin.collagemaker.udpate.SeasonalDirUtils;
import com.jalralin.collagemaker.udpate.StickerUpgradeService;
import com.jalralin.collagemaker.utils.DeviceUtils;
import com.jalralin.collagemaker.utils.EventLogger;
import com.jalralin.collagemaker.utils.ScreenUtils;
import com.jalralin.collagemaker.utils.ViewUtils;
import com.cc.promote.utils.NetworkUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import com.jalralin.collagemaker.advertisement.card.CardAdManager;

/**
 * Registers itself with CloudStickerManager as a download listener in onCreate, and as a data
 * listener in loadStickerList when no local stickers exist. onDestroy clears both, so the shared
 * manager stops calling back into a finished activity.
 */
public class MainActivity extends BaseMvpActivity
        implements SharedPreferences.OnSharedPreferenceChangeListener, View.OnClickListener,
        ProgressListener, CloudStickerManager.StickerDownloadListener, CloudStickerManager.StoreDataListener {
    /**
     * Action to resume after a storage grant: -1 before any request, 1 to download
     * selectedSticker, 2 to unlock it, and 0 after a denial or after the storage explanation is
     * dismissed.
     */
    int permissionAction = -1;
    /**
     * StoreItem read from the tapped button's tag; it is kept so a deferred download or unlock can
     * run once the permission result arrives.
     */
    StoreItem selectedSticker;
    @BindView(R.id.progress)
    View mProgressView;
    @BindView(R.id.main_recyclerview)
    RecyclerView mRecyclerView;
    /**
     * Set by onLoadFailed and cleared by updateStickerStatus; the placeholder banner reads it to
     * choose between its loading view and its reload view.
     */
    boolean loadFailed;
    /**
     * Adapter source: element i is shown at adapter position i + 1, because position 0 is the menu
     * row. It holds either the enabled local stickers sorted by StoreItemComparator or a single
     * placeholder item with category 0.
     */
    private List<StoreItem> stickerList = new ArrayList<>();
    StoreAdapter adapter;
    private Handler handler;
    /**
     * Once true it stays true, because every update ORs the new share result into it. It is
     * carried across recreation through the saved instance state.
     */
    private boolean hasReportedFeedback = false;
    /**
     * True when first-launch share handling returned 2. The permission result then repeats that
     * handling after a grant, or shows a toast after a denial.
     */
    private boolean fromShare = false;
    /**
     * Editor mode waiting on storage permission, -1 when none. Menu taps use 2 for collage, 1 for
     * edit, 32 for free and 16 for multi-fit; the permission result opens that mode and then
     * resets the field to -1.
     */
    private int pendingEditType = -1;
    /**
     * Only written to and read from the instance state in this class.
     */
    private Uri cameraImageUri;
    /**
     * Views of the currently bound menu row, captured during bind while ads are shown. onResume
     * and onPause use them to start and stop the flip animation, and the news tap uses them to
     * reset the icon and label.
     */
    private ImageView funnyAdView;
    private RoundedImageView funnyAdImage;
    private TextView funnyAdText;
    /**
     * Created on the first menu bind that shows ads. onResume reattaches it to the wrapper ad
     * manager, and onDestroy drops it when ads were not removed.
     */
    private MoPubWrapperAd.IconListener adListener;

    // Receives the GPU test result, stores the detected GPU model and removes the test view.
    private static final class MainHandler extends Handler {
        /**
         * Holds the activity weakly so a queued message does not keep a finished activity
         * reachable; when the reference has been cleared, the message is ignored.
         */
        private final WeakReference<MainActivity> activityRef;

        MainHandler(MainActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            MainActivity activity = activityRef.get();
            Logger.info("MainActivity", "HandleMessage Activity=" + activity);
            if (activity != null) {
                switch (msg.what) {
                    // Message code 8 carries the GpuTestView itself in obj. Its model string is
                    // written to preferences only when non-empty, and the test view is removed
                    // from main_layout whether or not a model was found.
                    case 8:
                        if (msg.obj != null) {
                            GpuTestView gpuTestView = (GpuTestView) msg.obj;
                            String gpuModel = gpuTestView.getGpuModel();
                            Logger.info("MainActivity", "HandleMessage gpuModel=" + gpuModel);
                            if (gpuModel != null && !gpuModel.equals("")) {
                                AppPreferences.getPreferences(activity).edit().putString("gpuModel", gpuModel)
                                        .apply();
                                Logger.info("MainActivity", "HandleMessage set gpuModel");
                            }
                            ViewGroup mainLayout = (ViewGroup) activity.findViewById(R.id.main_layout);
                            Logger.info("MainActivity", "HandleMessage mainLayout=" + mainLayout);
                            if (mainLayout != null) {
                                // A failed removal is logged and printed, so the handler returns
                                // normally instead of throwing on the main thread.
                                try {
                                    mainLayout.removeView(gpuTestView);
                                } catch (Exception e) {
                                    Logger.info("MainActivity", "HandleMessage removeView failed");
                                    e.printStackTrace();
                                }
                            }
                        }
                        break;
                }
            }
        }
    }

    @Override
    protected final BasePresenter createPresenter() {
        // Several methods cast mPresenter to EditorPresenter to process share intents and open
        // settings, so this must keep returning that type.
        return new EditorPresenter();
    }

    @Override
    protected final String getTagName() {
        return "MainActivity";
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CloudStickerManager.getInstance().addDownloadListener(this);
        Logger.info("MainActivity", "onCreate=" + this + ", savedInstanceState=" + savedInstanceState);
        // Share handling runs only on a fresh launch with no saved state, so recreating the
        // activity, for example on rotation, does not process the same intent twice.
        if (getIntent() != null && savedInstanceState == null) {
            boolean isFromShare = getIntent().getBooleanExtra("EXTRA_KEY_FROM_SHARE_ACTIVITY", false);
            Logger.info("MainActivity", "from share=" + isFromShare);
            if (isFromShare) {
                int result = ((EditorPresenter) mPresenter).processShareIntent(this, hasReportedFeedback);
                // A result of 2 marks fromShare. Any negative result sets hasReportedFeedback,
                // which otherwise keeps its earlier value.
                fromShare = result == 2;
                hasReportedFeedback = result < 0 || hasReportedFeedback;
            }
        }
        // With storage already granted, the seasonal directory is updated for the device's country
        // code, StickerUpgradeService starts with the seasonal and cloud sticker list addresses,
        // and the gallery media manager opens for image MIME types. Without the grant, the gallery
        // is opened later by the permission result.
        if (PermissionUtils.isStorageGranted(this)) {
            String countryCode = ScreenUtils.getCountryCode(this);
            SeasonalDirUtils.updateSeasonalDir(this, countryCode);
            Intent startSticker = new Intent(this, StickerUpgradeService.class);
            startSticker.putExtra("KEY_STICKER_SEASONAL_UPGRADE_SERVER_URL",
                    "https://cdn.example/cloud-packages/android_sticker_seasonal.json");
            startSticker.putExtra("KEY_STICKER_CLOUD_UPGRADE_SERVER_URL",
                    "https://cdn.example/collage/stickers/android_sticker_packs.json");
            startService(startSticker);
            GalleryMediaManager.getInstance(null).open("image/*");
        }
        // The handler must exist before startTest, because the test posts its result back through
        // it.
        handler = new MainHandler(this);
        // The probe runs only when no GPU model is stored yet, GpuTestChecker asks for a test, and
        // both DeviceUtils.isTablet and DeviceUtils.isChromebook return false.
        if (AppPreferences.getGpuModel(this).isEmpty()
                && AppPreferences.getGpuModel(this).equals("")
                && GpuTestChecker.needsGpuTest(this)
                && !DeviceUtils.isTablet(this) && !DeviceUtils.isChromebook(this)) {
            Logger.info("MainActivity", "Start GPU Test");
            GpuTestView mGpuTestView = new GpuTestView(this);
            ViewGroup mainLayout = (ViewGroup) findViewById(R.id.main_layout);
            // The test view is added at 1x1 pixels, so it runs inside the real layout while taking
            // almost no space; MainHandler removes it once the result arrives.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(1, 1);
            mGpuTestView.setLayoutParams(params);
            mGpuTestView.setVisibility(View.VISIBLE);
            mainLayout.addView(mGpuTestView);
            Logger.info("MainActivity", "Start GPU Test2");
            mGpuTestView.startTest(handler);
        }
        // The list is filled before the adapter is created, so the first getItemCount already
        // counts the stickers or the placeholder.
        loadStickerList();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Falls back to findViewById when view binding has left the field null.
        if (mRecyclerView == null) {
            mRecyclerView = (RecyclerView) findViewById(R.id.main_recyclerview);
        }
        mRecyclerView.setLayoutManager(linearLayoutManager);
        adapter = new StoreAdapter();
        mRecyclerView.setAdapter(adapter);
        // Registered only while ads are shown. It watches the remove-ads key so the menu row can
        // be rebound when that flag changes.
        if (!AppPreferences.isAdsRemoved(this)) {
            AppPreferences.getDefaultPreferences(this).registerOnSharedPreferenceChangeListener(this);
        }
    }

    @Override
    protected final void loadStoreData() {
        CloudStickerManager.getInstance().refresh();
    }

    /**
     * Rebuilds stickerList from the locally stored stickers. With none, the activity subscribes
     * for store data and shows one placeholder item of category 0, which binds as a loading or
     * reload banner. Otherwise only enabled items are kept and then sorted. Example: three local
     * items with one disabled give banners at positions 1 and 2 and the store row at position 3.
     */
    private void loadStickerList() {
        stickerList.clear();
        List<StoreItem> localList = CloudStickerManager.getInstance().getLocalStickers();
        if (localList.size() == 0) {
            CloudStickerManager.getInstance().setDataListener(this);
            StoreItem bean = new StoreItem();
            bean.category = 0;
            stickerList.add(bean);
        } else {
            for (StoreItem item : localList) {
                if (item.enabled) {
                    stickerList.add(item);
                }
            }
            Collections.sort(stickerList, new StoreItemComparator(this));
        }
    }

    /**
     * A null or empty name does nothing. The name and kind go into this activity's intent extras,
     * which the denial path of the permission result removes again. Kind 2 maps to editor mode 1
     * and every other kind to mode 2; a sticker of category 2 therefore opens mode 1, the value
     * the edit menu entry uses.
     */
    public final void handleStoreResult(String name, int kind) {
        if (!TextUtils.isEmpty(name)) {
            getIntent().putExtra("STORE_STICKER_NAME", name);
            getIntent().putExtra("STORE_STICKER_TYPE", kind);
            pendingEditType = (kind == 2) ? 1 : 2;
            openSelectedPage();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs on every onStart, so each return to this screen is reported again.
        GaTracker.sendScreenView("MainActivity");
        AnalyticsSession.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.info("ImageMainPresenter", "processFileSource:" + AppState.getFileSource());
        // AppState.getFileSource tells which picker the editor came back from. Sources 1, 2, 16
        // and 32 reopen the editor with the same value, matching the menu's pendingEditType
        // values. Source 4 is only logged, and other values do nothing.
        switch (AppState.getFileSource()) {
            case 1:
                Logger.info("TesterLog-Select Photo", "编辑页回退到图片单选界面");
                EditorPresenter.openEditor(this,1);
                break;
            case 2:
                Logger.info("TesterLog-Select Photo", "编辑页回退到图片多选界面");
                EditorPresenter.openEditor(this,2);
                break;
            case 4:
                Logger.info("TesterLog-Select Photo", "编辑页回退到拍摄图片界面");
                break;
            case 16:
                Logger.info("TesterLog-Select Photo", "MultiFit回退到图片多选界面");
                EditorPresenter.openEditor(this,16);
                break;
            case 32:
                Logger.info("TesterLog-Select Photo", "Free编辑页回退到图片多选界面");
                EditorPresenter.openEditor(this,32);
                break;
            default:
                break;
        }
        // Repeats on every resume until BillingManager reports a purchase. It initialises the ad
        // SDK, preloads two interstitial types and card ads, restarts the gift animation if a menu
        // row was bound, and reattaches the icon listener before loading the icon ad, because the
        // news tap detaches it.
        if (!BillingManager.getInstance(this).isPurchased()) {
            MobvistaSdk.init();
            InterstitialAdManager.preloadAd(this, AdType.AD_TYPE_PHOTO_UNLOCK_STICKERS);  //加载解锁贴纸插页广告
            InterstitialAdManager.preloadAd(this, AdType.AD_TYPE_PHOTO_AFTER_SAVE);
            CardAdManager.getInstance().loadAd();
            if (funnyAdView != null) {
                FlipAnimationUtils.startFlipAnimation(funnyAdView);
            }
            MoPubWrapperManager.getInstance().setIconListener(adListener);
            MoPubWrapperManager.getInstance().loadAd();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with onResume and the menu bind: the animation started there is stopped while the
        // screen is hidden.
        if (funnyAdView != null) {
            FlipAnimationUtils.stopAnimation(funnyAdView);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Logger.info("MainActivity", "onSaveInstanceState");
        // The camera URI is stored as a string, empty when there is none; onRestoreInstanceState
        // reads both values back through AppStateBundle.
        outState.putBoolean("HAS_REPORT_FEEDBACK", hasReportedFeedback);
        outState.putString("IMAGE_PATH_FROM_CAMERA", cameraImageUri != null ? cameraImageUri.toString() : "");
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Logger.info("MainActivity", "onRestoreInstanceState");
        hasReportedFeedback = AppStateBundle.readHasReportedFeedback(savedInstanceState);
        cameraImageUri = AppStateBundle.readCameraImageUri(savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.info("MainActivity", "onActivityResult start");
        super.onActivityResult(requestCode, resultCode, data);
        // The billing helper sees each result first. When it reports the result as handled, that
        // is only logged, and processing continues with the checks below.
        if (iabUtil != null && iabUtil.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
            Logger.warn("IABManager", "onActivityResult handled by IABUtil.");
        }
        // Every StoreActivity launch in onClick uses request code 100. The returned name and type,
        // where the type defaults to 1, go to handleStoreResult, which ignores an empty name.
        if (requestCode == 100 && data != null) {
            handleStoreResult(data.getStringExtra("STORE_STICKER_NAME"),
                    data.getIntExtra("STORE_STICKER_TYPE", 1));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 2 is handled here as the storage permission answer. pendingEditType is
        // reset at the end whether the permission was granted or not.
        if (requestCode == 2) {
            Logger.debug("MainActivity", "Received response for storage permissions request.");
            // After a grant, store data is refreshed and a pending share is processed again. If no
            // editor mode is waiting, the gallery opens and the stored sticker action resumes;
            // otherwise the editor opens in the waiting mode.
            if (PermissionUtils.isAllGranted(grantResults)) {
                CloudStickerManager.getInstance().refresh();
                if (fromShare) {
                    int result = ((EditorPresenter) mPresenter).processShareIntent(this, hasReportedFeedback);
                    hasReportedFeedback = result < 0 || hasReportedFeedback;
                }
                if (pendingEditType == -1) {
                    GalleryMediaManager.getInstance(null).open("image/*");
                    if (permissionAction == 1) {
                        CloudStickerManager.getInstance().downloadSticker(selectedSticker);
                    } else if (permissionAction == 2) {
                        // When unlockSticker returns true, StoreRefreshRunnable is posted on the
                        // application main handler with a 1000 ms delay, or a network toast is
                        // shown when offline. A false result does nothing more.
                        boolean result = CloudStickerManager.getInstance().unlockSticker(this, selectedSticker);
                        if (result) {
                            if (!NetworkUtils.isNetworkAvailable(collageMakerApplication.getContext())) {
                                Toast.makeText(collageMakerApplication.getContext(), R.string.network_unavailable, Toast.LENGTH_LONG).show();
                            } else {
                                collageMakerApplication.getMainHandler().postDelayed(new StoreRefreshRunnable(this), 1000);
                            }
                        }
                    }
                } else {
                    EditorPresenter.openEditor(this,pendingEditType);
                }
                EventLogger.logEvent(this, "RequestPermissions", "Storage", "true");
            } else {
                if (fromShare) {
                    Toast.makeText(this, R.string.share_without_storage_permission, Toast.LENGTH_SHORT)
                            .show();
                }
                EventLogger.logEvent(this, "RequestPermissions", "Storage", "false");
                // After a denial, the store extras are removed so they are not acted on later, and
                // permissionAction 0 means no sticker action is pending.
                if (getIntent() != null) {
                    getIntent().removeExtra("STORE_STICKER_NAME");
                    getIntent().removeExtra("STORE_STICKER_TYPE");
                }
                permissionAction = 0;
                // The storage explanation can appear again only when AppPreferences allows it and
                // both the current hasPermission check and the snapshot taken in
                // requestStoragePermission return true. If the explanation was already shown in
                // this request cycle, getStorageAccessFragment returns null and a wait dialog is
                // shown instead.
                if (AppPreferences.shouldShowStorageAccess(this)) {
                    if (PermissionUtils.hasPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE")
                            && hasStoragePermission) {
                        AllowStorageAccessFragment fragment = getStorageAccessFragment();
                        if (fragment != null) {
                            fragment.setStorageAccessCallback(new StorageAccessListener(this));
                        } else {
                            FragmentFactory.showWaitDialog(this);
                        }
                    }
                }
                // Recorded after every denial, whether or not the explanation was shown.
                AppPreferences.markStorageAccessAsked(this);
            }
            pendingEditType = -1;
        }
    }

    /**
     * Guards against showing the storage explanation twice in one request cycle.
     * requestStoragePermission clears it, and the first getStorageAccessFragment call after that
     * sets it.
     */
    private boolean requestingStorageAccess;

    /**
     * Returns the newly shown explanation fragment, or null when one has already been shown since
     * the last requestStoragePermission call.
     */
    private AllowStorageAccessFragment getStorageAccessFragment() {
        if (requestingStorageAccess) {
            return null;
        }
        requestingStorageAccess = true;
        return FragmentFactory.showAllowStorageAccess(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // When ads were shown, the wrapper ad manager is switched and adListener is dropped. The
        // preference listener is unregistered here even when onCreate did not register it.
        if (!AppPreferences.isAdsRemoved(this)) {
            MoPubWrapperManager.getInstance().switchWrapper();
            adListener = null;
        }
        // Clears what onCreate and loadStickerList registered with the shared manager, so it stops
        // delivering store data and download events to this instance.
        CloudStickerManager.getInstance().setDataListener(null);
        CloudStickerManager.getInstance().removeDownloadListener(this);
        AppPreferences.getDefaultPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onClick(final View v) {
        // Dispatches on the clicked view's id. onBindViewHolder reassigns the ids and StoreItem
        // tags of banner rows and their buttons, so the same button reaches different cases as its
        // sticker's state changes.
        switch (v.getId()) {
            case R.id.store_id_banner:
                StoreItem tag1 = (StoreItem) v.getTag();
                if (tag1 != null) {
                    EventLogger.logEvent(this, "Store", "MainBanner", tag1.name);
                    // The detail page replaces the full-screen store container with custom
                    // animations and goes on the back stack, so back returns here.
                    // commitAllowingStateLoss lets the commit run even after the state has been
                    // saved.
                    StoreDetailFragment fragment = new StoreDetailFragment().initWith(tag1, MainActivity.class.getSimpleName());
                    getSupportFragmentManager().beginTransaction()
                            .setCustomAnimations(
                                    R.anim.store_page_in,
                                    R.anim.store_page_out,
                                    R.anim.store_page_in,
                                    R.anim.store_page_out
                            )
                            .replace(R.id.full_screen_fragment_for_store, fragment, StoreDetailFragment.class.getName())
                            .addToBackStack(null)
                            .commitAllowingStateLoss();
                } else {
                    EventLogger.logEvent(this, "Store", "MainBanner", "bean = null");
                }
                break;
            case R.id.store_id_buy:
                CloudStickerManager.getInstance();
                // Starts the purchase flow for the productId of the item tagged on the button.
                CloudStickerManager.startPurchase(this, ((StoreItem) v.getTag()).productId);
                break;
            case R.id.store_id_download:
                // Download checks the network first, so taps while offline only show a toast. With
                // storage denied, the sticker is kept and permissionAction 1 lets the permission
                // result start the download.
                EventLogger.logEvent(this, "Store", "Download", "Main");
                if (!NetworkUtils.isNetworkAvailable(collageMakerApplication.getContext())) {
                    Toast.makeText(collageMakerApplication.getContext(), R.string.network_unavailable, Toast.LENGTH_LONG).show();
                    break;
                }
                selectedSticker = (StoreItem) v.getTag();
                if (PermissionUtils.isStorageGranted(this)) {
                    CloudStickerManager.getInstance().downloadSticker(selectedSticker);
                } else {
                    permissionAction = 1;
                    requestStoragePermission();
                }
                break;
            case R.id.store_id_unlock:
                // Unlock checks storage before the network. Without storage, permissionAction 2
                // defers the unlock to the permission result, which repeats the same unlock,
                // network check and delayed refresh.
                selectedSticker = (StoreItem) v.getTag();
                if (PermissionUtils.isStorageGranted(this)) {
                    boolean result = CloudStickerManager.getInstance().unlockSticker(this, selectedSticker);
                    if (result) {
                        if (!NetworkUtils.isNetworkAvailable(collageMakerApplication.getContext())) {
                            Toast.makeText(collageMakerApplication.getContext(), R.string.network_unavailable, Toast.LENGTH_LONG).show();
                        } else {
                            collageMakerApplication.getMainHandler().postDelayed(new StoreReloadRunnable(this),
                                    1000L);
                        }
                    }
                } else {
                    permissionAction = 2;
                    requestStoragePermission();
                }
                break;
            case R.id.store_id_use:
                EventLogger.logEvent(collageMakerApplication.getContext(), "Store", "Use", "Main");
                StoreItem tag2 = (StoreItem) v.getTag();
                // Passes the item's category as the kind, so handleStoreResult picks the editor
                // mode from it.
                handleStoreResult(tag2.name, tag2.category);
                break;

            case R.id.btn_shop1:
                EventLogger.logEvent(this, "Store", "Entry", "More");
                // Uses request code 100, so onActivityResult can route the chosen sticker to
                // handleStoreResult.
                startActivityForResult(new Intent(this, StoreActivity.class), 100);
                break;
            case R.id.btn_setting:
                ((EditorPresenter) mPresenter).showSettings(this);
                EventLogger.logEvent(this, "Main", "Setting", "");
                Logger.info("TesterLog-Ad", "点击Setting");
                break;
            case R.id.home_gift:
                if (this == null) {
                    Logger.info("ImageMainPresenter", "showFunnyAdActivity failed: activity = null");
                } else {
                    // A failed launch is only printed, so the tap still gets logged below.
                    try {
                        startActivity(new Intent(this, FunnyAdActivity.class));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                EventLogger.logEvent(this, "Main", "AppWall", "");
                Logger.info("TesterLog-Ad", "点击首页灯塔");
                break;
            case R.id.home_collage:
                // Each menu entry stores its editor mode before openSelectedPage, which needs it
                // both for an immediate open and for a deferred one.
                pendingEditType = 2;
                openSelectedPage();
                EventLogger.logEvent(this, "Main", "Entrycollage", "collage");
                break;
            case R.id.home_edit:
                pendingEditType = 1;
                EventLogger.logEvent(this, "Main", "Entrycollage", "Edit");
                openSelectedPage();
                break;
            case R.id.home_free:
                pendingEditType = 32;
                EventLogger.logEvent(this, "Main", "Entrycollage", "Free");
                openSelectedPage();
                break;
            case R.id.home_multi_fit:
                pendingEditType = 16;
                EventLogger.logEvent(this, "Main", "Entrycollage", "Multi-Fit");
                openSelectedPage();
                break;
            case R.id.home_news:
                // With ads removed, this entry opens the store with request code 100, like the
                // other store entries. Otherwise it shows the animation ad after marking it
                // exposed, and onResume later reattaches the icon listener.
                if (AppPreferences.isAdsRemoved(this)) {
                    EventLogger.logEvent(this, "Store", "Entry", "Material");
                    startActivityForResult(new Intent(this, StoreActivity.class), 100);
                } else {
                    try {
                        // Reset the ad icon to the default one before showing the animation ad
                        MoPubWrapperManager.getInstance().setIconListener(null);
                        if (funnyAdImage != null) {
                            funnyAdImage.setImageBitmap(null);
                            funnyAdImage.setImageResource(R.drawable.icon_funnyad);
                        }
                        if (funnyAdText != null) {
                            funnyAdText.setText(R.string.home_funnyad_desc);
                        }
                        MoPubWrapperManager.getInstance().markAdExposed();
                        EventLogger.logEvent(this, "Main", "showAnimationAd", "ExposedAd");
                        startActivity(new Intent(this, AnimationAdActivity.class));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    EventLogger.logEvent(this, "Main", "FunnyAd", "");
                }
                break;
            case R.id.btn_shop:
                EventLogger.logEvent(this, "Store", "Entry", "SeeAll");
                // Uses the same request code 100 as the other store entries.
                startActivityForResult(new Intent(this, StoreActivity.class), 100);
                break;
            default:
                break;
        }
    }

    /**
     * When storage is missing, pendingEditType stays set, so a later grant opens that mode from
     * onRequestPermissionsResult.
     */
    private void openSelectedPage() {
        if (PermissionUtils.isStorageGranted(this)) {
            EditorPresenter.openEditor(this,pendingEditType);
        } else {
            requestStoragePermission();
        }
    }

    /**
     * Starts a permission request cycle. It clears the explanation guard and snapshots
     * hasPermission, then either shows the explanation fragment with a StorageGrantListener
     * callback or asks the system directly through PermissionUtils.
     */
    private void requestStoragePermission() {
        requestingStorageAccess = false;
        hasStoragePermission = PermissionUtils.hasPermission(this,
                "android.permission.WRITE_EXTERNAL_STORAGE");
        if (AppPreferences.shouldShowStorageAccess(this)) {
            AllowStorageAccessFragment fragment = getStorageAccessFragment();
            if (fragment != null) {
                fragment.setStorageAccessCallback(new StorageGrantListener(this));
            }
        } else {
            PermissionUtils.requestStoragePermissions(this);
        }
    }

    /**
     * Snapshot taken at the start of each request cycle and read by the denial path of the
     * permission result.
     */
    private boolean hasStoragePermission;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // backKeyHandler gets the key only when no fragment is on the back stack, so an open store
        // detail page is popped by the default handling first.
        if ((FragmentFactory.getBackStackCount(this) == 0) && backKeyHandler.handleBackKey(this, keyCode)) {
            Logger.info("MainActivity", "点击了返回键:" + keyCode);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /** The placeholder banner's reload was pressed: its next bind shows loading again. */
    final void updateStickerStatus() {
        loadFailed = false;
    }

    /** The storage explanation was closed: nothing waits for the permission any more. */
    final void addFragment() {
        pendingEditType = -1;
        permissionAction = 0;
    }

    @Override
    public final void showProgress() {
        // Both progress methods post to the UI thread, so callers on any thread can use them; the
        // runnables do the view work.
        runOnUiThread(new ShowProgressRunnable(this));
    }

    @Override
    public final void hideProgress() {
        runOnUiThread(new HideProgressRunnable(this));
    }

    @Override
    public final void onStickersLoaded(List<StoreItem> localList) {
        Logger.info("MainActivity", "loadSuccess localList.size = " + localList.size());
        // An empty result leaves the current list unchanged, including the placeholder banner.
        if (localList.size() > 0) {
            stickerList.clear();
            for (StoreItem item : localList) {
                if (item.enabled) {
                    stickerList.add(item);
                }
            }
            Collections.sort(stickerList, new StoreItemComparator(this));
            if (adapter != null) {
                // The row count can change, so every row is rebound.
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public final void onLoadFailed() {
        Logger.info("MainActivity", "loadFailed");
        // The flag is set before LoadFailedRunnable is posted, so any placeholder bind after this
        // point shows the reload view.
        loadFailed = true;
        runOnUiThread(new LoadFailedRunnable(this));
    }

    @Override
    public final void onDownloadStart(String stickerName) {
        Logger.info("MainActivity", "downloadStart stickerName = " + stickerName);
        // All four download callbacks only redraw the matching banner; the payload bind reads the
        // current progress from CloudStickerManager again.
        refreshStickerItem(stickerName);
    }

    @Override
    public final void onDownloadProgress(String stickerName, int stickerProgress) {
        refreshStickerItem(stickerName);
    }

    @Override
    public final void onDownloadSuccess(String stickerName) {
        Logger.info("MainActivity", "downloadSuccess stickerName = " + stickerName);
        refreshStickerItem(stickerName);
    }

    @Override
    public final void onDownloadFailed(String stickerName) {
        Logger.info("MainActivity", "downloadFailed stickerName = " + stickerName);
        refreshStickerItem(stickerName);
    }

    /**
     * Sends a "progress" payload to every row whose item name equals name, at position i + 1 to
     * skip the menu row; TextUtils.equals also treats two nulls as equal. Example: a sticker at
     * index 2 updates adapter position 3.
     */
    private void refreshStickerItem(String name) {
        if (adapter != null && stickerList != null) {
            int size = stickerList.size();
            for (int i = 0; i < size; i++) {
                if (TextUtils.equals(name, stickerList.get(i).name)) {
                    adapter.notifyItemChanged(i + 1, "progress");
                }
            }
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        Logger.info("MainActivity", "onSharedPreferenceChanged key = " + key);
        // Only the remove-ads key triggers a full rebind, which switches the menu row between the
        // ad entries and the material entry.
        if (key.equalsIgnoreCase("photocollage.photoeditor.collagemaker.removeads") && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Views of the menu row, which is always at adapter position 0.
     */
    private final class TopViewHolder extends RecyclerView.ViewHolder {
        private final AppCompatImageView settingButton;
        private final ImageView giftButton;
        private final TextView gridText;
        private final TextView editText;
        private final TextView freeText;
        private final TextView multiFitText;
        private final TextView newsText;
        private final View collageButton;
        private final View editButton;
        private final View freeButton;
        private final View multiFitButton;
        private final View newsButton;

        private final View seeAllButton;
        private final RoundedImageView funnyAdImage;
        private final View newsLayout;
        private final View materialImage;
        private final View materialText;

        private TopViewHolder(View itemView) {
            super(itemView);
            settingButton = (AppCompatImageView) itemView.findViewById(R.id.btn_setting);
            giftButton = (ImageView) itemView.findViewById(R.id.home_gift);
            gridText = (TextView) itemView.findViewById(R.id.tv_grid);
            editText = (TextView) itemView.findViewById(R.id.tv_edit);
            freeText = (TextView) itemView.findViewById(R.id.tv_free);
            multiFitText = (TextView) itemView.findViewById(R.id.tv_multi_fit);
            newsText = (TextView) itemView.findViewById(R.id.tv_news);
            collageButton = itemView.findViewById(R.id.home_collage);
            editButton = itemView.findViewById(R.id.home_edit);
            freeButton = itemView.findViewById(R.id.home_free);
            multiFitButton = itemView.findViewById(R.id.home_multi_fit);
            newsButton = itemView.findViewById(R.id.home_news);

            seeAllButton = itemView.findViewById(R.id.btn_shop);
            funnyAdImage = (RoundedImageView) itemView.findViewById(R.id.iv_funnyad);
            newsLayout = itemView.findViewById(R.id.news_layout);
            materialImage = itemView.findViewById(R.id.iv_material);
            materialText = itemView.findViewById(R.id.tv_material);
        }
    }
    /**
     * One store banner or the placeholder. Its loading and reload views are toggled during bind
     * and handed to ImageLoadTarget for real images.
     */
    final class BannerViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleText;
        private final TextView buyButton;
        private final ImageView bannerImage;
        final View loadingView;
        final View reloadView;

        private BannerViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.store_title);
            buyButton = (TextView) itemView.findViewById(R.id.btn_buy);
            bannerImage = (ImageView) itemView.findViewById(R.id.store_banner);
            loadingView = itemView.findViewById(R.id.image_loading);
            reloadView = itemView.findViewById(R.id.image_reload);
        }
    }

    /**
     * The store entry row, always at the last adapter position.
     */
    private final class ShopViewHolder extends RecyclerView.ViewHolder {
        private final TextView shopButton;

        public ShopViewHolder(View itemView) {
            super(itemView);
            shopButton = (TextView) itemView.findViewById(R.id.btn_shop1);
        }
    }

    /**
     * With n items in stickerList, rows are: position 0 the menu, positions 1 to n the banners,
     * and position n + 1 the store entry.
     */
    final class StoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final MainActivity mainActivity = MainActivity.this;
        private int screenWidth;
        private int itemMargin;
        private String languageCode;

        StoreAdapter() {
            // Width comes from the application context's display metrics. The side margin is 5% of
            // it; for example, a 1080 px screen gives a 54 px margin and 972 px banners.
            screenWidth = collageMakerApplication.getContext().getResources().getDisplayMetrics().widthPixels;
            itemMargin = (int) (screenWidth * 0.05);
            // The language code is read once here and later used to pick banner texts.
            languageCode = ScreenUtils.getLanguageCode(MainActivity.this);
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Type 1 gets the menu layout and type 2 the store row; any other type, in practice 0,
            // gets a banner.
            if (viewType == 1) {
                return new TopViewHolder(
                        LayoutInflater.from(viewGroup.getContext())
                                .inflate(R.layout.main_top_item, viewGroup, false));
            }
            if (viewType == 2) {
                return new ShopViewHolder(
                        LayoutInflater.from(viewGroup.getContext())
                                .inflate(R.layout.main_bottom_item, viewGroup, false));
            }
            return new BannerViewHolder(
                    LayoutInflater.from(viewGroup.getContext())
                            .inflate(R.layout.item_store_banner, viewGroup, false));
        }

        // 1: top menu, 2: bottom shop entry, 0: store banner
        @Override
        public final int getItemViewType(int position) {
            // Example: with three stickers getItemCount is 5, so position 0 gives 1, position 4
            // gives 2, and positions 1 to 3 give 0. With an empty list the count is 2, and
            // position 1 is the store row.
            return position == 0 ? 1 : position == getItemCount() - 1 ? 2 : 0;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
            // Partial bind: only banner rows with a non-empty stickerList qualify. The button is
            // redrawn from the download state only when the payloads contain "progress" and
            // isStoreItemUnlocked returns false; everything else falls back to super, which runs
            // the full two-argument bind.
            if (position > 0 && payloads != null && !stickerList.isEmpty() && holder instanceof BannerViewHolder) {
                BannerViewHolder bannerHolder = (BannerViewHolder) holder;
                StoreItem item = stickerList.get(position - 1);
                if (payloads.indexOf("progress") >= 0
                        && !AppPreferences.isStoreItemUnlocked(collageMakerApplication.getContext(), item.name)) {
                    bannerHolder.buyButton.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            0, 0);
                    // A null progress means no download state. The value -1 gives a red retry
                    // button routed to store_id_download. Any other value shows the percentage and
                    // removes the click listener, so taps do nothing while the download runs.
                    Integer progressInt = CloudStickerManager.getInstance().getProgress(item.name);
                    if (progressInt != null) {
                        if (progressInt == -1) {
                            bannerHolder.buyButton.setText(R.string.retry);
                            bannerHolder.buyButton.setBackgroundResource(R.drawable.btn_red_selector);
                            bannerHolder.buyButton.setId(R.id.store_id_download);
                            bannerHolder.buyButton.setTag(item);
                            bannerHolder.buyButton.setOnClickListener(MainActivity.this);
                        } else {
                            bannerHolder.buyButton.setText(progressInt + "%");
                            bannerHolder.buyButton.setBackgroundResource(R.drawable.btn_white_selector2);
                            bannerHolder.buyButton.setTag(item);
                            bannerHolder.buyButton.setOnClickListener(null);
                        }
                    } else {
                        // With no progress, a downloaded sticker gets "use" routed to
                        // store_id_use; any other sticker gets "free" routed to store_id_download.
                        if (CloudStickerManager.isStickerDownloaded(item.name)) {
                            bannerHolder.buyButton.setText(R.string.use);
                            bannerHolder.buyButton.setBackgroundResource(R.drawable.btn_white_selector2);
                            bannerHolder.buyButton.setTag(item);
                            bannerHolder.buyButton.setId(R.id.store_id_use);
                            bannerHolder.buyButton.setOnClickListener(MainActivity.this);
                        } else {
                            bannerHolder.buyButton.setText(R.string.free);
                            bannerHolder.buyButton.setBackgroundResource(R.drawable.btn_white_selector2);
                            bannerHolder.buyButton.setTag(item);
                            bannerHolder.buyButton.setId(R.id.store_id_download);
                            bannerHolder.buyButton.setOnClickListener(MainActivity.this);
                        }
                    }
                } else {
                    super.onBindViewHolder(holder, position, payloads);
                }
            } else {
                super.onBindViewHolder(holder, position, payloads);
            }
        }

        @Override
        public final void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof TopViewHolder) {
                TopViewHolder topHolder = (TopViewHolder) holder;
                // Fonts are applied on every bind, first the app font and then the locale-specific
                // one.
                ViewUtils.applyFont(MainActivity.this, topHolder.gridText);
                ViewUtils.applyFont(MainActivity.this, topHolder.editText);
                ViewUtils.applyFont(MainActivity.this, topHolder.freeText);
                ViewUtils.applyFont(MainActivity.this, topHolder.multiFitText);
                ViewUtils.applyFont(MainActivity.this, topHolder.newsText);
                ScreenUtils.applyLocaleFont(topHolder.gridText, MainActivity.this);
                ScreenUtils.applyLocaleFont(topHolder.editText, MainActivity.this);
                ScreenUtils.applyLocaleFont(topHolder.freeText, MainActivity.this);
                ScreenUtils.applyLocaleFont(topHolder.multiFitText, MainActivity.this);
                ScreenUtils.applyLocaleFont(topHolder.newsText, MainActivity.this);
                topHolder.collageButton.setOnClickListener(MainActivity.this);
                topHolder.editButton.setOnClickListener(MainActivity.this);
                topHolder.freeButton.setOnClickListener(MainActivity.this);
                topHolder.multiFitButton.setOnClickListener(MainActivity.this);
                topHolder.newsButton.setOnClickListener(MainActivity.this);
                topHolder.seeAllButton.setOnClickListener(MainActivity.this);
                topHolder.settingButton.setOnClickListener(MainActivity.this);

                // With ads removed, the gift and news ad views are hidden and the news entry shows
                // the material icon and label; otherwise the ad views return and the label is
                // reset.
                if (AppPreferences.isAdsRemoved(MainActivity.this)) {
                    ViewUtils.setVisible(topHolder.giftButton, false);
                    ViewUtils.setVisible(topHolder.newsLayout, false);
                    ViewUtils.setVisible(topHolder.materialImage, true);
                    topHolder.newsText.setText(R.string.material);
                } else {
                    ViewUtils.setVisible(topHolder.giftButton, true);
                    ViewUtils.setVisible(topHolder.newsLayout, true);
                    ViewUtils.setVisible(topHolder.materialImage, false);
                    topHolder.newsText.setText(R.string.home_funnyad_desc);
                    topHolder.giftButton.setOnClickListener(MainActivity.this);

                    FlipAnimationUtils.startFlipAnimation(topHolder.giftButton);
                    // Captures this row's views for the activity, so resume, pause and the news
                    // tap act on the row that is currently bound.
                    funnyAdView = topHolder.giftButton;
                    funnyAdImage = topHolder.funnyAdImage;
                    funnyAdText = topHolder.newsText;
                    // Only the first bind with ads creates the icon listener and starts the icon
                    // ad load; later rebinds keep the existing listener.
                    if (adListener == null) {
                        if (topHolder.funnyAdImage != null) {
                            topHolder.funnyAdImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        }
                        adListener = new AdIconListener(MainActivity.this, topHolder.funnyAdImage, topHolder.newsText);
                        MoPubWrapperManager.getInstance().setIconListener(adListener);
                        MoPubWrapperManager.getInstance().loadAd();
                    }
                }
                ViewGroup.MarginLayoutParams marginLayoutParams1 =
                        (ViewGroup.MarginLayoutParams) topHolder.seeAllButton.getLayoutParams();
                // Margins go on the end side of see-all and the start side of the material text,
                // with left and right chosen by ScreenUtils.isRtlLayout. Example: left-to-right on
                // 1080 px gives see-all a right margin of 54 and the material text a left margin
                // of 54.
                if (ScreenUtils.isRtlLayout(MainActivity.this)) {
                    marginLayoutParams1.leftMargin = itemMargin;
                } else {
                    marginLayoutParams1.rightMargin = itemMargin;
                }
                topHolder.seeAllButton.setLayoutParams(marginLayoutParams1);

                ViewGroup.MarginLayoutParams marginLayoutParams2 =
                        (ViewGroup.MarginLayoutParams) topHolder.materialText.getLayoutParams();
                if (ScreenUtils.isRtlLayout(MainActivity.this)) {
                    marginLayoutParams2.rightMargin = itemMargin;
                } else {
                    marginLayoutParams2.leftMargin = itemMargin;
                }
                topHolder.materialText.setLayoutParams(marginLayoutParams2);
            } else {
                if (holder instanceof BannerViewHolder) {
                    // position - 1 maps the row back to stickerList, because position 0 is the
                    // menu.
                    StoreItem item = stickerList.get(position - 1);
                    if (item != null) {
                        ViewGroup.MarginLayoutParams marginLayoutParams =
                                (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
                        marginLayoutParams.leftMargin = itemMargin;
                        marginLayoutParams.rightMargin = itemMargin;
                        BannerViewHolder bannerHolder = (BannerViewHolder) holder;
                        // The placeholder is 90% of the screen width, and its height is width *
                        // 221 / 483 in integer math. Example: on 1080 px the width is 972 and the
                        // height is 444.
                        if (item.category == 0) {
                            int width = (int) (screenWidth * 0.9);
                            int height = width * 221 / 483;
                            ViewGroup.LayoutParams params = bannerHolder.bannerImage.getLayoutParams();
                            params.height = height;
                            params.width = width;
                            bannerHolder.bannerImage.setLayoutParams(params);
                            bannerHolder.bannerImage.setImageResource(R.drawable.store_placeholder_light);
                            bannerHolder.reloadView.setOnClickListener(new StoreOpenClickListener(this, bannerHolder));
                            boolean networkAvailable = NetworkUtils.isNetworkAvailable(MainActivity.this);
                            // Exactly one of the two views is visible: loading when there is no
                            // failure and the network is up, reload when loading failed or the
                            // device is offline.
                            ViewUtils.setVisible(bannerHolder.loadingView, !loadFailed && networkAvailable);
                            ViewUtils.setVisible(bannerHolder.reloadView, loadFailed || !networkAvailable);
                            ViewUtils.setVisible(bannerHolder.buyButton, false);
                            ViewUtils.setVisible(bannerHolder.titleText, false);
                        } else {
                            // Real items set visibility explicitly, because a recycled holder may
                            // have shown the placeholder before.
                            ViewUtils.setVisible(bannerHolder.loadingView, false);
                            ViewUtils.setVisible(bannerHolder.reloadView, false);
                            ViewUtils.setVisible(bannerHolder.buyButton, true);
                            ViewUtils.setVisible(bannerHolder.titleText, true);
                            String color = item.info.color;
                            // An empty color gives -1, which is opaque white as an ARGB int;
                            // otherwise the string goes through Color.parseColor.
                            int textColor =
                                    TextUtils.isEmpty(color) ? -1 : Color.parseColor(color);
                            bannerHolder.titleText.setTextColor(textColor);
                            // Text lookup order: the device language, then "en", then the first
                            // entry of the map. infoText stays null only when the map is empty.
                            StoreItemText infoText = item.info.texts.get(languageCode);
                            if (infoText == null || TextUtils.isEmpty(infoText.title)) {
                                infoText = item.info.texts.get("en");
                                if (infoText == null && item.info.texts.size() > 0) {
                                    infoText = item.info.texts.entrySet().iterator().next()
                                            .getValue();
                                }
                            }

                            // Clears any icon left from a recycled row; only the unlock case adds
                            // the play icon back.
                            bannerHolder.buyButton.setCompoundDrawablesWithIntrinsicBounds(
                                    0, 0, 0, 0);

                            // When isStoreItemUnlocked returns true, unlockType 0 shows a free
                            // download, 1 shows a free unlock with the play icon, and any other
                            // value shows the price from getDisplayText. The title is set only
                            // when some text was found.
                            if (AppPreferences.isStoreItemUnlocked(collageMakerApplication.getContext(), item.name)) {
                                if (infoText != null) {
                                    if (item.unlockType == 0) {
                                        bannerHolder.buyButton.setText(R.string.free);
                                        bannerHolder.buyButton.setBackgroundResource(R.drawable.btn_white_selector2);
                                        bannerHolder.buyButton.setId(R.id.store_id_download);
                                    } else if (item.unlockType == 1) {
                                        bannerHolder.buyButton.setText(R.string.free);
                                        bannerHolder.buyButton.setId(R.id.store_id_unlock);
                                        bannerHolder.buyButton.setBackgroundResource(R.drawable.btn_white_selector2);
                                        bannerHolder.buyButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_playad1, 0, 0, 0);
                                    } else {
                                        CharSequence priceText = CloudStickerManager.getInstance().getDisplayText(
                                                item.productId, infoText.price, false
                                        );
                                        bannerHolder.buyButton.setText(priceText);
                                    }
                                    bannerHolder.titleText.setText(ScreenUtils.getLocalizedText(infoText.title, MainActivity.this));
                                }
                                bannerHolder.buyButton.setOnClickListener(MainActivity.this);
                            } else {
                                if (infoText != null) {
                                    bannerHolder.titleText.setText(ScreenUtils.getLocalizedText(infoText.title, MainActivity.this));
                                }
                                // Otherwise the button follows the download state, in the same way
                                // as the progress payload path.
                                Integer progressInt = CloudStickerManager.getInstance().getProgress(item.name);
                                if (progressInt != null) {
                                    if (progressInt == -1) {
                                        bannerHolder.buyButton.setText(R.string.retry);
                                        bannerHolder.buyButton.setBackgroundResource(R.drawable.btn_red_selector);
                                        bannerHolder.buyButton.setId(R.id.store_id_download);
                                        bannerHolder.buyButton.setOnClickListener(MainActivity.this);
                                    } else {
                                        bannerHolder.buyButton.setText(progressInt + "%");
                                        bannerHolder.buyButton.setBackgroundResource(R.drawable.btn_white_selector2);
                                        bannerHolder.buyButton.setOnClickListener(null);
                                    }
                                } else {
                                    if (CloudStickerManager.isStickerDownloaded(item.name)) {
                                        bannerHolder.buyButton.setText(R.string.use);
                                        bannerHolder.buyButton.setBackgroundResource(R.drawable.btn_white_selector2);
                                        bannerHolder.buyButton.setId(R.id.store_id_use);
                                    } else {
                                        bannerHolder.buyButton.setText(R.string.free);
                                        bannerHolder.buyButton.setBackgroundResource(R.drawable.btn_white_selector2);
                                        bannerHolder.buyButton.setId(R.id.store_id_download);
                                    }
                                    bannerHolder.buyButton.setOnClickListener(MainActivity.this);
                                }
                            }
                            // Both branches tag the button with the item, so onClick can read it
                            // whatever id it now has.
                            bannerHolder.buyButton.setTag(item);
                            final ImageSize imageSize = item.info.imageSize;
                            String imageUrl = item.info.url;
                            int width = (int) (screenWidth * 0.9);
                            // The height keeps the image's aspect ratio. Example: a 600x300 image
                            // at width 972 gets a height of 486.
                            int height = Math.round((float) width * imageSize.getHeight() / imageSize.getWidth());
                            bannerHolder.bannerImage.getLayoutParams().width = width;
                            bannerHolder.bannerImage.getLayoutParams().height = height;
                            // The whole row is tagged and given the store_id_banner id, so tapping
                            // it opens the detail page in onClick.
                            bannerHolder.itemView.setTag(item);
                            bannerHolder.itemView.setId(R.id.store_id_banner);
                            bannerHolder.itemView.setOnClickListener(MainActivity.this);
                            // Real banners get a 6 dp bottom margin, converted to pixels.
                            marginLayoutParams.bottomMargin = ScreenUtils.dpToPx(MainActivity.this, 6.0f);
                            String uri = CloudStickerManager.resolveAssetUrl(imageUrl);
                            // The URL is resolved by CloudStickerManager. Glide caches the source
                            // data on disk, shows the placeholder while loading, skips the fade,
                            // and lets ImageLoadTarget switch the loading and reload views.
                            Glide.with(MainActivity.this)
                                    .load(uri)
                                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                    .placeholder(R.drawable.store_placeholder_light)
                                    .dontAnimate()
                                    .into(new ImageLoadTarget(bannerHolder.bannerImage, bannerHolder.loadingView, bannerHolder.reloadView, uri));
                        }
                    }
                } else if (holder instanceof ShopViewHolder) {
                    ((ShopViewHolder) holder).shopButton.setOnClickListener(MainActivity.this);
                }
            }
        }

        @Override
        public final int getItemCount() {
            // The extra 2 rows are the menu at the top and the store entry at the bottom.
            return stickerList.size() + 2;
        }
    }
}
