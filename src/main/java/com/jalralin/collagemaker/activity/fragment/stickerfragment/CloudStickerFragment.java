/*
 * Shows one downloadable sticker pack from the store inside the sticker panel. If the pack's files
 * are on disk it shows them in a grid; otherwise it shows a preview image with download or unlock
 * controls. StickerModelLoader fills stickerModels, isAvailable and isListEmpty on an io thread,
 * and then LoadSuccessConsumer picks preview or grid on the main thread. While the preview is
 * shown, CloudStickerManager download callbacks and SharedPreferences changes update the buttons.
 * A preference change whose key is the pack name starts the whole load again.
 */
package com.jalralin.collagemaker.activity.fragment.stickerfragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.POTO.PhotoCollage.Editor.R;
import com.jalralin.collagemaker.utils.FileUtils;
import com.jalralin.baseutils.log.Logger;
import com.jalralin.collagemaker.activity.collageMakerApplication;
import com.jalralin.collagemaker.activity.fragment.utils.FragmentVisibility;
import com.jalralin.collagemaker.activity.widget.HeaderGridView;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.model.stickermodel.BaseStickerModel;
import com.jalralin.collagemaker.model.stickermodel.CloudBodyStickerModel;
import com.jalralin.collagemaker.model.stickermodel.CloudIAPStickerModel;
import com.jalralin.collagemaker.store.CloudStickerManager;
import com.jalralin.collagemaker.store.RemoveAdsFragment;
import com.jalralin.collagemaker.store.StoreDetailFragment;
import com.jalralin.collagemaker.store.StoreListFragment;
import com.jalralin.collagemaker.store.bean.StoreItem;
import com.jalralin.collagemaker.udpate.SeasonalDirUtils;
import com.jalralin.collagemaker.utils.EventLogger;
import com.jalralin.collagemaker.utils.ScreenUtils;
import com.jalralin.collagemaker.utils.ViewUtils;
import com.cc.promote.utils.NetworkUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CloudStickerFragment extends BaseStickerFragment implements SharedPreferences.OnSharedPreferenceChangeListener, View.OnClickListener, CloudStickerManager.StickerDownloadListener {
    /**
     * Replaced as a whole by StickerModelLoader when the pack is on disk; empty means the preview
     * and download controls are shown instead of the grid.
     */
    List<BaseStickerModel> stickerModels = new ArrayList<BaseStickerModel>();
    /**
     * Set through setStoreSticker before the view is created, or restored from saved state by
     * StickerModelLoader; the pack name is the key for downloads, preferences and folders.
     */
    StoreItem storeSticker;
    View loadingView;
    View reloadView;
    View previewLayout;
    ImageView previewImage;
    View unlockLayout;
    View removeAdsButton;
    View storeDownloadButton;
    View spaceView;
    /**
     * Written by StickerModelLoader from CloudStickerManager.isStickerDownloaded; when true,
     * LoadSuccessConsumer shows unlockLayout in place of the small download button.
     */
    boolean isAvailable;
    /**
     * Written on the io thread by StickerModelLoader and read on the main thread by
     * LoadSuccessConsumer to choose between the preview and the grid; it only changes when
     * storeSticker is non-null.
     */
    protected boolean isListEmpty;
    private TextView progressText, storeText, storeDesc;
    AppCompatImageView downloadButton;
    private ProgressBar storeProgress;

    /**
     * Must be called before onViewCreated so the first load sees the item; a later call does not
     * reload by itself.
     */
    public final void setStoreSticker(StoreItem storeItem) {
        storeSticker = storeItem;
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_emoji_sticker_layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        gridView = (HeaderGridView) view.findViewById(R.id.sticker_gridView);
        previewLayout = view.findViewById(R.id.layout_preview);
        previewImage = (ImageView) view.findViewById(R.id.sticker_preview);
        loadingView = view.findViewById(R.id.image_loading);
        reloadView = view.findViewById(R.id.image_reload);
        downloadButton = (AppCompatImageView) view.findViewById(R.id.btn_download);
        progressText = (TextView) view.findViewById(R.id.tv_progress);
        unlockLayout = view.findViewById(R.id.unlock_layout);
        storeDownloadButton = view.findViewById(R.id.store_download_btn);
        storeText = (TextView) view.findViewById(R.id.store_text);
        storeDesc = (TextView) view.findViewById(R.id.store_desc);
        removeAdsButton = view.findViewById(R.id.btn_removeads);
        storeProgress = (ProgressBar) view.findViewById(R.id.store_progress);
        spaceView = view.findViewById(R.id.space);
        // Runs last because the load's consumers write to every view field found above.
        loadStickers(savedInstanceState);
    }

    // Builds the sticker models on a background thread and updates the UI on the main thread.
    private void loadStickers(final Bundle bundle) {
        // StickerModelLoader emits a single list and then completes, so LoadSuccessConsumer runs
        // once per call, and LoadCompleteAction runs after it unless the loader throws.
        io.reactivex.Observable.create(new StickerModelLoader(this, bundle))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        new LoadSuccessConsumer(this),
                        new LoadErrorConsumer(this),
                        new LoadCompleteAction(this));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the item's JSON under the key that StickerModelLoader reads back when the
        // fragment is recreated without an item; with no item nothing is saved.
        if (outState != null && storeSticker != null) {
            outState.putString("storeStickerBean", storeSticker.json);
        }
    }

    // Updates the store button for the current download / unlock state.
    final void refreshStoreButton() {
        // Called from download callbacks and LoadSuccessConsumer, possibly before views or the
        // item exist.
        if (storeDownloadButton == null || storeSticker == null) {
            return;
        }
        // Clears the icon and description that the unlock state may have set on an earlier call,
        // so each state starts clean.
        storeText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        storeDesc.setVisibility(View.GONE);
        // The tag carries the item to onClick's store_id_download and store_id_unlock branches.
        storeDownloadButton.setTag(storeSticker);
        // When the unlocked flag is false, the button follows the download progress reported by
        // CloudStickerManager for this pack name.
        if (!AppPreferences.isStickerUnlocked(collageMakerApplication.getContext(), storeSticker.name)) {
            Integer progress = CloudStickerManager.getInstance().getProgress(storeSticker.name);
            // A null progress means no download is tracked, so the button offers a fresh download.
            if (progress == null) {
                storeProgress.setVisibility(View.GONE);
                storeText.setText(R.string.free_download);
                storeDownloadButton.setBackgroundResource(R.drawable.btn_blue_selector);
                // onClick switches on view id, so rewriting the button's id decides which branch
                // the next click takes.
                storeDownloadButton.setId(R.id.store_id_download);
                storeDownloadButton.setOnClickListener(this);
                storeDownloadButton.setEnabled(true);
                return;
            }
            // Any value other than -1 is a live percentage: for 42 the bar is set to 42, the label
            // reads "42%" and the button is disabled until the next callback.
            if (progress != -1) {
                storeProgress.setVisibility(View.VISIBLE);
                storeProgress.setProgress(progress);
                storeText.setText(progress + "%");
                storeDownloadButton.setBackgroundDrawable(null);
                storeDownloadButton.setOnClickListener(null);
                storeDownloadButton.setEnabled(false);
                return;
            }
            // A progress of -1 shows retry and falls through to the shared tail, which turns the
            // click listener back on.
            storeProgress.setVisibility(View.GONE);
            storeText.setText(R.string.retry);
            storeDownloadButton.setId(R.id.store_id_download);
            storeDownloadButton.setBackgroundResource(R.drawable.btn_red_selector);
        } else {
            storeProgress.setVisibility(View.GONE);
            // Only unlockType 1 gets the unlock label, description and play icon; other types just
            // hide the progress bar.
            if (storeSticker.unlockType == 1) {
                storeText.setText(R.string.unlock_for_free);
                storeDesc.setVisibility(View.VISIBLE);
                storeDownloadButton.setBackgroundResource(R.drawable.btn_blue_selector);
                storeDownloadButton.setId(R.id.store_id_unlock);
                storeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_playad, 0, 0, 0);
                storeText.setCompoundDrawablePadding(ScreenUtils.dpToPx(getContext(), 10.0F));
            }
        }
        // Shared tail for the retry and unlocked-flag branches; the fresh-download and in-progress
        // branches return before it.
        storeDownloadButton.setOnClickListener(this);
        storeDownloadButton.setEnabled(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the download listener that StickerModelLoader adds and the preference listener
        // that LoadSuccessConsumer registers.
        CloudStickerManager.getInstance().removeDownloadListener(this);
        AppPreferences.getPreferences(getContext()).unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected final String getStickerName(final int pos) {
        // Falls back to a fixed name when no item is set; pos is not used.
        return (storeSticker != null) ? storeSticker.name : "CloudSticker";
    }

    @Override
    protected final BaseStickerModel getStickerModel(final int index) {
        // Out-of-range indexes such as -1 or size() return null instead of throwing.
        return (-1 < index && index < stickerModels.size()) ? stickerModels.get(index) : null;
    }

    @Override
    protected final String getLogTag() {
        return "CloudStickerPanel";
    }

    @Override
    public final void onDownloadStart(String url) {
        // Downloads are keyed by pack name, compared without case; events for other packs are
        // ignored.
        if (storeSticker.name.equalsIgnoreCase(url)) {
            // unlockType 1 packs rebuild the store button from the manager's progress; other packs
            // update the small download button directly.
            if (storeSticker.unlockType == 1) {
                refreshStoreButton();
            } else {
                downloadButton.setImageResource(R.drawable.icon_downloading);
                progressText.setText("0%");
                progressText.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public final void onDownloadProgress(String url, int progress) {
        if (storeSticker.name.equalsIgnoreCase(url)) {
            if (storeSticker.unlockType == 1) {
                refreshStoreButton();
            } else {
                progressText.setText(progress + "%");
                // Kept disabled while progress arrives so a second tap cannot start another
                // download.
                downloadButton.setEnabled(false);
            }
        }
    }

    @Override
    public final void onDownloadSuccess(String url) {
        if (storeSticker.name.equalsIgnoreCase(url)) {
            if (storeSticker.unlockType == 1) {
                refreshStoreButton();
            } else {
                // Shows the finished state; the grid appears only after the preference change
                // triggers a reload.
                downloadButton.setBackgroundResource(R.drawable.icon_downloading);
                downloadButton.setImageResource(R.drawable.icon_white_yes);
                progressText.setText("100%");
                downloadButton.setEnabled(false);
            }
        }
    }

    @Override
    public final void onDownloadFailed(String url) {
        if (storeSticker.name.equalsIgnoreCase(url)) {
            if (storeSticker.unlockType == 1) {
                refreshStoreButton();
            } else {
                // Re-enabling the button lets the user start the download again through the
                // btn_download branch.
                downloadButton.setImageResource(R.drawable.icon_retry);
                progressText.setText(R.string.retry);
                downloadButton.setEnabled(true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The store button's id is rewritten in refreshStoreButton, so it arrives here as
        // store_id_download or store_id_unlock, never as its layout id.
        switch (v.getId()) {
            case R.id.btn_download:
                if (storeSticker != null) {
                    // Category 1 is logged as "Sticker" and any other value as "Body"; this branch
                    // starts the download without a network check.
                    String category = (storeSticker.category == 1) ? "Sticker" : "Body";
                    EventLogger.logEvent(collageMakerApplication.getContext(), "Store", "Download", category);
                    CloudStickerManager.getInstance().downloadSticker(storeSticker);
                } else {
                    EventLogger.logEvent(collageMakerApplication.getContext(), "Store", "Download", "bean = null");
                }
                break;
            case R.id.store_id_download:
                EventLogger.logEvent(getContext(), "Store", "Download", "List");
                // Checks the network first so an offline tap shows a toast instead of starting a
                // download.
                if (!NetworkUtils.isNetworkAvailable(collageMakerApplication.getContext())) {
                    Toast.makeText(collageMakerApplication.getContext(),
                            R.string.network_unavailable, Toast.LENGTH_LONG).show();
                    return;
                }
                // The tag was set to storeSticker by refreshStoreButton.
                CloudStickerManager.getInstance().downloadSticker((StoreItem) (v.getTag()));
                break;
            case R.id.store_id_unlock:
                final StoreItem tag = (StoreItem) v.getTag();
                // Stops when unlockSticker returns false; otherwise checks the network and then
                // schedules the download.
                if (!CloudStickerManager.getInstance().unlockSticker(getActivity(), tag)) {
                    return;
                }
                if (!NetworkUtils.isNetworkAvailable(collageMakerApplication.getContext())) {
                    Toast.makeText(collageMakerApplication.getContext(),
                            R.string.network_unavailable, Toast.LENGTH_LONG).show();
                    return;
                }
                // The download starts 1000 ms later on the main handler through DownloadRunnable,
                // using the item taken from the tag.
                collageMakerApplication.getMainHandler().postDelayed(new DownloadRunnable(this, tag), 1000);
                break;
            case R.id.btn_removeads:
                EventLogger.logEvent(collageMakerApplication.getContext(), "Store", "EntryRemoveAds", "Edit");
                // commitAllowingStateLoss lets the page open even after state has been saved, at
                // the cost of possibly losing this transaction on restore.
                getActivity().getSupportFragmentManager()
                        .beginTransaction().setCustomAnimations(R.anim.store_page_in, R.anim.store_page_out)
                        .add(R.id.full_screen_fragment_for_store, new RemoveAdsFragment())
                        .addToBackStack(null)
                        .commitAllowingStateLoss();
                break;
            case R.id.sticker_preview:
                if (storeSticker != null) {
                    EventLogger.logEvent(collageMakerApplication.getContext(), "Store", "Preview", storeSticker.name);
                }
                // Opens the detail page only when neither store page is already showing and the
                // parent StickerFragment, if any, is not refreshing.
                if (!FragmentVisibility.isFragmentVisible(activity, StoreDetailFragment.class) &&
                        !FragmentVisibility.isFragmentVisible(activity, StoreListFragment.class)) {
                    if (!(getParentFragment() instanceof StickerFragment) || !((StickerFragment) getParentFragment()).isRefreshing) {
                        getActivity().getSupportFragmentManager().beginTransaction()
                                .setCustomAnimations(R.anim.store_page_in, R.anim.store_page_out, R.anim.store_page_in, R.anim.store_page_out)
                                .replace(R.id.full_screen_fragment_for_store, new StoreDetailFragment().initWith(storeSticker, CloudStickerFragment.class.getSimpleName()), StoreDetailFragment.class.getName())
                                .addToBackStack(null).commitAllowingStateLoss();
                    }
                }
                break;
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        Logger.d("CloudStickerPanel", "onSharedPreferenceChanged, key = " + key);
        // Reacts only to the key equal to this pack's name, and only while attached, since the
        // reload touches views and the activity.
        if (storeSticker != null && TextUtils.equals(key, storeSticker.name) && getActivity() != null) {
            ViewUtils.setVisible(previewLayout, false);
            ViewUtils.setVisible(downloadButton, false);
            ViewUtils.setVisible(unlockLayout, false);
            // A null bundle skips restoring from saved state; the models reload only if
            // stickerModels is still empty.
            loadStickers(null);
        }
    }

    // Reads the downloaded sticker pack's info.json and builds a model for each listed image.
    static List<BaseStickerModel> loadStickerModels(StoreItem storeItem) {
        // One counter is used by whichever of the two format branches runs.
        int i = 0;
        List<BaseStickerModel> list = new ArrayList<>();
        String dirPath = SeasonalDirUtils.getDirPath(collageMakerApplication.getContext(), storeItem.name);
        // The pack's files and its info.json sit in the folder that SeasonalDirUtils returns for
        // the pack name.
        File file = new File(dirPath + "/info.json");
        // A missing file or unreadable text yields an empty list, which later shows the preview.
        if (file.exists()) {
            String readText = FileUtils.readText(file, "utf-8");
            if (readText != null) {
                try {
                    // Category 2 packs store an object holding a needMultiply flag and a
                    // tattooItemsURL array; other categories store a bare array of file names.
                    if (storeItem.category == 2) {
                        CloudBodyStickerModel cloudBodyStickerModel;
                        JSONObject jsonObject = new JSONObject(readText);
                        boolean optBoolean = jsonObject.optBoolean("needMultiply");
                        // The array is turned back into text and parsed again; a missing key
                        // leaves readText null and the list empty.
                        readText = jsonObject.optJSONArray("tattooItemsURL") != null ? jsonObject.optJSONArray("tattooItemsURL").toString() : null;
                        if (readText != null) {
                            JSONArray jsonArray = new JSONArray(readText);
                            while (i < jsonArray.length()) {
                                cloudBodyStickerModel = new CloudBodyStickerModel();
                                // The same needMultiply value is passed to setEnabled on every
                                // body model in the pack.
                                cloudBodyStickerModel.setEnabled(optBoolean);
                                cloudBodyStickerModel.setColumnCount(storeItem.columnCount);
                                // Entries are file names inside the pack folder: an entry "a.png"
                                // becomes dirPath + "/a.png".
                                cloudBodyStickerModel.setSource(dirPath + "/" + jsonArray.getString(i));
                                cloudBodyStickerModel.setScale(storeItem.scale);
                                list.add(cloudBodyStickerModel);
                                i++;
                            }
                        }
                    } else {
                        CloudIAPStickerModel cloudIAPStickerModel;
                        // The whole file must be a JSON array here; an object makes the
                        // constructor throw, and that is caught below.
                        JSONArray jsonArray = new JSONArray(readText);
                        int length = jsonArray.length();
                        while (i < length) {
                            cloudIAPStickerModel = new CloudIAPStickerModel();
                            cloudIAPStickerModel.setColumnCount(storeItem.columnCount);
                            cloudIAPStickerModel.setSource(dirPath + "/" + jsonArray.getString(i));
                            cloudIAPStickerModel.setScale(storeItem.scale);
                            list.add(cloudIAPStickerModel);
                            i++;
                        }
                    }
                } catch (Exception e) {
                    Logger.d("CloudStickerPanel", "getSticker e: " + e);
                    e.printStackTrace();
                }
            }
        }
        return list;
    }
}
