/*
 * Shows the sticker store as a scrolling list of item banners and handles the purchase, download,
 * unlock and use buttons on each row. On creation it takes the server item list from the
 * CloudStickerManager singleton, filters it by the screen that opened the store, and refilters in
 * onReady when the manager finishes setup. StoreAdapter binds an optional remove-ads banner at
 * adapter position 0 followed by the filtered items, and download callbacks repaint single rows
 * through a "progress" payload. Download and unlock actions that need storage permission are
 * remembered in selectedItem and pendingAction until onRequestPermissionsResult replays them.
 * Listeners are added in onCreate/onViewCreated and removed in the matching
 * onDestroy/onDestroyView.
 */
package com.jalralin.collagemaker.store;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.POTO.PhotoCollage.Editor.R;
import com.bumptech.glide.Glide;
import com.jalralin.baseutils.image.ImageSize;
import com.jalralin.baseutils.log.Logger;
import com.jalralin.baseutils.log.PermissionUtils;
import com.jalralin.collagemaker.billing.BillingManager;
import com.jalralin.collagemaker.activity.MainActivity;
import com.jalralin.collagemaker.activity.adapter.SpaceItemDecoration;
import com.jalralin.collagemaker.activity.collageMakerApplication;
import com.jalralin.collagemaker.activity.fragment.commonfragment.AllowStorageAccessFragment;
import com.jalralin.collagemaker.activity.fragment.stickerfragment.StickerFragment;
import com.jalralin.collagemaker.activity.fragment.stickerfragment.TattooFragment;
import com.jalralin.collagemaker.activity.fragment.utils.FragmentFactory;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.store.bean.SalePromoItem;
import com.jalralin.collagemaker.store.bean.StoreItem;
import com.jalralin.collagemaker.store.bean.StoreItemText;
import com.jalralin.collagemaker.utils.EventLogger;
import com.jalralin.collagemaker.utils.ScreenUtils;
import com.cc.promote.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as click handler for every row button and the toolbar, as shared-preference listener for
 * the remove-ads flag, and as download and setup listener of CloudStickerManager.
 */
public class StoreListFragment extends Fragment implements SharedPreferences.OnSharedPreferenceChangeListener, View.OnClickListener, CloudStickerManager.StickerDownloadListener, CloudStickerManager.SetupListener {
    /**
     * Filtered rows shown by the adapter; refilled in place by filterItems, so the adapter keeps
     * reading the same list instance.
     */
    private List<StoreItem> items = new ArrayList<>();
    /**
     * Set in onViewCreated; chooses the placeholder drawable used while item banners load.
     */
    boolean isMainStore;
    StoreAdapter adapter;
    /**
     * Remove-ads banner data from CloudStickerManager.getSalePromo(); may be null, in which case
     * the banner uses default image, title and price.
     */
    private SalePromoItem storeData;
    /**
     * Defaults to the MainActivity simple name; a "STORE_FROM" argument replaces it and decides
     * filtering, colours, title and whether a banner row exists.
     */
    private String fromSource = MainActivity.class.getSimpleName();

    /**
     * 选中的商品，用于存储权限请求完成后触发对应的操作
     */
    StoreItem selectedItem;
    /**
     * Either 1 (download) or 2 (unlock), set in onClick just before a storage permission request
     * and read when the result arrives.
     */
    private int pendingAction;

    /**
     * 每次请求权限只弹出一次存储权限说明框，避免重复弹框提示
     */
    private boolean permissionRequested;

    /**
     * 请求存储权限前记录的检查结果，在权限被拒绝时使用
     */
    private boolean shouldShowStorageRationale;

