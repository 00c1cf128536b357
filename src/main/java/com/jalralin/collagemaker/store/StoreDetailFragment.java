/*
 * Shows one store item as a scrolling page: a main image, a text block, then more preview images,
 * under a single action button. The button's label, id and handler follow the item's unlock,
 * download and progress state. onViewCreated registers the fragment for preference changes and
 * CloudStickerManager download events, and each of these calls updateButtonState again;
 * onDestroyView removes both registrations. onClick reads the button's current id to pick
 * download, unlock, buy or use. When storage permission is missing, pendingAction records the
 * chosen action, and onRequestPermissionsResult resumes it once permission is granted.
 */
package com.jalralin.collagemaker.store;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.Pair;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.POTO.PhotoCollage.Editor.R;
import com.bumptech.glide.Glide;
import com.jalralin.baseutils.image.ImageSize;
import com.jalralin.baseutils.log.Logger;
import com.jalralin.baseutils.log.PermissionUtils;
import com.jalralin.collagemaker.activity.ImageEditActivity;
import com.jalralin.collagemaker.activity.MainActivity;
import com.jalralin.collagemaker.activity.adapter.SpaceItemDecoration;
import com.jalralin.collagemaker.activity.collageMakerApplication;
import com.jalralin.collagemaker.activity.fragment.commonfragment.AllowStorageAccessFragment;
import com.jalralin.collagemaker.activity.fragment.stickerfragment.CloudStickerFragment;
import com.jalralin.collagemaker.activity.fragment.stickerfragment.StickerFragment;
import com.jalralin.collagemaker.activity.fragment.stickerfragment.TattooFragment;
import com.jalralin.collagemaker.activity.fragment.utils.FragmentFactory;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.store.bean.PromoParser;
import com.jalralin.collagemaker.store.bean.StoreItem;
import com.jalralin.collagemaker.store.bean.StoreItemText;
import com.jalralin.collagemaker.utils.EventLogger;
import com.jalralin.collagemaker.utils.ScreenUtils;
import com.jalralin.collagemaker.utils.ViewUtils;
import com.cc.promote.utils.NetworkUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreDetailFragment extends Fragment
        implements SharedPreferences.OnSharedPreferenceChangeListener,
        View.OnClickListener,
        CloudStickerManager.StickerDownloadListener {
    private static final String TAG = "StoreDetailFragment";
    private static final String KEY_STORE_STICKER_BEAN = "storeStickerBean";
    private static final String KEY_CLOSE_WHEN_DOWNLOAD_OK = "closeWhenDownloadOK";
    private static final String KEY_CLEAR_MEMORY_WHEN_DESTORY = "clearMemoryWhenDestory";
    private static final String KEY_SHOW_MORE_BUTTON = "showMore";
    private static final String KEY_SHOW_FROM = "from";
    /**
     * Package-private so that the delayed runnables can read it when they run. It stays null until
     * initWith is called or it is rebuilt from the saved bundle, and most methods do nothing while
     * it is null.
     */
    StoreItem storeBean;
    /**
     * Text for the device language, chosen in onViewCreated with fallbacks. It stays null when the
     * item has no locale texts at all.
     */
    private StoreItemText localeItem;
    private View space_view;
    private AppCompatImageView removeAdsButton;
    private View downloadButton;
    private TextView buttonText;
    private TextView descText;
    private ProgressBar progressBar;
    /**
     * Makes showStorageAccessFragment show the access prompt at most once per permission cycle.
     * requestStoragePermission clears it at the start of each cycle.
     */
    private boolean accessFragmentShowing;
    /**
     * Action to resume after a storage permission grant: 1 means download and 2 means unlock. It
     * is set just before requestStoragePermission and is not cleared afterwards.
     */
    private int pendingAction;
    /**
     * When true, a successful download of this item removes the fragment.
     */
    private boolean closeWhenDownloaded;
    /**
     * When true, onDestroy clears Glide's memory cache. It defaults to true, but initWith sets it
     * to false.
     */
    private boolean clearMemoryWhenDestroy = true;
    private boolean showMore;
    /**
     * Holds the rationale flag as it was before the system dialog. After a denial it is compared
     * with the current flag.
     */
    private boolean showPermissionRationale;
    private String from;

    /**
     * Must be called before the fragment is shown, because onViewCreated builds everything from
     * storeBean. from must not be null, or equals throws. For example, with from equal to
     * "StoreListFragment" showMore becomes false, so the detail page opened from the list hides
     * the "more" button. It returns this so calls can be chained.
     */
    public final StoreDetailFragment initWith(StoreItem storeItem, String from) {
        storeBean = storeItem;
        clearMemoryWhenDestroy = false;
        closeWhenDownloaded = false;
        this.from = from;
        showMore = !from.equals(StoreListFragment.class.getSimpleName());
        return this;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_store_detail, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Values from a saved bundle override the ones initWith set.
        if (savedInstanceState != null) {
            closeWhenDownloaded = savedInstanceState.getBoolean(KEY_CLOSE_WHEN_DOWNLOAD_OK);
            clearMemoryWhenDestroy =
                    savedInstanceState.getBoolean(KEY_CLEAR_MEMORY_WHEN_DESTORY);
            showMore = savedInstanceState.getBoolean(KEY_SHOW_MORE_BUTTON);
            from = savedInstanceState.getString(KEY_SHOW_FROM);
        }
        try {
            // The item is rebuilt from its JSON only when no bean is already set, for example
            // after the system has recreated the fragment. A parse error is logged and leaves
            // storeBean null, so the view is left without setup.
            if (savedInstanceState != null && storeBean == null) {
                String json = savedInstanceState.getString(KEY_STORE_STICKER_BEAN);
                if (!TextUtils.isEmpty(json)) {
                    Logger.info(TAG, "restore " + KEY_STORE_STICKER_BEAN + " from bundle");
                    storeBean = StoreItem.parse(new JSONObject(json));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.info(TAG, "restore " + KEY_STORE_STICKER_BEAN + " occur exception");
        }
        // Nothing below runs without an item. In that case the layout is inflated but gets no
        // adapter, no click handlers and no listener registrations.
        if (storeBean != null) {
            String localeString = ScreenUtils.getLanguageCode(view.getContext());
            localeItem = storeBean.storeData.localeTexts.get(localeString);
            // Fallback order: the exact language code, then "en" if that is missing or its title
            // is empty, then the first entry in the map's iteration order. For example, code "fr"
            // with no entry picks "en"; if there is no "en" either, the first stored locale is
            // used. An "en" entry with an empty title is still accepted.
            if (localeItem == null || TextUtils.isEmpty(localeItem.title)) {
                localeItem = storeBean.storeData.localeTexts.get("en");
                if (localeItem == null && storeBean.storeData.localeTexts.size() > 0) {
                    localeItem = storeBean.storeData.localeTexts.entrySet().iterator().next().getValue();
                }
            }
            downloadButton = view.findViewById(R.id.store_download_btn);
            buttonText = (TextView) view.findViewById(R.id.store_text);
            descText = (TextView) view.findViewById(R.id.store_desc);
            progressBar = (ProgressBar) view.findViewById(R.id.store_progress);

            View toolBar = view.findViewById(R.id.store_detail_tool_bar);

            removeAdsButton = (AppCompatImageView)view.findViewById(R.id.btn_removeads);
            removeAdsButton.setOnClickListener(this);
            space_view = view.findViewById(R.id.space);

            // The flag ends up true when ads removal is purchased or unlockType is 0. So the
            // remove-ads button and its spacer show only for a non-zero unlock type without that
            // purchase. For example, unlockType 1 with no purchase shows them.
            boolean removeAdsPurchased = AppPreferences.isRemoveAdsPurchased(getContext());
            if(!removeAdsPurchased && storeBean.unlockType != 0) {
                removeAdsPurchased = false;
            }else{
                removeAdsPurchased = true;
            }
            ViewUtils.setViewVisible(space_view, !removeAdsPurchased);
            ViewUtils.setViewVisible(removeAdsButton, !removeAdsPurchased);

            // Must come after the view fields are assigned, since updateButtonState returns at
            // once while downloadButton is null.
            updateButtonState();
            view.findViewById(R.id.store_back).setOnClickListener(this);
            View more = view.findViewById(R.id.store_more);
            ViewUtils.setViewVisible(more, showMore);
            if (showMore) {
                more.setOnClickListener(this);
            }
            RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycleView);
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
            // Both spacing values are given in dp and converted to pixels for the current screen.
            SpaceItemDecoration itemDecoration = new SpaceItemDecoration(
                    ScreenUtils.dipToPx(getContext(), 11.0f),
                    ScreenUtils.dipToPx(getContext(), 90.0f)
            );
            recyclerView.addItemDecoration(itemDecoration);
            recyclerView.setAdapter(new StoreAdapter(storeBean.storeData));
            recyclerView.addOnScrollListener(new DetailScrollListener(this, toolBar));

            // The preference listener watches for a key equal to storeBean.name, and the download
            // listener watches for events for that name. Both registrations are undone in
            // onDestroyView.
            SharedPreferences preferences = AppPreferences.getPreferences(
                    collageMakerApplication.getContext());
            preferences.registerOnSharedPreferenceChangeListener(this);
            CloudStickerManager.getInstance().addDownloadListener(this);
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // storeBean.json must hold the text that StoreItem.parse accepts, because onViewCreated
        // rebuilds the bean from it.
        if (outState != null && storeBean != null) {
            // Nothing is written when storeBean is null. A later restore then reads the Bundle
            // defaults: false for the three flags and null for from.
            outState.putBoolean(KEY_CLOSE_WHEN_DOWNLOAD_OK, closeWhenDownloaded);
            outState.putBoolean(KEY_CLEAR_MEMORY_WHEN_DESTORY, clearMemoryWhenDestroy);
            outState.putBoolean(KEY_SHOW_MORE_BUTTON, showMore);
            outState.putString(KEY_SHOW_FROM, from);
            outState.putString(KEY_STORE_STICKER_BEAN, storeBean.json);
        }
    }

    /**
     * Recomputes the single action button from preferences and download progress. It changes the
     * button's id, and onClick's switch uses that id to route the next tap. When isStickerUnlocked
     * returns false, getProgress decides the state. null means no download is running: the button
     * shows "use" if the files are present and "free download" if not. Any value other than -1 is
     * a live percentage, and -1 takes the retry path. When isStickerUnlocked returns true,
     * unlockType decides the button: 0 gives free download, 1 gives unlock with the ad icon, and
     * any other value gives buy.
     */
    private void updateButtonState() {
        if (downloadButton == null || storeBean == null) {
            return;
        }

        // Resets the icon and description every time, since only the unlockType 1 case turns them
        // back on.
        buttonText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        descText.setVisibility(View.GONE);
        if (!AppPreferences.isStickerUnlocked(collageMakerApplication.getContext(), storeBean.name)) {
            // A boxed Integer, so null can stand for "no progress entry"; it is distinct from -1.
            Integer percent = CloudStickerManager.getInstance().getProgress(storeBean.name);
            if (percent == null) {
                progressBar.setVisibility(View.GONE);
                if (CloudStickerManager.isStickerDownloaded(storeBean.name)) {
                    buttonText.setText(R.string.use);
                    downloadButton.setBackgroundResource(R.drawable.btn_white_selector2);
                    downloadButton.setId(R.id.store_id_use);
                    downloadButton.setOnClickListener(this);
                    downloadButton.setEnabled(true);
                } else {
                    buttonText.setText(R.string.free_download);
                    downloadButton.setBackgroundResource(R.drawable.btn_blue_selector);
                    downloadButton.setId(R.id.store_id_download);
                    downloadButton.setOnClickListener(this);
                    downloadButton.setEnabled(true);
                }
                progressBar.setVisibility(View.GONE);
                return;
            } else if (percent != -1) {
                // For example, a percent of 42 fills the bar to 42 and shows "42%". The button
                // loses its background and handler and is disabled until a later download event
                // refreshes it.
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(percent);
                buttonText.setText(percent + "%");
                downloadButton.setBackgroundDrawable(null);
                downloadButton.setOnClickListener(null);
                downloadButton.setEnabled(false);
                return;
            } else {
                // -1 takes the retry case, which falls through to the shared lines at the end that
                // set the handler and enable the button.
                progressBar.setVisibility(View.GONE);
                buttonText.setText(R.string.retry);
                downloadButton.setId(R.id.store_id_download);
                downloadButton.setBackgroundResource(R.drawable.btn_red_selector);
            }
        } else {
            progressBar.setVisibility(View.GONE);
            if (storeBean.unlockType == 0) {
                buttonText.setText(R.string.free_download);
                downloadButton.setId(R.id.store_id_download);
                downloadButton.setBackgroundResource(R.drawable.btn_blue_selector);
            } else if (storeBean.unlockType == 1) {
                buttonText.setText(R.string.unlock_for_free);
                descText.setVisibility(View.VISIBLE);
                downloadButton.setBackgroundResource(R.drawable.btn_blue_selector);
                downloadButton.setId(R.id.store_id_unlock);
                buttonText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_playad, 0, 0, 0);
                buttonText.setCompoundDrawablePadding(ScreenUtils.dipToPx(getContext(), 10.0f));
            } else {
                // The buy id, product tag and price text are set only when locale text exists. The
                // tag carries the product id that the buy click passes to startPurchase.
                if (localeItem != null) {
                    downloadButton.setId(R.id.store_id_buy);
                    downloadButton.setTag(storeBean.productId);
                    buttonText.setText(
                            CloudStickerManager.getInstance().getDisplayText(storeBean.productId,
                                    localeItem.price, true));
                }
            }
        }
        // Reached from the retry case and from every branch where isStickerUnlocked is true. It
        // turns the button back on if an earlier progress state had disabled it.
        downloadButton.setOnClickListener(this);
        downloadButton.setEnabled(true);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        SharedPreferences preferences =
                AppPreferences.getPreferences(collageMakerApplication.getContext());
        // Stops preference and download callbacks from reaching a fragment whose views are gone.
        preferences.unregisterOnSharedPreferenceChangeListener(this);
        CloudStickerManager.getInstance().removeDownloadListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears Glide's in-memory images only when the flag is set. initWith sets the flag to
        // false.
        if (clearMemoryWhenDestroy && getActivity() != null)
            Glide.get((Context) getActivity()).clearMemory();
    }

    @Override
    public void onClick(final View view) {
        // Taps that arrive after detach or while the activity is finishing are ignored.
        if (!isAdded() || getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (storeBean == null) {
            return;
        }
        // Analytics label for the entry point: "List" from the store list, "Edit" from
        // CloudStickerFragment, and "Main" otherwise, including when from is null.
        String from = "Main";
        if (this.from != null) {
            if (this.from.equals(StoreListFragment.class.getSimpleName())) {
                from = "List";
            } else if (this.from.equals(CloudStickerFragment.class.getSimpleName()))
                from = "Edit";
        }
        switch (view.getId()) {
            case R.id.store_id_buy:
                CloudStickerManager.getInstance().startPurchase(getActivity(), (String) view.getTag());
                break;
            case R.id.store_id_unlock:
                EventLogger.logEvent(collageMakerApplication.getContext(), "Store", "ClickUnlock", from);
                // The unlock path checks permission first and then network; the download path
                // below checks network first. If unlockSticker returns true and the network is up,
                // a download is posted for 1000 ms later on the main handler.
                if (PermissionUtils.hasStoragePermission(getContext())) {
                    if (CloudStickerManager.getInstance().unlockSticker(getActivity(), storeBean)) {
                        if (!NetworkUtils.isNetworkAvailable(collageMakerApplication.getContext())) {
                            Toast.makeText(
                                    collageMakerApplication.getContext(),
                                    R.string.network_unavailable,
                                    Toast.LENGTH_LONG).show();
                        } else {
                            collageMakerApplication.getMainHandler().postDelayed(
                                    new UnlockDelayedRunnable(this), 1000);
                        }
                    }
                } else {
                    // Records the unlock so that onRequestPermissionsResult can repeat it after a
                    // grant.
                    pendingAction = 2;
                    requestStoragePermission();
                }
                break;
            case R.id.store_id_download:
                EventLogger.logEvent(getContext(), "Store", "Download", from);
                if (!NetworkUtils.isNetworkAvailable(collageMakerApplication.getContext())) {
                    Toast.makeText(collageMakerApplication.getContext(), R.string.network_unavailable,
                            Toast.LENGTH_LONG).show();
                } else if (PermissionUtils.hasStoragePermission(getActivity())) {
                    CloudStickerManager.getInstance().downloadSticker(storeBean);
                } else {
                    // Records the download so that onRequestPermissionsResult can start it after a
                    // grant.
                    pendingAction = 1;
                    requestStoragePermission();
                }
                break;
            case R.id.store_id_use:
                EventLogger.logEvent(collageMakerApplication.getContext(), "Store", "Use", from);
                // StoreActivity and MainActivity each receive the item's name and category
                // directly. Any other host has the item's panel selected in whichever sticker or
                // tattoo fragment is present, and then has both store fragments closed.
                if (getActivity() instanceof StoreActivity) {
                    ((StoreActivity) getActivity()).handleStoreResult(storeBean.name, storeBean.category);
                } else if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).handleStoreResult(storeBean.name, storeBean.category);
                } else {
                    StickerFragment stickerFragment = (StickerFragment) FragmentFactory
                            .findFragmentByActivity((AppCompatActivity) getActivity(), StickerFragment.class);
                    if (stickerFragment != null) {
                        stickerFragment.selectPanel(storeBean.name);
                    }
                    TattooFragment tattooFragment = (TattooFragment) FragmentFactory
                            .findFragmentByActivity((AppCompatActivity) getActivity(), TattooFragment.class);
                    if (tattooFragment != null) {
                        tattooFragment.selectPanel(storeBean.name);
                    }
                    FragmentFactory.removeFragment((AppCompatActivity) getActivity(),
                            StoreDetailFragment.class);
                    FragmentFactory.removeFragment((AppCompatActivity) getActivity(),
                            StoreListFragment.class);
                }
                break;
            case R.id.btn_removeads:
                EventLogger.logEvent(collageMakerApplication.getContext(), "Store", "EntryRemoveAds", "Detail");
                FragmentManager fm = getActivity().getSupportFragmentManager();
                // Puts the remove-ads page on top of this one with a back stack entry, so the back
                // key returns to the detail page. commitAllowingStateLoss lets the commit go ahead
                // even after the state has been saved.
                FragmentTransaction ft = fm.beginTransaction();
                ft.setCustomAnimations(R.anim.store_page_in,
                        R.anim.store_page_out);
                ft.add(R.id.full_screen_fragment_for_store, new RemoveAdsFragment()).addToBackStack(null).commitAllowingStateLoss();
                break;
            case R.id.store_back:
                FragmentFactory.removeFragment((AppCompatActivity) getActivity(),
                        StoreDetailFragment.class);
                break;
            case R.id.store_more:
                EventLogger.logEvent(collageMakerApplication.getContext(), "Store", "More", "");
                // The detail page closes first; a new store list is added only if none is already
                // registered under its class-name tag.
                FragmentFactory.removeFragment((AppCompatActivity) getActivity(),
                        StoreDetailFragment.class);
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                String fragmentTag = StoreListFragment.class.getName();
                Fragment fragment = fragmentManager.findFragmentByTag(fragmentTag);
                if (null == fragment) {
                    fragment = new StoreListFragment();
                    if (storeBean != null && (getActivity() instanceof ImageEditActivity)) {
                        Bundle bundle = new Bundle();
                        // For the edit screen, category 1 maps to StickerFragment's name and any
                        // other category maps to TattooFragment's name, passed as STORE_FROM.
                        bundle.putString("STORE_FROM", storeBean.category == 1 ?
                                StickerFragment.class.getSimpleName() :
                                TattooFragment.class.getSimpleName());
                        fragment.setArguments(bundle);
                    }
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .replace(R.id.full_screen_fragment_for_store, fragment, fragmentTag)
                            .addToBackStack(null)
                            .commitAllowingStateLoss();
                }
                break;
        }
    }

    /**
     * Starts a permission cycle. It saves the current rationale flag, then either shows the
     * explanatory access fragment or makes the system request directly. When the fragment is
     * shown, its retry action makes the real request through PermissionRetryCallback.
     */
    private void requestStoragePermission() {
        accessFragmentShowing = false;
        showPermissionRationale =
                PermissionUtils.shouldShowRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (AppPreferences.shouldShowStorageAccess(getActivity())) {
            AllowStorageAccessFragment fragment = showStorageAccessFragment();
            if (fragment != null) {
                fragment.setStorageAccessCallback(new PermissionRetryCallback(this));
            }
        } else {
            PermissionUtils.requestStoragePermission(this);
        }
    }

    /**
     * Returns null when the prompt was already shown in this cycle, so callers must handle a null
     * fragment.
     */
    private AllowStorageAccessFragment showStorageAccessFragment() {
        AllowStorageAccessFragment fragment = null;
        if (!accessFragmentShowing) {
            accessFragmentShowing = true;
            fragment = FragmentFactory
                    .showAllowStorageAccess((AppCompatActivity) getActivity());
        }
        return fragment;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 2 is handled here; any other code is passed to super again in the else
        // branch.
        if (requestCode == 2) {
            Logger.debug(TAG, "Received response for storage permissions request.");

            // Check if the only required permission has been granted
            if (PermissionUtils.isAllGranted(grantResults)) {
                // After a grant, the manager is refreshed before pendingAction is resumed. Action
                // 1 starts the download at once with no network check. Action 2 repeats the unlock
                // path and posts a PermissionUnlockRunnable 1000 ms later.
                CloudStickerManager.getInstance().refresh();
                if (pendingAction == 1) {
                    CloudStickerManager.getInstance().downloadSticker(storeBean);
                } else if (pendingAction == 2) {
                    if (CloudStickerManager
                            .getInstance()
                            .unlockSticker(getActivity(), storeBean)) {
                        if (!NetworkUtils.isNetworkAvailable(collageMakerApplication.getContext())) {
                            Toast.makeText(
                                    collageMakerApplication.getContext(),
                                    R.string.network_unavailable,
                                    Toast.LENGTH_LONG).show();
                        } else {
                            collageMakerApplication.getMainHandler().postDelayed(
                                    new PermissionUnlockRunnable(this), 1000);
                        }
                    }
                }
                EventLogger.logEvent(getActivity(), "RequestPermissions", "Storage", "true");
            } else {
                EventLogger.logEvent(getActivity(), "RequestPermissions", "Storage", "false");
                // Permission request was denied.
                if (AppPreferences.shouldShowStorageAccess(getActivity())
                        && PermissionUtils.shouldShowRationale(getActivity(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) && showPermissionRationale) {
                    AllowStorageAccessFragment fragment = showStorageAccessFragment();
                    if (fragment != null) {
                        fragment.setStorageAccessCallback(new PermissionDeniedCallback(this));
                    } else {
                        FragmentFactory
                                .showWaitDialog((AppCompatActivity) getActivity());
                    }
                }
                // Every denial is recorded in preferences, whether or not a prompt was shown.
                AppPreferences.markStorageAccessDenied(getActivity());
            }
        } else {
            super.onRequestPermissionsResult(requestCode,
                    permissions, grantResults);
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        Logger.info(TAG, "onSharedPreferenceChanged key = " + key);

        // Recomputes the remove-ads visibility on every preference change, using the same rule as
        // onViewCreated.
        boolean isRemoveAds = AppPreferences.isRemoveAdsPurchased(getContext());
        if(!isRemoveAds && storeBean.unlockType != 0) isRemoveAds = false;else isRemoveAds = true;
        ViewUtils.setViewVisible(space_view, !isRemoveAds);
        ViewUtils.setViewVisible(removeAdsButton, !isRemoveAds);

        // The button is redrawn only when the changed key equals this item's name.
        if (storeBean != null && storeBean.name.equals(key)) {
            updateButtonState();
        }
    }

    @Override
    public final void onDownloadStart(final String stickerId) {
        // Each download callback compares the sticker id with storeBean.name using
        // TextUtils.equals, which also accepts null, and redraws the button only for this item.
        if (storeBean != null && TextUtils.equals(storeBean.name, stickerId)) {
            updateButtonState();
        }
    }

    @Override
    public final void onDownloadProgress(final String stickerId, final int progress) {
        if (storeBean != null && TextUtils.equals(storeBean.name, stickerId)) {
            updateButtonState();
        }
    }

    @Override
    public final void onDownloadSuccess(final String stickerId) {
        if (storeBean != null && TextUtils.equals(storeBean.name, stickerId)) {
            updateButtonState();
            // Closing the fragment here applies only to this item's download and only when
            // closeWhenDownloaded is set.
            if (closeWhenDownloaded) {
                FragmentFactory.removeFragment((AppCompatActivity) getActivity(),
                        StoreDetailFragment.class);
            }
        }
    }

    @Override
    public final void onDownloadFailed(final String stickerId) {
        if (storeBean != null && TextUtils.equals(storeBean.name, stickerId)) {
            updateButtonState();
        }
    }

    /**
     * Holds the views of the single text row: the title, the description and the size.
     */
    private final class TextViewHolder extends RecyclerView.ViewHolder {
        private final TextView descView;
        private final TextView titleView;
        private final TextView sizeView;

        private TextViewHolder(final View view) {
            super(view);
            descView = (TextView) view.findViewById(R.id.store_desc);
            titleView = (TextView) view.findViewById(R.id.store_title);
            sizeView = (TextView) view.findViewById(R.id.store_size);
        }
    }

    /**
     * Holds a preview image together with its loading and reload views, which are handed to
     * ImageLoadTarget.
     */
    private final class ImageViewHolder extends RecyclerView.ViewHolder {
        private final ImageView imageView;
        private final View loadingView;
        private final View reloadView;

        private ImageViewHolder(final View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.store_image);
            loadingView = view.findViewById(R.id.image_loading);
            reloadView = view.findViewById(R.id.image_reload);
        }
    }

    /**
     * Item layout: position 0 is the main image, position 1 is the text block, and positions 2 and
     * up show imageList at index position minus 2. For example, three listed images give five
     * items, and position 4 shows imageList.get(2).
     */
    private final class StoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private PromoParser storeData;
        private int screenWidth;
        private int itemGap;

        StoreAdapter(PromoParser parser) {
            storeData = parser;
            screenWidth = collageMakerApplication.getContext().getResources().getDisplayMetrics().widthPixels;
            // All image rows use the screen width minus this 45 dp gap.
            itemGap = ScreenUtils.dipToPx(getContext(), 45.0f);
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            if (viewType == 1) {
                return new TextViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_store_desc, parent, false));
            } else {
                return new ImageViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_store_image, parent, false));
            }
        }

        // Position 1 holds the description, every other position an image.
        @Override
        public final int getItemViewType(final int position) {
            return position == 1 ? 1 : 0;
        }

        @Override
        public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof TextViewHolder) {
                if (storeBean != null && localeItem != null) {
                    TextViewHolder textHolder = (TextViewHolder) holder;
                    textHolder.titleView.setText(ScreenUtils.getLocalizedText(localeItem.title, getContext()));
                    // The description comes from storeBean.storeData, while the size comes from
                    // the adapter's storeData, which onViewCreated set to that same object.
                    textHolder.descView.setText(storeBean.storeData.descText);
                    textHolder.sizeView.setText(storeData.sizeText);
                }
            } else {
                String imagePath;
                ImageSize imageSize;
                if (position == 0) {
                    imagePath = storeData.imagePath;
                    imageSize = storeData.imageSize;
                } else {
                    Pair<String, ImageSize> image = storeData.imageList.get(position - 2);
                    imagePath = image.first;
                    imageSize = image.second;
                }
                ImageViewHolder imageHolder = (ImageViewHolder) holder;
                // Width is the screen width minus the gap, and height keeps the image's aspect
                // ratio. For example, a 1080 px screen with a 135 px gap gives a width of 945; an
                // 800×600 image then gives round(945 × 600 / 800) = 709. Each side margin is 135 /
                // 2 = 67 because of integer division.
                final int width = screenWidth - itemGap;
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
                params.width = width;
                params.height = Math.round((float) width * imageSize.getHeight() / imageSize.getWidth());
                params.leftMargin = itemGap / 2;
                params.rightMargin = itemGap / 2;
                // The stored path is first resolved to a loadable URL. Glide keeps the source file
                // in its disk cache, skips the fade animation, and passes the path to
                // ImageLoadTarget along with the loading and reload views.
                imagePath = CloudStickerManager.resolveAssetUrl(imagePath);
                Glide.with(StoreDetailFragment.this).load(imagePath).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE).dontAnimate()
                        .into(new ImageLoadTarget(imageHolder.imageView, imageHolder.loadingView,
                                imageHolder.reloadView, imagePath));
            }
        }

        @Override
        public final int getItemCount() {
            // With no data or no image list there are still two rows, for position 0 and position
            // 1.
            return storeData == null || storeData.imageList == null ? 2
                    : storeData.imageList.size() + 2;
        }
    }
}
