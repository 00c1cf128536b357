/*
 * Shows the tattoo picker, a tab pager with one tab per downloaded category 2 pack. The static tab
 * lists of BaseStickerFragment describe the tabs, and this class clears and refills them, so they
 * are shared with the sticker picker. Two pack names get dedicated panels and icons, and the rest
 * use the generic cloud panel. Activity tool bars are swapped while it is open, and its apply and
 * cancel buttons forward to TattooPresenter, which drives the mask, tool bar and item view
 * callbacks. Download callbacks rebuild the tabs while keeping the current pack, and the selected
 * page is saved to DefaultBodyPager and read back on creation.
 */
package com.jalralin.collagemaker.activity.fragment.stickerfragment;

import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatImageButton;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.POTO.PhotoCollage.Editor.R;
import com.jalralin.baseutils.log.Logger;
import com.jalralin.collagemaker.activity.collageMakerApplication;
import com.jalralin.collagemaker.activity.fragment.imagefragment.BaseEditFragment;
import com.jalralin.collagemaker.activity.fragment.utils.FragmentFactory;
import com.jalralin.collagemaker.activity.widget.HorizontalTabPageIndicator;
import com.jalralin.collagemaker.mvp.base.BasePresenter;
import com.jalralin.collagemaker.mvp.presenter.TattooPresenter;
import com.jalralin.collagemaker.mvp.view.TattooViewCallback;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicItemHolder;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemView;
import com.jalralin.collagemaker.store.CloudStickerManager;
import com.jalralin.collagemaker.store.bean.StoreItem;
import com.jalralin.collagemaker.model.stickermodel.StickerHandler;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.utils.AnalyticsUtils2;
import com.jalralin.collagemaker.utils.EventLogger;
import com.jalralin.collagemaker.utils.ScreenUtils;
import com.jalralin.collagemaker.utils.TattooEditorHelper;
import com.jalralin.collagemaker.utils.ViewUtils;

import java.util.List;

