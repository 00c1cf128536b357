/*
 * Hosts the sticker picker, a tab pager of sticker packs. Four parallel static tab lists, shared
 * with the tattoo picker, describe the tabs, and onViewCreated rebuilds them as an emoji tab, an
 * optional hot tab, then one tab per downloaded non-tattoo pack. CloudStickerManager supplies the
 * packs, keeps each pack's page index and calls back through the download listener, where the tabs
 * are rebuilt so the selected pack stays selected. While resumed, canvas items cannot be selected
 * or dragged and the presenter is in sticker editing. onDestroyView undoes both, saves recent
 * stickers to preferences and logs the last tab passed to reportTab.
 */
package com.jalralin.collagemaker.activity.fragment.stickerfragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatImageButton;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.POTO.PhotoCollage.Editor.R;
import com.jalralin.baseutils.log.ListSerializer;
import com.jalralin.baseutils.log.Logger;
import com.jalralin.collagemaker.activity.collageMakerApplication;
import com.jalralin.collagemaker.activity.fragment.utils.FragmentFactory;
import com.jalralin.collagemaker.activity.widget.HistoryStickerView;
import com.jalralin.collagemaker.activity.widget.HorizontalTabPageIndicator;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.ga.GaTracker;
import com.jalralin.collagemaker.model.stickermodel.BaseStickerModel;
import com.jalralin.collagemaker.model.stickermodel.StickerHandler;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicItemHolder;
import com.jalralin.collagemaker.photoproc.graphicsitems.StickerGraphicsItem;
import com.jalralin.collagemaker.store.CloudStickerManager;
import com.jalralin.collagemaker.store.bean.StoreItem;
import com.jalralin.collagemaker.utils.EventLogger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class StickerFragment extends BaseStickerFragment implements HorizontalTabPageIndicator.PageTabListener, CloudStickerManager.StickerDownloadListener {

    @BindView(R.id.tool_bar_layout)
    ViewGroup mTopTabLayout;
    @BindView(R.id.sticker_tabs_indicator)
    HorizontalTabPageIndicator mPageIndicator;
    @BindView(R.id.sticker_view_pager)
    ViewPager mViewPager;
    @BindView(R.id.btn_sticker_apply)
    AppCompatImageButton mBtnApply;
    @BindView(R.id.layout_store_sticker_history)
    HistoryStickerView mHistoryStickerView;
    /**
     * Last tab name passed to reportTab. The value Unknown means none yet, and whatever it holds
     * is logged as SwitchEmojiLabel in onDestroyView.
     */
    String switchLabel = "Unknown";

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_sticker_layout;
    }

    @Override
    public final String getFragmentName() {
        return "StickerFragment";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Restores the pack lists saved in onSaveInstanceState, so that getLocalStickers and
        // getServerStickers below also return them after a recreation.
        CloudStickerManager.getInstance().restoreLocalStickers(savedInstanceState);
        CloudStickerManager.getInstance().restoreServerStickers(savedInstanceState);

        StickerPagerAdapter mStickerPagerAdapter = new StickerPagerAdapter(getChildFragmentManager(), 1);
        mHistoryStickerView.getStickerListView().setOnItemClickListener(this);

        // Index i of the icon, panel, label and flag lists describes pager page i. The lists are
        // static in BaseStickerFragment and TattooFragment refills them too, so they are cleared
        // and rebuilt here rather than appended to.
        stickerIcons.clear();
        stickerPanels.clear();
        stickerLabels.clear();
        stickerFlags.clear();

        stickerIcons.add(R.drawable.stickerpack_emoji);
        stickerPanels.add("TwitterStickerPanel");
        stickerLabels.add("EMOJI");
        stickerFlags.add(false);

        // The hot tab is inserted at index 1 of all four lists, between EMOJI and the cloud packs,
        // so the lists stay aligned.
        if (isHotEnabled(collageMakerApplication.getContext()) && !stickerIcons.contains(R.drawable.stickerpack_hot)) {
            stickerIcons.add(1, R.drawable.stickerpack_hot);
            stickerPanels.add(1, "HotStickerPanel");
            stickerLabels.add(1, "Hot");
            stickerFlags.add(1, false);
        }

        List<StoreItem> localStickers = CloudStickerManager.getInstance().getLocalStickers();
        // A pack whose name matches a label already listed, including EMOJI or Hot, gets no second
        // tab.
        for (StoreItem item : localStickers) {
            // Type 2 packs belong to the tattoo panel
            if (item.category == 2 || stickerLabels.contains(item.name)) {
                continue;
            }

            // Stores the page the pack is about to take, which is the list size before appending.
            // With the hot tab on, the first pack gets 2, otherwise 1, and getStickerIndex later
            // maps the pack name back to this page.
            CloudStickerManager.getInstance().setStickerIndex(item, stickerPanels.size());
            stickerIcons.add(0);
            stickerPanels.add("CloudStickerPanel");
            stickerLabels.add(item.name);
            stickerFlags.add(false);
        }

        Logger.log("StickerFragment", "BaseStickerPanel.sStickerPanelLabel = " + stickerLabels.size());

        mViewPager.setAdapter(mStickerPagerAdapter);
        mViewPager.setOffscreenPageLimit(1);
        mPageIndicator.setViewPager(mViewPager);
        mPageIndicator.setOnTabClickListener(this);

        SharedPreferences preferences = AppPreferences.getPreferences(collageMakerApplication.getContext());
        // The start page is the saved DefaultStickerPager value, falling back to 0. If the
        // arguments name a store pack, that pack's recorded index is used instead.
        int defaultPage = preferences.getInt("DefaultStickerPager", 0);
        Bundle arguments = getArguments();
        if (arguments != null) {
            String panel = arguments.getString("STORE_STICKER_NAME");
            if (null != panel) {
                defaultPage = CloudStickerManager.getInstance().getStickerIndex(panel);
            }
        }
        mViewPager.setCurrentItem(defaultPage);

        View btnStore = view.findViewById(R.id.btn_store);
        View storeLine = view.findViewById(R.id.shadow_line_store);
        List<StoreItem> serverStickers = CloudStickerManager.getInstance().getServerStickers();
        // The store entry and its shadow line are shown only when the server pack list is non-null
        // and non-empty.
        if (serverStickers != null && !serverStickers.isEmpty()) {
            btnStore.setVisibility(View.VISIBLE);
            storeLine.setVisibility(View.VISIBLE);
            btnStore.setOnClickListener(new StoreEntryClickListener(this));
        } else {
            btnStore.setVisibility(View.GONE);
            storeLine.setVisibility(View.GONE);
        }

        mViewPager.addOnPageChangeListener(new StickerPageChangeListener(this));

        // Registers for download callbacks. onDestroyView removes the listener, so the shared
        // manager stops calling into this fragment once its views are gone.
        CloudStickerManager.getInstance().addDownloadListener(this);
    }

    /**
     * Jumps the pager to the page recorded for the named pack. Before the view is bound it does
     * nothing.
     */
    public final void selectPanel(String panel) {
        if (mViewPager != null) {
            int position = CloudStickerManager.getInstance().getStickerIndex(panel);
            mViewPager.setCurrentItem(position);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the pack lists that onViewCreated restores.
        CloudStickerManager.getInstance().saveLocalStickers(outState);
        CloudStickerManager.getInstance().saveServerStickers(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onDestroyView, so sticker editing is on and canvas items are locked against
        // selection and dragging only while this picker is showing.
        if (presenter != null) {
            presenter.setStickerEditing(true);
        }

        GraphicItemHolder.setItemSelectable(false);
        GraphicItemHolder.setItemDraggable(false);
    }

    @Override
    protected final StickerGraphicsItem addSticker(String path, Uri uri, float scale) {
        // After the base class adds the sticker, the history strip is refreshed so the new sticker
        // shows among the recent ones.
        StickerGraphicsItem item = super.addSticker(path, uri, scale);
        if (mHistoryStickerView != null) {
            mHistoryStickerView.refreshHistory();
        }
        return item;
    }

    @Override
    protected final String getRecentStickerKey(int shapeMode) {
        return "RecentSticker";
    }

    @Override
    protected final BaseStickerModel getRecentSticker(int index) {
        // Returns null when the history view is unbound, the recent list is null, or index is
        // outside 0 to size minus 1.
        BaseStickerModel model = null;
        if (mHistoryStickerView != null) {
            List<BaseStickerModel> list = StickerHandler.getRecentStickers();
            if (list != null && index >= 0 && index < list.size()) {
                model = list.get(index);
            }
        }
        return model;
    }

    @Override
    public final void onTabClicked(int position) {
        // Only logs the label of the clicked tab.
        Logger.log("TesterLog-Sticker", "点击Tab切换贴纸页面：" + getPanelLabel(position));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        CloudStickerManager.getInstance().removeDownloadListener(this);

        // Resets the preview layout's margins to zero. The cast requires its layout params to be
        // FrameLayout params.
        View previewLayout = activity.findViewById(R.id.preview_layout);
        if (previewLayout != null) {
            FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) previewLayout.getLayoutParams();
            p.setMargins(0, 0, 0, 0);
            previewLayout.setLayoutParams(p);
        }

        if (presenter != null){
            presenter.setStickerEditing(false);
        }

        GraphicItemHolder.setItemSelectable(true);
        GraphicItemHolder.setItemDraggable(true);

        releaseResources();
        // Recent sticker URIs are stored as a serialized list under RecentSticker, the key
        // getRecentStickerKey returns. If serialization throws, the trace is printed and the
        // stored value stays as it was.
        final Context context = mContext;
        ArrayList<String> list = StickerHandler.getRecentUriStrings();
        try {
            String strJson = ListSerializer.serialize(list);
            AppPreferences.getPreferences(context).edit().putString("RecentSticker", strJson).apply();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The image cache is cleared only after the recent URIs have been read and written.
        StickerHandler.clearImageCache();
        EventLogger.logLabelEvent(collageMakerApplication.getContext(), "ImageEdit-StickerFragment", "SwitchEmojiLabel", switchLabel);
        GaTracker.trackScreen("ImageStickerScreen");
    }

    @OnClick({R.id.btn_sticker_apply})
    public void onClickBtnApply(View v) {
        // Apply closes the picker through FragmentFactory and logs the event. It adds nothing
        // itself.
        FragmentFactory.removeFragment(activity, StickerFragment.class);
        Logger.log("TesterLog-Sticker", "点击应用贴纸按钮");
        EventLogger.logEvent(mContext, "ImageEdit", "Sticker", "Apply");
    }

    @Override
    public final void onDownloadStart(String storeName) {}

    @Override
    public final void onDownloadProgress(String storeName, int progress) {}

    @Override
    public final void onDownloadSuccess(String storeName) {
        // Rebuilds the tabs from the current local pack list after any download, the same way
        // onViewCreated does, then reselects the pack that was showing.
        if (mViewPager != null) {
            int currentItem = mViewPager.getCurrentItem();
            // Clamps the current page into the label list. For example, page 5 with 4 labels
            // becomes 3, and the label list is reported with the error event.
            if (currentItem >= stickerLabels.size()) {
                currentItem = stickerLabels.size() - 1;
                EventLogger.logEvent(mContext, "StickerError", "IndexOutOfBoundsException", stickerLabels.toString());
            } else if (currentItem < 0) {
                currentItem = 0;
            }
            // The label is kept rather than the page number, because a new pack can shift later
            // packs to new indices.
            String currentPanelName = stickerLabels.get(currentItem);

            stickerIcons.clear();
            stickerPanels.clear();
            stickerLabels.clear();
            stickerFlags.clear();

            stickerIcons.add(R.drawable.stickerpack_emoji);
            stickerPanels.add("TwitterStickerPanel");
            stickerLabels.add("EMOJI");
            stickerFlags.add(false);

            if (isHotEnabled(collageMakerApplication.getContext()) && !stickerIcons.contains(R.drawable.stickerpack_hot)) {
                stickerIcons.add(1, R.drawable.stickerpack_hot);
                stickerPanels.add(1, "HotStickerPanel");
                stickerLabels.add(1, "Hot");
                stickerFlags.add(1, false);
            }

            // Position stays 0 unless a cloud pack carries the remembered label. If PackB was on
            // page 2 and a new PackA now comes before it, PackB moves to 3 and position becomes 3.
            // A remembered EMOJI or Hot label leaves position at 0.
            int position = 0;
            List<StoreItem> localStickers = CloudStickerManager.getInstance().getLocalStickers();
            for (StoreItem item : localStickers) {
                if (item.category == 2 || stickerLabels.contains(item.name)) {
                    continue;
                }

                if (TextUtils.equals(item.name, currentPanelName)) {
                    position = stickerPanels.size();
                }
                CloudStickerManager.getInstance().setStickerIndex(item, stickerPanels.size());
                stickerIcons.add(0);
                stickerPanels.add("CloudStickerPanel");
                stickerLabels.add(item.name);
                stickerFlags.add(false);
            }

            // The flag is true only for the duration of the synchronous notifyDataSetChanged call.
            isRefreshing = true;
            mViewPager.getAdapter().notifyDataSetChanged();
            isRefreshing = false;

            // Jumps without animation, then updates the tab strip to the new tab count and
            // selection.
            mViewPager.setCurrentItem(position, false);
            mPageIndicator.notifyDataSetChanged();
            mPageIndicator.setCurrentItem(position);
        }
    }

    // True while the pager adapter reloads its panels
    public boolean isRefreshing = false;

    @Override
    public final void onDownloadFailed(String storeName) {
    }

    // Apply/Cancel/Return only count when no tab was switched before
    void reportTab(String tab) {
        // Example: after EMOJI then Apply, switchLabel stays EMOJI. With no earlier switch, Apply
        // is stored, and a later Cancel is then ignored.
        if (tab.equals("Apply") || tab.equals("Cancel") || tab.equals("Return")) {
            if (switchLabel.equals("Unknown")) {
                switchLabel = tab;
            }
        } else {
            switchLabel = tab;
        }
    }

}