    /**
     * Reads the caller tag from the arguments before filtering, because filterItems compares
     * against fromSource.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if(bundle!=null){
            fromSource = bundle.getString("STORE_FROM");
        }
        List<StoreItem> allItems = CloudStickerManager.getInstance().getServerStickers();
        storeData = CloudStickerManager.getInstance().getSalePromo();
        // The setup callback is registered before refresh is requested, so setup that completes
        // after this point can reach onReady.
        CloudStickerManager.getInstance().setSetupCallback(this);
        // An empty cached list starts a refresh and leaves items empty for now; otherwise the
        // cached list is filtered at once.
        if (allItems.isEmpty()) {
            CloudStickerManager.getInstance().refresh();
        } else {
            filterItems(allItems);
        }
    }

    /**
     * Main-store callers keep every item whose unlockType is not -1; any other caller also
     * requires category 2 when the source is TattooFragment and category 1 otherwise. For example
     * an item with unlockType 0 and category 1 shows in the main store and the sticker store but
     * not the tattoo store.
     */
    private void filterItems(List<StoreItem> allItems) {
        items.clear();
        if(fromSource.equalsIgnoreCase(MainActivity.class.getSimpleName())) {
            for (StoreItem item : allItems) {
                if (item.unlockType != -1) {
                    items.add(item);
                }
            }
        }else{
            int camera_category = 1;
            if(fromSource.equalsIgnoreCase(TattooFragment.class.getSimpleName())){
                camera_category = 2;
            }
            for (StoreItem item : allItems) {
                if (item.unlockType != -1 && item.category == camera_category) {
                    items.add(item);
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_store_list, container, false);
    }

    /**
     * Styles the page according to fromSource, wires the toolbar buttons, builds the list and
     * starts listening for preference and download changes.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (items == null) {
            return;
        }
        isMainStore = fromSource.equalsIgnoreCase(MainActivity.class.getSimpleName());
        boolean isTattooStore = fromSource.equalsIgnoreCase(TattooFragment.class.getSimpleName());
        View toolbarLayout = view.findViewById(R.id.toolbar_layout);
        view.setBackgroundColor(isMainStore ? Color.parseColor("#F8F8F8") : getResources().getColor(R.color.gray_color));
        toolbarLayout.setBackgroundColor(isMainStore ? Color.parseColor("#F8F8F8") : getResources().getColor(R.color.gray_color));
        TextView txtTitle = view.findViewById(R.id.btn_text_back);
        txtTitle.setTextColor(isMainStore ? Color.parseColor("#272727") : Color.WHITE);
        if (isMainStore) {
            txtTitle.setText(R.string.material);
        }else if(isTattooStore){
            txtTitle.setText(R.string.body);
        } else {
            txtTitle.setText(R.string.sticker_text);
        }
        AppCompatImageView backImg = view.findViewById(R.id.btn_back);
        backImg.setImageResource(isMainStore ? R.drawable.icon_back_black : R.drawable.icon_back);
        backImg.setOnClickListener(this);

        View restoreView = view.findViewById(R.id.btn_restore);
        restoreView.setOnClickListener(this);
        RecyclerView recyclerView = view.findViewById(R.id.recycleView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(recyclerView.getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        int topOffset = (int) getResources().getDimension(R.dimen.toolbar_height);
        // Adds the toolbar height as top spacing so the first row is not drawn under the toolbar.
        recyclerView.addItemDecoration(new SpaceItemDecoration(topOffset, 0));
        // The adapter is kept in a field because download and preference callbacks notify it
        // directly.
        recyclerView.setAdapter(adapter = new StoreAdapter());
        recyclerView.addOnScrollListener(new ListScrollListener(this, toolbarLayout));

        // Registered here and unregistered in onDestroyView, so the two calls must stay paired
        // with the view lifecycle.
        AppPreferences.getPreferences(collageMakerApplication.getContext()).registerOnSharedPreferenceChangeListener(this);
        CloudStickerManager.getInstance().addDownloadListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (items == null) {
            getActivity().getSupportFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    /**
     * The adapter field is nulled first, so download or preference callbacks that arrive after the
     * view is gone return early instead of touching a dead list.
     */
    @Override
    public void onDestroyView() {
        adapter = null;
        super.onDestroyView();
        AppPreferences.getPreferences(collageMakerApplication.getContext()).unregisterOnSharedPreferenceChangeListener(this);
        CloudStickerManager.getInstance().removeDownloadListener(this);
        // Clears any RestoreCallback set by the restore button, since it holds this fragment and
        // its progress dialog.
        BillingManager.getInstance(collageMakerApplication.getContext()).setBackupCallback((BillingManager.BackupCallback) null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with setSetupCallback(this) in onCreate so onReady is no longer delivered to a
        // destroyed fragment.
        CloudStickerManager.getInstance().setSetupCallback(null);
        if (getActivity() != null) {
            // Frees Glide's in-memory image cache of the banners loaded by this page.
            Glide.get((Context) getActivity()).clearMemory();
        }
    }

    /**
     * Dispatches on the clicked view's id; row buttons get their id reassigned during binding, so
     * the same button can reach different cases depending on the item's state.
     */
    @Override
    public void onClick(View view) {
        // Ignores clicks arriving while the fragment is detached or its activity is finishing,
        // since every branch uses getActivity().
        if (!isAdded() || getActivity() == null || getActivity().isFinishing() || items == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_back:
                // Inside StoreActivity the back press closes the page; in other hosts the fragment
                // is removed through FragmentFactory.
                if (getActivity() instanceof StoreActivity) {
                    getActivity().onBackPressed();
                } else {
                    FragmentFactory.removeFragment((AppCompatActivity) getActivity(), StoreListFragment.class);
                }
                break;
            case R.id.btn_restore:
                // The cancelable dialog is handed to RestoreCallback, which is registered with
                // BillingManager before the restore starts so the result can reach it.
                ProgressDialog dialog = ProgressDialog.show(view.getContext(), null, getString(R.string.loading_progress_title));
                dialog.setCancelable(true);
                BillingManager.getInstance(collageMakerApplication.getContext()).setBackupCallback(new RestoreCallback(this, dialog));

                CloudStickerManager.getInstance().restorePurchases();
                break;
            case R.id.store_id_buy:
                // Used by the remove-ads banner button, whose tag is the product id string rather
                // than a StoreItem.
                CloudStickerManager.getInstance().startPurchase(getActivity(), (String) view.getTag());
                break;
            case R.id.store_id_download:
                EventLogger.logEvent(getContext(), "Store", "Download", "List");
                // Network is checked before permission, so offline taps only show a toast and
                // leave selectedItem and pendingAction unchanged.
                if (!NetworkUtils.isNetworkAvailable(collageMakerApplication.getContext())) {
                    Toast.makeText(collageMakerApplication.getContext(), R.string.network_unavailable, Toast.LENGTH_LONG).show();
                } else {
                    selectedItem = (StoreItem) view.getTag();
                    if (PermissionUtils.hasStoragePermission(getActivity())) {
                        CloudStickerManager.getInstance().downloadSticker(selectedItem);
                    } else {
                        // Records the download so onRequestPermissionsResult can replay it once
                        // storage access is granted.
                        pendingAction = 1;
                        requestStoragePermission();
                    }
                }
                break;
            case R.id.store_id_unlock:
                selectedItem = (StoreItem) view.getTag();
                if (PermissionUtils.hasStoragePermission(getContext())) {
                    // Only when unlockSticker returns true is a download scheduled, after a 1000
                    // ms delay on the main handler; without network only a toast is shown.
                    if (CloudStickerManager.getInstance().unlockSticker(getActivity(), selectedItem)) {
                        if (!NetworkUtils.isNetworkAvailable(collageMakerApplication.getContext())) {
                            Toast.makeText(collageMakerApplication.getContext(), R.string.network_unavailable, Toast.LENGTH_LONG).show();
                        } else {
                            collageMakerApplication.getMainHandler().postDelayed(new ListDownloadRunnable(this), 1000);
                        }
                    }
                } else {
                    // Records the unlock so it is retried after the permission result.
                    pendingAction = 2;
                    requestStoragePermission();
                }
                break;
            case R.id.store_id_use:
                EventLogger.logEvent(collageMakerApplication.getContext(),
                        "Store", "Use", "List");
                StoreItem item = (StoreItem) view.getTag();
                // StoreActivity hosts receive the item name and category; other hosts get the
                // panel selected in whichever sticker or tattoo fragment is present, then the
                // store closes.
                if (getActivity() instanceof StoreActivity) {
                    ((StoreActivity) getActivity()).handleStoreResult(item.name, item.category);
                } else {
                    StickerFragment foregroundFragment = (StickerFragment) FragmentFactory.findFragmentByActivity((AppCompatActivity) getActivity(), StickerFragment.class);
                    if (foregroundFragment != null) {
                        foregroundFragment.selectPanel(item.name);
                    }
                    TattooFragment tattooFragment = (TattooFragment) FragmentFactory.findFragmentByActivity((AppCompatActivity) getActivity(), TattooFragment.class);
                    if(tattooFragment != null){
                        tattooFragment.selectPanel(item.name);
                    }
                    FragmentFactory.removeFragment((AppCompatActivity) getActivity(), StoreListFragment.class);
                }
                break;
            default:
                // Reached by taps on a row itself, and by price buttons whose id was set to
                // btn_buy, since that id has no case of its own.
                if (view.getTag() instanceof StoreItem) {
                    StoreItem storeItem = (StoreItem) view.getTag();
                    EventLogger.logEvent(getContext(), "Store", "Banner", storeItem.name);
                    // Opens the detail page over the store on the back stack, so back returns to
                    // this list.
                    Fragment fragment = new StoreDetailFragment().initWith(storeItem, StoreListFragment.class.getSimpleName());
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .setCustomAnimations(R.anim.store_page_in, R.anim.store_page_out, R.anim.store_page_in, R.anim.store_page_out)
                            .add(R.id.full_screen_fragment_for_store, fragment, StoreDetailFragment.class.getName()).addToBackStack(null)
                            .commitAllowingStateLoss();
                } else if (view.getTag() instanceof String && "photocollage.photoeditor.collagemaker.removeads".equals(view.getTag())) {
                    EventLogger.logEvent(collageMakerApplication.getContext(), "Store", "EntryRemoveAds", "List");
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .setCustomAnimations(R.anim.store_page_in, R.anim.store_page_out)
                            .add(R.id.full_screen_fragment_for_store, new RemoveAdsFragment()).addToBackStack(null).commitAllowingStateLoss();
                }
                break;
        }
    }

    /**
     * Resets the once-per-request flag and stores the rationale state before asking, because
     * onRequestPermissionsResult compares it with the state after the dialog.
     */
    private void requestStoragePermission() {
        permissionRequested = false;
        shouldShowStorageRationale = PermissionUtils.shouldShowRationale(getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE");
        // After an earlier recorded denial the explanation fragment is shown instead of the system
        // dialog, and its callback retries the request.
        if (AppPreferences.isStoragePermissionDenied(getActivity())) {
            AllowStorageAccessFragment fragment = getAllowStorageFragment();
            if (fragment != null) {
                fragment.setStorageAccessCallback(new PermissionRetryCallback(this));
            }
        } else {
            PermissionUtils.requestStoragePermission(this);
        }
    }

    /**
     * Returns the newly shown explanation fragment only on the first call after
     * requestStoragePermission; later calls return null, so it appears at most once per request.
     */
    private AllowStorageAccessFragment getAllowStorageFragment() {
        if (!permissionRequested) {
            permissionRequested = true;
            return FragmentFactory.showAllowStorageAccess((AppCompatActivity) getActivity());
        } else {
            return null;
        }
    }

    /**
     * Only request code 2 is handled here; other codes fall through to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 2) {
            Logger.debug("StoreListFragment", "Received response for storage permissions request.");

            if (PermissionUtils.isAllGranted(grantResults)) {
                // Refreshes the sticker data after access is granted, then replays the action
                // recorded in pendingAction on selectedItem.
                CloudStickerManager.getInstance().refresh();
                if (pendingAction == 1) {   // for download
                    CloudStickerManager.getInstance().downloadSticker(selectedItem);
                } else if (pendingAction == 2) {    // for unlock
                    if (CloudStickerManager.getInstance().unlockSticker(getActivity(), selectedItem)) {
                        if (!NetworkUtils.isNetworkAvailable(collageMakerApplication.getContext())) {
                            Toast.makeText(collageMakerApplication.getContext(), R.string.network_unavailable, Toast.LENGTH_LONG).show();
                        } else {
                            collageMakerApplication.getMainHandler().postDelayed(new ListDownloadRunnable(this), 1000);
                        }
                    }
                }
                EventLogger.logEvent(getActivity(), "RequestPermissions", "Storage", "true");
            } else {
                EventLogger.logEvent(getActivity(), "RequestPermissions", "Storage", "false");
                // The explanation is shown only when a denial was already recorded and the
                // rationale was showable both before and after this request; if it was already
                // shown during this request a wait dialog appears instead.
                if (AppPreferences.isStoragePermissionDenied(getActivity()) && PermissionUtils.shouldShowRationale(getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE") && shouldShowStorageRationale) {
                    AllowStorageAccessFragment fragment = getAllowStorageFragment();
                    if (fragment != null) {
                        fragment.setStorageAccessCallback(new PermissionDeniedCallback(this));
                    } else {
                        FragmentFactory.showWaitDialog((AppCompatActivity) getActivity());
                    }
                }
                // Recorded after the check above, so the first denial never shows the explanation
                // fragment.
                AppPreferences.setStoragePermissionDenied(getActivity());
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Safe to call while the view is gone, since the adapter is nulled in onDestroyView.
     */
    public final void refreshAdapter() {
        if (adapter != null) {
            adapter.refreshBannerCount();
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        Logger.info("StoreListFragment", "onSharedPreferenceChanged key = " + key);
        if (items == null || adapter == null || key == null) {
            return;
        }
        // Only the remove-ads key matters: buying it can drop the banner row.
        switch (key) {
            case "photocollage.photoeditor.collagemaker.removeads":
                refreshAdapter();
                break;
        }
    }

    /**
     * Draws every row with the same BannerViewHolder layout; position 0 is the remove-ads banner
     * when bannerCount is 1 and item rows follow, shifted by bannerCount.
     */
    final class StoreAdapter extends RecyclerView.Adapter {
        /**
         * Either 0 or 1; the number of leading banner rows, used to convert adapter positions to
         * indices into items.
         */
        private int bannerCount;
        private int horizontalMargin;
        private int itemWidth;
        private int drawablePadding;
        private String languageCode;

        /**
         * Banner shows only while remove-ads is unpurchased; the data set is redrawn only when the
         * count actually changes, for example from 1 to 0 right after a purchase.
         */
        public final void refreshBannerCount() {
            Logger.info("StoreListFragment", "refresh");
            int count;
            if (!AppPreferences.isRemoveAdsPurchased(collageMakerApplication.getContext())) {
                count = 1;
            } else {
                count = 0;
            }
            if (bannerCount != count) {
                bannerCount = count;
                notifyDataSetChanged();
            }
        }

        StoreAdapter() {
            int screenWidth = collageMakerApplication.getContext().getResources().getDisplayMetrics().widthPixels;
            horizontalMargin = (int) (collageMakerApplication.getContext().getResources().getDimensionPixelSize(R.dimen.store_item_margin));
            // Rows span the screen minus a margin on each side, so a 1080 px screen with a 32 px
            // margin gives 1048 px.
            itemWidth = screenWidth - (horizontalMargin << 1);
            // Outside the main store there is never a banner; inside it there is one unless
            // remove-ads was purchased.
            bannerCount = !fromSource.equalsIgnoreCase(MainActivity.class.getSimpleName())?0:(AppPreferences.isRemoveAdsPurchased(collageMakerApplication.getContext()) ? 0 : 1);
            drawablePadding = 0;
            // Language code used as the key into each item's localized text map.
            languageCode = ScreenUtils.getLanguage(getActivity());
        }

        @Override
        public int getItemCount() {
            // Item count plus banner rows, so 5 items with a banner give 6 rows.
            return items == null ? bannerCount : items.size() + bannerCount;
        }

        @Override
        public BannerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BannerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_store_banner, parent, false));
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            BannerViewHolder bannerViewHolder = (BannerViewHolder) holder;
            // Nothing is bound while items is empty, the banner row included.
            if (getActivity() == null || getActivity().isFinishing() || items.isEmpty()) {
                return;
            }
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
            layoutParams.leftMargin = layoutParams.rightMargin = horizontalMargin;
            // Reset on every bind because a recycled row may have had the ad-unlock icon and
            // padding set.
            bannerViewHolder.buyButton.setCompoundDrawablePadding(0);
            if (bannerCount == 1 && position == 0) {
                String url = null;
                // Default aspect ratio used when the promo has no image or size.
                ImageSize imageSize = new ImageSize(483, 221);
                String title = null;
                String price = null;
                if (storeData != null && storeData.info != null) {
                    if (!TextUtils.isEmpty(storeData.info.url) && storeData.info.imageSize != null) {
                        url = CloudStickerManager.resolveAssetUrl(storeData.info.url);
                        imageSize = storeData.info.imageSize;
                    }

                    // Title and price fall back separately from the current language to "en", then
                    // to the string resource and a fixed price, so a localized title can pair with
                    // the English price.
                    StoreItemText text = storeData.info.texts.get(languageCode);
                    StoreItemText defaultText = storeData.info.texts.get("en");
                    if (text != null) {
                        title = text.title;
                        price = text.price;
                    }
                    if (TextUtils.isEmpty(title) && defaultText != null) {
                        title = defaultText.title;
                    }
                    if (TextUtils.isEmpty(price) && defaultText != null) {
                        price = defaultText.price;
                    }
                }
                if (TextUtils.isEmpty(title)) {
                    title = getString(R.string.remove_ads);
                }
                if (TextUtils.isEmpty(price)) {
                    price = "$2.99";
                }

                bannerViewHolder.titleView.setText(title);
                bannerViewHolder.titleView.setTextColor(getResources().getColor(R.color.white_color));

                int width = itemWidth;
                // Height keeps the image aspect ratio at full row width; with the default 483x221
                // size and a 1048 px width it is round(1048*221/483) = 480.
                int height = Math.round((float) itemWidth * imageSize.getHeight() / imageSize.getWidth());
                bannerViewHolder.bannerView.getLayoutParams().width = width;
                bannerViewHolder.bannerView.getLayoutParams().height = height;
                bannerViewHolder.itemView.setOnClickListener(null);

                // Unpurchased shows a price button wired as store_id_buy with the product id as
                // tag; purchased shows only the installed icon with no tag or click handler.
                if (!AppPreferences.isRemoveAdsPurchased(collageMakerApplication.getContext())) {
                    bannerViewHolder.buyButton.setText(CloudStickerManager.getInstance().getDisplayText("photocollage.photoeditor.collagemaker.removeads", price, false));
                    bannerViewHolder.buyButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    bannerViewHolder.buyButton.setBackgroundResource(R.drawable.btn_white_selector2);
                    bannerViewHolder.buyButton.setId(R.id.store_id_buy);
                    bannerViewHolder.buyButton.setTag("photocollage.photoeditor.collagemaker.removeads");
                    bannerViewHolder.buyButton.setOnClickListener(StoreListFragment.this);
                } else {
                    bannerViewHolder.buyButton.setText(null);
                    bannerViewHolder.buyButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_installed, 0, 0, 0);
                    bannerViewHolder.buyButton.setTag(R.id.tag_download_flag, false);
                    bannerViewHolder.buyButton.setTag(null);
                    bannerViewHolder.buyButton.setOnClickListener(null);
                }

                bannerViewHolder.itemView.setTag("photocollage.photoeditor.collagemaker.removeads");
                bannerViewHolder.itemView.setOnClickListener(StoreListFragment.this);

                // Without a promo image URL the bundled remove-ads drawable is loaded at the
                // computed size.
                if (TextUtils.isEmpty(url)) {
                    Glide.with(StoreListFragment.this).load(R.drawable.material_banner_remove_ads).dontAnimate().override(width, height).into(bannerViewHolder.bannerView);
                } else {
                    url = CloudStickerManager.resolveAssetUrl(url);
                    Glide.with(StoreListFragment.this).load(url).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE).placeholder(new ColorDrawable(0xff05baff)).dontAnimate().override(width, height).into(new ImageLoadTarget(bannerViewHolder.bannerView, bannerViewHolder.loadingView, bannerViewHolder.reloadView, url));
                }
                bannerViewHolder.loadingView.setVisibility(View.GONE);
                bannerViewHolder.reloadView.setVisibility(View.GONE);
                return;
            }
            // Shifts the adapter position to an index into items; with a banner, position 3 reads
            // items.get(2).
            if (bannerCount == 1) {
                position--;
            }
            StoreItem item = items.get(position);

            // title color
            String color = item.info.color;
            bannerViewHolder.titleView.setTextColor(TextUtils.isEmpty(color) ? Color.WHITE : Color.parseColor(color));

            // title
            StoreItemText text = item.info.texts.get(languageCode);
            if (text == null || TextUtils.isEmpty(text.title)) {
                text = item.info.texts.get("en");
                if (text == null && item.info.texts.size() > 0) {
                    text = item.info.texts.entrySet().iterator().next().getValue();
                }
            }

            // action button
            bannerViewHolder.buyButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            // Unlocked items show download state: null progress means idle, -1 means a failed
            // download, any other value is a percentage.
            if (!AppPreferences.isStickerLocked(collageMakerApplication.getContext(), item.name)) { // unlocked items.
                if (text != null) {
                    bannerViewHolder.titleView.setText(ScreenUtils.formatText(text.title, getContext()));
                }

                // download progress, use or download
                Integer progress = CloudStickerManager.getInstance().getProgress(item.name);
                if (progress != null) {
                    if (progress == -1) {
                        bannerViewHolder.buyButton.setText(R.string.retry);
                        bannerViewHolder.buyButton.setBackgroundResource(R.drawable.btn_red_selector);
                        bannerViewHolder.buyButton.setId(R.id.store_id_download);
                        bannerViewHolder.buyButton.setOnClickListener(StoreListFragment.this);
                    } else {
                        // While downloading, the button shows the percentage and has no click
                        // handler, so repeated taps cannot start a second download.
                        bannerViewHolder.buyButton.setText(progress + "%");
                        bannerViewHolder.buyButton.setBackgroundResource(R.drawable.btn_white_selector2);
                        bannerViewHolder.buyButton.setOnClickListener(null);
                    }
                } else {
                    // Idle items show "use" once the files exist on the device and "free" with a
                    // download action otherwise.
                    if (CloudStickerManager.isStickerDownloaded(item.name)) {
                        bannerViewHolder.buyButton.setText(R.string.use);
                        bannerViewHolder.buyButton.setBackgroundResource(R.drawable.btn_white_selector2);
                        bannerViewHolder.buyButton.setId(R.id.store_id_use);
                    } else {
                        bannerViewHolder.buyButton.setText(R.string.free);
                        bannerViewHolder.buyButton.setBackgroundResource(R.drawable.btn_white_selector2);
                        bannerViewHolder.buyButton.setId(R.id.store_id_download);
                    }
                    bannerViewHolder.buyButton.setOnClickListener(StoreListFragment.this);
                }
            } else {    // Locked items: free, unlock by ad or price.
                if (text != null) {
                    if (item.unlockType == 0) {
                        bannerViewHolder.buyButton.setText(R.string.free);
                        bannerViewHolder.buyButton.setBackgroundResource(R.drawable.btn_white_selector2);
                        bannerViewHolder.buyButton.setId(R.id.store_id_download);
                    } else if (item.unlockType == 1) {
                        bannerViewHolder.buyButton.setText(R.string.free);
                        bannerViewHolder.buyButton.setId(R.id.store_id_unlock);
                        bannerViewHolder.buyButton.setBackgroundResource(R.drawable.btn_white_selector2);
                        bannerViewHolder.buyButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_playad1, 0, 0, 0);
                        bannerViewHolder.buyButton.setCompoundDrawablePadding(drawablePadding);
                    } else {
                        // Price text comes from CloudStickerManager for the item's productId, with
                        // the text's price as the fallback value.
                        bannerViewHolder.buyButton.setText(CloudStickerManager.getInstance().getDisplayText(item.productId, text.price, false));
                        // a recycled row keeps another action's id; this one opens the detail page
                        bannerViewHolder.buyButton.setId(R.id.btn_buy);
                    }
                    bannerViewHolder.titleView.setText(ScreenUtils.formatText(text.title, getContext()));
                }
                bannerViewHolder.buyButton.setOnClickListener(StoreListFragment.this);
            }
            // Every row button carries its StoreItem, which onClick reads back through getTag.
            bannerViewHolder.buyButton.setTag(item);

            // banner
            String url = item.info.url;
            ImageSize imageSize = item.info.imageSize;
            int width = itemWidth;
            // Same aspect-ratio rule as the banner, using the item's image size.
            int height = Math.round((float) itemWidth * imageSize.getHeight() / imageSize.getWidth());
            bannerViewHolder.bannerView.getLayoutParams().width = width;
            bannerViewHolder.bannerView.getLayoutParams().height = height;

            // root view
            bannerViewHolder.itemView.setTag(item);
            bannerViewHolder.itemView.setOnClickListener(StoreListFragment.this);
            // Each row gets a 6 dp top margin; only the last item also gets it below, so the list
            // ends with the same gap.
            layoutParams.topMargin = ScreenUtils.dp2px(getContext(), 6.0f);
            // Compared after the banner shift, so with a banner and 3 items adapter position 3
            // counts as last.
            if (position == items.size() - 1) {
                layoutParams.bottomMargin = layoutParams.topMargin;
            } else {
                layoutParams.bottomMargin = 0;
            }

            // Item banners use a placeholder chosen by isMainStore, and ImageLoadTarget receives
            // the loading and reload views along with the URL.
            url = CloudStickerManager.resolveAssetUrl(url);
            Glide.with(StoreListFragment.this).
                load(url).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE).
                placeholder(isMainStore ? R.drawable.store_placeholder_light : R.drawable.store_placeholder_dark).dontAnimate().
                override(width, height).into(new ImageLoadTarget(bannerViewHolder.bannerView, bannerViewHolder.loadingView, bannerViewHolder.reloadView, url));
        }

        /**
         * Handles the "progress" payload sent by notifyItemChangedById by updating only the action
         * button; the banner row, null payloads, an empty list and locked items fall back to the
         * superclass, which performs a full bind.
         */
        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
            BannerViewHolder bannerViewHolder = (BannerViewHolder) holder;
            if (position <= bannerCount - 1 || payloads == null || items.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
                return;
            }

            // The banner offset is subtracted here, the reverse of the bannerCount + i used when
            // notifying.
            StoreItem item = items.get(position - bannerCount);
            // Locked items are not updated in place because their button reflects unlock type, not
            // download state.
            if (payloads.indexOf("progress") >= 0 && !AppPreferences.isStickerLocked(collageMakerApplication.getContext(), item.name)) {
                bannerViewHolder.buyButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                Integer progress = CloudStickerManager.getInstance().getProgress(item.name);
                if (progress != null) {
                    if (progress == -1) {
                        bannerViewHolder.buyButton.setText(R.string.retry);
                        bannerViewHolder.buyButton.setBackgroundResource(R.drawable.btn_red_selector);
                        bannerViewHolder.buyButton.setId(R.id.store_id_download);
                        // Tag and click handler are set again because the payload path skips the
                        // full bind that normally sets them.
                        bannerViewHolder.buyButton.setTag(item);
                        bannerViewHolder.buyButton.setOnClickListener(StoreListFragment.this);
                    } else {
                        bannerViewHolder.buyButton.setText(progress + "%");
                        bannerViewHolder.buyButton.setBackgroundResource(R.drawable.btn_white_selector2);
                        bannerViewHolder.buyButton.setTag(item);
                        bannerViewHolder.buyButton.setOnClickListener(null);
                    }
                } else {
                    if (CloudStickerManager.isStickerDownloaded(item.name)) {
                        bannerViewHolder.buyButton.setText(R.string.use);
                        bannerViewHolder.buyButton.setBackgroundResource(R.drawable.btn_white_selector2);
                        bannerViewHolder.buyButton.setTag(item);
                        bannerViewHolder.buyButton.setId(R.id.store_id_use);
                        bannerViewHolder.buyButton.setOnClickListener(StoreListFragment.this);
                    } else {
                        bannerViewHolder.buyButton.setText(R.string.free);
                        bannerViewHolder.buyButton.setBackgroundResource(R.drawable.btn_white_selector2);
                        bannerViewHolder.buyButton.setTag(item);
                        bannerViewHolder.buyButton.setId(R.id.store_id_download);
                        bannerViewHolder.buyButton.setOnClickListener(StoreListFragment.this);
                    }
                }
            } else {
                super.onBindViewHolder(bannerViewHolder, position, payloads);
            }
        }

        /**
         * Looks up the title, action button, banner image and loading/reload indicators once when
         * the row is created.
         */
        private final class BannerViewHolder extends RecyclerView.ViewHolder {
            private final TextView titleView;
            private final TextView buyButton;
            private final ImageView bannerView;
            private final View loadingView;
            private final View reloadView;

            private BannerViewHolder(View itemView) {
                super(itemView);
                titleView = (TextView) itemView.findViewById(R.id.store_title);
                buyButton = (TextView) itemView.findViewById(R.id.btn_buy);
                bannerView = (ImageView) itemView.findViewById(R.id.store_banner);
                loadingView = itemView.findViewById(R.id.image_loading);
                reloadView = itemView.findViewById(R.id.image_reload);
            }
        }
    }

    /**
     * All four download callbacks only repaint the affected row; the row reads the current state
     * from CloudStickerManager when rebound.
     */
    @Override
    public final void onDownloadStart(String stickerId) {
        notifyItemChangedById(stickerId);
    }

    @Override
    public final void onDownloadProgress(String stickerId, int percent) {
        notifyItemChangedById(stickerId);
    }

    @Override
    public final void onDownloadSuccess(String stickerId) {
        notifyItemChangedById(stickerId);
    }

    @Override
    public final void onDownloadFailed(String stickerId) {
        notifyItemChangedById(stickerId);
    }

    /**
     * Scans the whole list without stopping at the first match, so every row with the same name is
     * notified, each at its index plus bannerCount.
     */
    private void notifyItemChangedById(String stickerId) {
        if (adapter == null || items == null) {
            return;
        }
        int itemCount = items.size();
        for (int i = 0; i < itemCount; i++) {
            if (TextUtils.equals(stickerId, items.get(i).name)) {
                // The "progress" payload lets the payload-aware onBindViewHolder update only the
                // button instead of reloading the banner image.
                adapter.notifyItemChanged(adapter.bannerCount + i, "progress");
            }
        }
    }

    @Override
    public final void onReady() {
        List<StoreItem> allItems = CloudStickerManager.getInstance().getServerStickers();
        // 记录下当前列表的商品数量
        int size = items.size();
        // Stores the size before refiltering, so the saved value is the count the user saw before
        // this update, 0 if the list was empty.
        AppPreferences.getPreferences(collageMakerApplication.getContext()).edit().putInt("iabItemSizeSeen", size).apply();
        filterItems(allItems);
        storeData = CloudStickerManager.getInstance().getSalePromo();
        // The adapter is absent when setup finishes before onViewCreated or after onDestroyView;
        // the refiltered items are then shown once the adapter is built.
        if(adapter!=null) {
            adapter.notifyDataSetChanged();
        }
    }
}