public class TattooFragment extends BaseEditFragment implements ViewPager.OnPageChangeListener,
        View.OnClickListener, TattooViewCallback, CloudStickerManager.StickerDownloadListener {

    @BindView(R.id.sticker_tabs_indicator)
    HorizontalTabPageIndicator mPageIndicator;
    @BindView(R.id.sticker_view_pager)
    ViewPager mViewPager;
    @BindView(R.id.btn_apply)
    AppCompatImageButton mBtnApply;

    private View topToolBar;
    private TextView cancelButton;
    private TextView applyButton;
    private View backgroundToolBar;
    private View backgroundView;
    private ItemView itemView;

    @Override
    protected final BasePresenter createPresenter() {
        return new TattooPresenter();
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_tattoo_layout;
    }

    protected final boolean isStickerGuidesEnabled() {
        return false;
    }

    protected final boolean isRotateEnabled() {
        return false;
    }

    protected final boolean isTattooMode() {
        return true;
    }

    /**
     * This check and the two below it are all true exactly when ImageTattooFragment is not shown.
     */
    protected final boolean isTattooEditable() {
        return !isFragmentShown(ImageTattooFragment.class);
    }

    protected final boolean isImageTattooNotShown() {
        return !isFragmentShown(ImageTattooFragment.class);
    }

    protected final boolean canShowTattooTools() {
        return !isFragmentShown(ImageTattooFragment.class);
    }

    @Override
    protected final Rect getContentRect(int width, int height) {
        return null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Both views belong to the activity, not this fragment's layout, and the mask and touch
        // callbacks below act on them.
        backgroundView = activity.findViewById(R.id.background_view);
        itemView = (ItemView) activity.findViewById(R.id.item_view);

        // Clears the tab lists shared with StickerFragment so that only tattoo packs remain. Index
        // i of each list describes pager page i.
        BaseStickerFragment.stickerIcons.clear();
        BaseStickerFragment.stickerPanels.clear();
        BaseStickerFragment.stickerLabels.clear();
        BaseStickerFragment.stickerFlags.clear();

        List<StoreItem> localStickers = CloudStickerManager.getInstance().getLocalStickers();
        for (StoreItem item : localStickers) {
            // Only type 2 packs are tattoos
            if (item.category != 2 || BaseStickerFragment.stickerLabels.contains(item.name)) {
                continue;
            }

            // Records the page the pack is about to occupy, which is the list size before
            // appending. The first tattoo pack is page 0, and getStickerIndex maps its name back
            // to that page.
            CloudStickerManager.getInstance().setStickerIndex(item, BaseStickerFragment.stickerPanels.size());
            // Names are matched ignoring case, so BodyAbs also gets the dedicated panel and
            // bundled icon. Other packs get icon entry 0 and the generic cloud panel.
            if (item.name.equalsIgnoreCase("bodyabs")) {
                BaseStickerFragment.stickerIcons.add(R.drawable.stickerpack_bodyabs);
                BaseStickerFragment.stickerPanels.add("DarkForcesStickerPanel");
                BaseStickerFragment.stickerLabels.add(item.name);
                BaseStickerFragment.stickerFlags.add(false);
            } else if (item.name.equalsIgnoreCase("tattoogeneral")) {
                BaseStickerFragment.stickerIcons.add(R.drawable.stickerpack_tattoogeneral);
                BaseStickerFragment.stickerPanels.add("GeneralStickerPanel");
                BaseStickerFragment.stickerLabels.add(item.name);
                BaseStickerFragment.stickerFlags.add(false);
            } else {
                BaseStickerFragment.stickerIcons.add(0);
                BaseStickerFragment.stickerPanels.add("CloudStickerPanel");
                BaseStickerFragment.stickerLabels.add(item.name);
                BaseStickerFragment.stickerFlags.add(false);
            }
        }

        Logger.log("TattooFragment", "BaseStickerPanel.sStickerPanelLabel = " + BaseStickerFragment.stickerLabels.size());
        StickerPagerAdapter mStickerPagerAdapter = new StickerPagerAdapter(getChildFragmentManager(), 2);
        mViewPager.setAdapter(mStickerPagerAdapter);
        mPageIndicator.setViewPager(mViewPager);
        mViewPager.setOffscreenPageLimit(1);
        // The page listener is added before the initial setCurrentItem, so a page change made
        // there is also saved by onPageSelected.
        mViewPager.addOnPageChangeListener(this);

        SharedPreferences preferences = AppPreferences.getPreferences(collageMakerApplication.getContext());
        // The start page is the saved DefaultBodyPager value or 0. If STORE_STICKER_NAME names a
        // pack, the index recorded for that pack is used instead.
        int defaultPage = preferences.getInt("DefaultBodyPager", 0);
        Bundle arguments = getArguments();
        if (arguments != null) {
            String panel = arguments.getString("STORE_STICKER_NAME");
            if (null != panel) {
                defaultPage = CloudStickerManager.getInstance().getStickerIndex(panel);
            }
        }
        mViewPager.setCurrentItem(defaultPage);

        ViewUtils.setOnClickListener(view.findViewById(R.id.btn_apply), this);

        // The top tool bar is hidden and the tattoo tool bar is shown for as long as the picker is
        // open. onDestroyView detaches the button listeners and sets both bars again.
        topToolBar = activity.findViewById(R.id.top_tool_bar_layout);
        ViewUtils.setVisible(topToolBar, false);
        backgroundToolBar = activity.findViewById(R.id.tattoo_tool_bar_layout);
        cancelButton = (TextView) activity.findViewById(R.id.btn_tattoo_cancel);
        applyButton = (TextView) activity.findViewById(R.id.btn_tattoo_apply);
        ScreenUtils.applyTypeface(cancelButton, mContext);
        ScreenUtils.applyTypeface(applyButton, mContext);
        ViewUtils.setOnClickListener(cancelButton, this);
        ViewUtils.setOnClickListener(applyButton, this);
        ViewUtils.setVisible(backgroundToolBar, true);

        View btnStore = view.findViewById(R.id.btn_store);
        View storeLine = view.findViewById(R.id.shadow_line_store);
        List<StoreItem> serverStickers = CloudStickerManager.getInstance().getServerStickers();
        // The store entry and its line are shown only when the server pack list is non-null and
        // non-empty.
        if (serverStickers != null && !serverStickers.isEmpty()) {
            btnStore.setVisibility(View.VISIBLE);
            storeLine.setVisibility(View.VISIBLE);
            btnStore.setOnClickListener(new TattooStoreEntryClickListener(this));
        } else {
            btnStore.setVisibility(View.GONE);
            storeLine.setVisibility(View.GONE);
        }

        CloudStickerManager.getInstance().addDownloadListener(this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.btn_apply:
                // Apply closes the picker first. ImageTattooFragment is opened next only if a
                // tattoo item is on the canvas and that fragment is not already shown.
                removeFragment(TattooFragment.class);
                if (GraphicItemHolder.hasTattooItem()) {
                    if (!isFragmentShown(ImageTattooFragment.class)) {
                        showFragment(ImageTattooFragment.class, null, false, true);
                    }
                }
                break;
            case R.id.btn_tattoo_apply:
                // Logs the event, then hands the apply to the TattooPresenter built in
                // createPresenter.
                AnalyticsUtils2.logEvent(getContext(), "BodyEdit", "Apply", "");
                ((TattooPresenter) presenter).applyTattoo();
                break;
            case R.id.btn_tattoo_cancel:
                // Logs the event, then hands the cancel to the same TattooPresenter.
                AnalyticsUtils2.logEvent(getContext(), "BodyEdit", "Cancel", "");
                ((TattooPresenter) presenter).cancelTattoo();
                break;

            default:
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Saves every selected page, including jumps made by code, so the next opening starts on
        // it.
        SharedPreferences preferences = AppPreferences.getPreferences(collageMakerApplication.getContext());
        preferences.edit().putInt("DefaultBodyPager", position).apply();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void showBackgroundMask() {
        ViewUtils.setVisible(backgroundView, true);
    }

    @Override
    public final void hideBackgroundMask() {
        ViewUtils.setVisible(backgroundView, false);
    }

    @Override
    public final void setToolBarClickable(boolean clickable) {
        // Skips the call when the tool bar was not found or has not been looked up yet.
        if (backgroundToolBar != null) {
            backgroundToolBar.setClickable(clickable);
        }
    }

    @Override
    public final void setItemViewTouchable(boolean touchable) {
        if (itemView != null) {
            itemView.setTouchEnabled(touchable);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops download callbacks into this fragment, then clears the sticker image cache and
        // resets the shared TattooEditorHelper.
        CloudStickerManager.getInstance().removeDownloadListener(this);

        StickerHandler.clearImageCache();
        TattooEditorHelper.getInstance(mContext).reset();

        // The buttons belong to the activity and outlive this view, so their listeners are
        // detached here.
        ViewUtils.setOnClickListener(applyButton, null);
        ViewUtils.setOnClickListener(cancelButton, null);
        // If ImageTattooFragment is open, the tattoo tool bar stays and that fragment shows its
        // own tool bar again and refreshes its item view. Otherwise the top tool bar returns.
        boolean isTattooShown = isFragmentShown(ImageTattooFragment.class);
        ViewUtils.setVisible(backgroundToolBar, isTattooShown);
        ViewUtils.setVisible(topToolBar, !isTattooShown);
        if (isTattooShown) {
            ImageTattooFragment fragment = (ImageTattooFragment) FragmentFactory.findFragmentByActivity(activity, ImageTattooFragment.class);
            if (fragment != null) {
                fragment.showToolBar();
                fragment.refreshItemView();
            }
        }
    }

    @Override
    protected final String getFragmentTag() {
        return "TattooFragment";
    }

    public final void selectPanel(String panel) {
        // Jumps to the page recorded for the named pack. Before the view is bound it does nothing.
        if (mViewPager != null) {
            int position = CloudStickerManager.getInstance().getStickerIndex(panel);
            mViewPager.setCurrentItem(position);
        }
    }

    @Override
    public final void onDownloadStart(String name) {}

    @Override
    public final void onDownloadProgress(String name, int pos) {}

    /**
     * Same rebuild as onViewCreated, keeping the pack that was showing selected. Every page here
     * is a tattoo pack, so any remembered label can be matched.
     */
    @Override
    public final void onDownloadSuccess(String name) {
        if (mViewPager != null) {
            int currentItem = mViewPager.getCurrentItem();
            // Clamps into range. With an empty list the clamp gives -1, the name becomes null,
            // nothing matches and position stays 0.
            if (currentItem >= BaseStickerFragment.stickerLabels.size()) {
                currentItem = BaseStickerFragment.stickerLabels.size() - 1;
                EventLogger.logEvent(mContext, "StickerError", "IndexOutOfBoundsException", BaseStickerFragment.stickerLabels.toString());
            } else if (currentItem < 0) {
                currentItem = 0;
            }
            String currentPanelName = currentItem >= 0 ? BaseStickerFragment.stickerLabels.get(currentItem) : null;

            BaseStickerFragment.stickerIcons.clear();
            BaseStickerFragment.stickerPanels.clear();
            BaseStickerFragment.stickerLabels.clear();
            BaseStickerFragment.stickerFlags.clear();

            int position = 0;
            List<StoreItem> localStickers = CloudStickerManager.getInstance().getLocalStickers();
            for (StoreItem item : localStickers) {
                if (item.category != 2 || BaseStickerFragment.stickerLabels.contains(item.name)) {
                    continue;
                }

                // Example: if tattoogeneral was on page 1 and a new pack now precedes it, it moves
                // to page 2 and position becomes 2.
                if (TextUtils.equals(item.name, currentPanelName)) {
                    position = BaseStickerFragment.stickerPanels.size();
                }
                CloudStickerManager.getInstance().setStickerIndex(item, BaseStickerFragment.stickerPanels.size());

                if (item.name.equalsIgnoreCase("bodyabs")) {
                    BaseStickerFragment.stickerIcons.add(R.drawable.stickerpack_bodyabs);
                    BaseStickerFragment.stickerPanels.add("DarkForcesStickerPanel");
                    BaseStickerFragment.stickerLabels.add(item.name);
                    BaseStickerFragment.stickerFlags.add(false);
                } else if (item.name.equalsIgnoreCase("tattoogeneral")) {
                    BaseStickerFragment.stickerIcons.add(R.drawable.stickerpack_tattoogeneral);
                    BaseStickerFragment.stickerPanels.add("GeneralStickerPanel");
                    BaseStickerFragment.stickerLabels.add(item.name);
                    BaseStickerFragment.stickerFlags.add(false);
                } else {
                    BaseStickerFragment.stickerIcons.add(0);
                    BaseStickerFragment.stickerPanels.add("CloudStickerPanel");
                    BaseStickerFragment.stickerLabels.add(item.name);
                    BaseStickerFragment.stickerFlags.add(false);
                }
            }

            // The flag is true only during the synchronous notifyDataSetChanged call.
            isRefreshing = true;
            mViewPager.getAdapter().notifyDataSetChanged();
            isRefreshing = false;

            // Jumps without animation, then refreshes the tab strip's count and selection.
            mViewPager.setCurrentItem(position, false);
            mPageIndicator.notifyDataSetChanged();
            mPageIndicator.setCurrentItem(position);
        }
    }

    // True while the pager adapter reloads its panels
    public boolean isRefreshing = false;

    @Override
    public final void onDownloadFailed(String name) {}
}
