/*
 * Reacts to selection events, edit-menu clicks and collage-menu actions on the image-edit screen,
 * turning them into calls on the shared GraphicItemHolder and ItemManager state and on the
 * ImageEditView. The selection callbacks decide whether the collage menu, text editing and tattoo
 * panels stay open, judging by the kinds of the two items involved. onMenuItemClick maps an
 * EditMenuItem type to the fragment to show, but only after a click throttle and an initialized
 * holder allow it. Several methods check isValid() before they use mImageEditor from
 * BaseEditPresenter. release cancels grid loading before handing off to the base release.
 */
package com.jalralin.collagemaker.imageedit.collagemenu;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.jalralin.baseutils.log.BundleBuilder;
import com.jalralin.baseutils.utils.ClickThrottle;
import com.jalralin.baseutils.log.Logger;
import com.jalralin.collagemaker.activity.fragment.imagefragment.BaseEditFragment;
import com.jalralin.collagemaker.activity.fragment.stickerfragment.ImageTattooFragment;
import com.jalralin.collagemaker.activity.fragment.stickerfragment.TattooFragment;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.appdata.AppState;
import com.jalralin.collagemaker.imageedit.base.BaseEditPresenter;
import com.jalralin.collagemaker.imageedit.view.ImageEditView;
import com.jalralin.collagemaker.model.EditMenuItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.BackgroundItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicItemHolder;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicsItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.GroupMemberItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemManager;
import com.jalralin.collagemaker.photoproc.graphicsitems.PhotoGridManager;
import com.jalralin.collagemaker.photoproc.graphicsitems.PhotoItem;
import com.jalralin.collagemaker.utils.AnalyticsUtils;
import com.jalralin.collagemaker.utils.CloudStickerUtils;
import com.jalralin.collagemaker.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public final class ImageCollageMenuPresenter
        extends BaseEditPresenter<ImageEditView> {

    @Override
    public final String getPresenterName() {
        return "ImageEditPresenterImpl";
    }

    /**
     * A grid image closes the collage menu with true, and any other editable item clears the
     * selection instead. A text item then also ends text editing and commits ItemManager,
     * whichever branch ran above.
     */
    public final void onItemSelected(GraphicsItem item) {
        if (GraphicItemHolder.isGridImageItem(item))
            ((ImageEditView) super.mView).dismissCollageMenu(true);
        else
        if (GraphicItemHolder.isEditableItem(item))
            GraphicItemHolder.clearSelection();
        if (GraphicItemHolder.isTextItem(item))
        {
            ((ImageEditView) super.mView).dismissTextEdit();
            ItemManager.getInstance().commit();
        }
    }

    /**
     * The menu closes only when the first item is a grid image and the second is not. Failing
     * that, text editing ends when the first is text and the second is a non-null, non-text item.
     */
    public final void onItemUnselected(GraphicsItem graphicsitem, GraphicsItem graphicsitem1) {
        if (GraphicItemHolder.isGridImageItem(graphicsitem) && !GraphicItemHolder.isGridImageItem(graphicsitem1))
            ((ImageEditView) super.mView).dismissCollageMenu(false);
        else
        if (GraphicItemHolder.isTextItem(graphicsitem) && graphicsitem1 != null && !GraphicItemHolder.isTextItem(graphicsitem1))
            ((ImageEditView) super.mView).dismissTextEdit();
        if (GraphicItemHolder.isStickerItem(graphicsitem1))
            ((ImageEditView) super.mView).removeFragment(com.jalralin.collagemaker.activity.fragment.stickerfragment.StickerFragment.class);
        // A photo second item while the tattoo panel is open swaps TattooFragment for
        // ImageTattooFragment.
        if (GraphicItemHolder.isPhotoItem(graphicsitem1) && ((ImageEditView) super.mView).isFragmentShown(TattooFragment.class))
        {
            ((ImageEditView) super.mView).removeFragment(TattooFragment.class);
            ((ImageEditView) super.mView).showFragment(ImageTattooFragment.class, null, false, true);
        }
    }

    public final void onItemSwitched(GraphicsItem graphicsitem, GraphicsItem graphicsitem1) {
        // Three outcomes for the menu: a non-grid second item dismisses it, a grid second item
        // after a non-PhotoItem shows it, and a grid item after a PhotoItem only clears the
        // selection.
        if (!GraphicItemHolder.isGridImageItem(graphicsitem1)) {
            ((ImageEditView) super.mView).dismissCollageMenu(false);
        } else if (!(graphicsitem instanceof PhotoItem)) {
            ((ImageEditView) super.mView).showCollageMenu(true);
        } else {
            GraphicItemHolder.clearSelection();
        }
        if (!GraphicItemHolder.isTextItem(graphicsitem) && GraphicItemHolder.isTextItem(graphicsitem1))
            ((ImageEditView) super.mView).updateTextMode(4);
        // Leaving text for a different non-text item: the background is removed when it has no
        // content, ItemManager commits whenever the background was non-null (even if just
        // removed), and text editing is dismissed and cancelled.
        if (graphicsitem != graphicsitem1 && GraphicItemHolder.isTextItem(graphicsitem) && !GraphicItemHolder.isTextItem(graphicsitem1)) {
            BackgroundItem backgrounditem = GraphicItemHolder.getBackgroundItem();
            if (!GraphicItemHolder.hasContent(super.mContext, backgrounditem))
                GraphicItemHolder.removeItem(backgrounditem);
            if (backgrounditem != null)
                ItemManager.getInstance().commit();
            ((ImageEditView) super.mView).dismissTextEdit();
            ((ImageEditView) super.mView).onTextEditCancelled();
            Logger.info("TesterLog-Text", "\u5355\u51fb\u9884\u89c8\u754c\u9762\u53d6\u6d88Text\u7f16\u8f91");
        }
        // graphicsitem is reused to hold the current item; when the second item is a sticker, that
        // current item is marked selected again.
        graphicsitem = GraphicItemHolder.getCurrentItem();
        if (GraphicItemHolder.isStickerItem(graphicsitem1) && graphicsitem != null)
            graphicsitem.setSelected(true);
        // An open tattoo panel is always closed, and ImageTattooFragment replaces it only if a
        // photo item exists and that fragment is not already shown.
        if (((ImageEditView) super.mView).isFragmentShown(TattooFragment.class))
        {
            ((ImageEditView) super.mView).removeFragment(TattooFragment.class);
            if (GraphicItemHolder.hasPhotoItem() && !((ImageEditView) super.mView).isFragmentShown(ImageTattooFragment.class))
                ((ImageEditView) super.mView).showFragment(ImageTattooFragment.class, null, false, true);
        }
    }

    public final void onItemRemove(GraphicsItem graphicsitem) {
        // Nothing happens unless canRemove allows it; removal is then followed by clearing the
        // selection, ending text editing and a render.
        if (GraphicItemHolder.canRemove(graphicsitem))
        {
            GraphicItemHolder.removeItem(graphicsitem);
            GraphicItemHolder.clearSelection();
            ((ImageEditView) super.mView).dismissTextEdit();
            ((ImageEditView) super.mView).requestRender();
        }
    }

    public final void checkSelectedImages() {
        if (isValid()) {
            // The list size is read before and after removeInvalidPaths: a drop to 0 reports no
            // images left; a smaller nonzero size, e.g. 3 down to 2, passes the remaining 2 to
            // onImagesRemoved; an unchanged size does nothing.
            ArrayList<String> list = mImageEditor.getImagePaths();
            int lastSelectedImages = list.size();
            CloudStickerUtils.removeInvalidPaths(list);
            if (list.size() == 0) {
                ((ImageEditView) mView).onNoImagesLeft();
            } else if (list.size() < lastSelectedImages) {
                ((ImageEditView) mView).onImagesRemoved(list);
            }
        }
    }

    public final View.OnClickListener createClickListener() {
        // Each call builds a new listener bound to this presenter.
        return new CollageMenuClickListener(this);
    }

    public final void initScaleFromActivity(AppCompatActivity activity) {
        List<Fragment> fragmentList = activity.getSupportFragmentManager().getFragments();
        // The ratio is only applied when no edit fragment still holds an item
        boolean empty = true;
        // A null or empty fragment list leaves empty true, so the ratio is still applied.
        if (fragmentList != null && fragmentList.size() != 0) {
            for (Fragment fragment : fragmentList) {
                if (fragment == null) {
                    continue;
                }
                // Only a BaseEditFragment with a non-null editing item blocks the ratio; the first
                // one found ends the loop.
                if (fragment instanceof BaseEditFragment) {
                    BaseEditFragment beginEdit = (BaseEditFragment) fragment;
                    if (beginEdit.getEditingItem() != null) {
                        empty = false;
                        break;
                    }
                }
            }
        }
        if (empty) {
            float ratio;
            final GroupMemberItem group;
            // The selected member's own ratio is used only when all three checks hold; group is
            // assigned inside the condition, so getSelectedGroupMember runs only after the first
            // two checks pass, and the default ratio covers every other case.
            if (GraphicItemHolder.isMultiPhoto() && GraphicItemHolder.canRotateInPlace()
                    && GraphicItemHolder.hasCustomRatio(group = GraphicItemHolder.getSelectedGroupMember())) {
                ratio = GraphicItemHolder.getItemRatio(group);
            } else {
                ratio = GraphicItemHolder.getDefaultRatio(mContext, GraphicItemHolder.isMultiPhoto());
            }
            applyRatio(ratio);
        }
    }

    public final void onMenuItemClick(EditMenuItem item) {
        ((ImageEditView) mView).onMenuClicked();
        int btn_id = -1;
        // btn_id stays -1 when the item is null, the click is throttled or the holder is not
        // initialized, so the switch hits default and returns; onMenuClicked has already run in
        // every case.
        if (item != null && ClickThrottle.isClickable("sclick:button-click")
            && GraphicItemHolder.isInitialized()) {
            btn_id = item.getType();
        }
        switch (btn_id) {
            default:
                return;
            case 4:
                // Background: single-image editing shows ImageBackgroundFragment, otherwise the
                // collage fragment opens with the BackgroundFragment tag.
                if (isValid()) {
                    if (mImageEditor.isSingleEdit()) {
                        ((ImageEditView) mView).showFragment(com.jalralin.collagemaker.activity.fragment.imagefragment.ImageBackgroundFragment.class, null, false, false);
                    } else {
                        Bundle args = new Bundle();
                        args.putString("FRAGMENT_TAG", "BackgroundFragment");
                        ((ImageEditView) mView).showFragment(com.jalralin.collagemaker.activity.fragment.imagefragment.ImagecollageFragment.class, args, false, true);
                    }
                }
                return;
            case 9:
                ((ImageEditView) mView).startCrop();
                return;
            case 10:
                Bundle args1 = (new BundleBuilder()).putInt("Key.Gallery.Mode", 6).build();
                mView.showFragment(com.jalralin.collagemaker.activity.fragment.imagefragment.ImageGalleryFragment.class, args1, false, true);
                return;
            case 3:
                mView.showFragment(com.jalralin.collagemaker.activity.fragment.imagefragment.ImageFilterFragment.class, null, false, true);
                return;
            case 5:
                mView.showFragment(com.jalralin.collagemaker.activity.fragment.stickerfragment.StickerFragment.class, null, true, true);
                return;
            case 12:
                // This is the same filter fragment as case 3, but with the Key.Adjust.Mode flag
                // set in its arguments.
                Bundle args2 = (new BundleBuilder()).putFlag("Key.Adjust.Mode").build();
                mView.showFragment(com.jalralin.collagemaker.activity.fragment.imagefragment.ImageFilterFragment.class, args2, false, true);
                return;
            case 1:
                mView.showFragment(com.jalralin.collagemaker.activity.fragment.imagefragment.ImageRatioFragment.class, null, false, false);
                return;
            case 13:
                mView.showFragment(com.jalralin.collagemaker.activity.fragment.stickerfragment.TattooFragment.class, null, true, true);
                return;
            case 16:
                final com.jalralin.collagemaker.photoproc.graphicsitems.GroupMemberItem item1 = GraphicItemHolder.getSelectedGroupMember();
                // Without a selected group member the fit toggle does nothing.
                if (item1 == null) {
                    return;
                }
                String str = null;
                if (AppState.isCollageMode()) {
                    str = ":collageMode";
                } else {
                    str = ":EditMode";
                }

                // Original size or scale mode 7 switches fit mode to 1 with icon 7 and fit
                // selected; otherwise fit mode becomes 7 with icon 1. break leaves the switch,
                // which ends the method, just as the return below does.
                if (GraphicItemHolder.isOriginalSize() || item1.getScaleMode() == 7) {
                    changeFitMode(ViewUtils.getScreenSize(mContext), 1);
                    mView.updateFitIcon(7);
                    mView.setFitSelected(true);
                    com.jalralin.collagemaker.utils.AnalyticsUtils.logEvent(com.jalralin.collagemaker.activity.collageMakerApplication.getContext(), "ImageEdit", "Edit", "Fit".concat(str));
                    break;
                }
                changeFitMode(ViewUtils.getScreenSize(mContext), 7);
                mView.updateFitIcon(1);
                mView.setFitSelected(false);
                com.jalralin.collagemaker.utils.AnalyticsUtils.logEvent(com.jalralin.collagemaker.activity.collageMakerApplication.getContext(), "ImageEdit", "Edit", "Original".concat(str));
                return;
            case 6:
                // The text fragment receives the menu item's own arguments, after the current
                // fragment is removed.
                mView.removeFragment(null);
                mView.showFragment(com.jalralin.collagemaker.activity.fragment.imagefragment.ImageTextFragment.class, item.getArguments(), false, true);
                return;
            case 7:
                mView.showFragment(com.jalralin.collagemaker.activity.fragment.imagefragment.ImageDoodleFragment.class, null, false, true);
                return;
            case 8:
                mView.showFragment(com.jalralin.collagemaker.activity.fragment.imagefragment.ImageFrameFragment.class, null, false, true);
                return;
            case 2:
                // Layout and border (case 11) reuse the collage fragment and differ only in their
                // FRAGMENT_TAG argument.
                Bundle args = new Bundle();
                args.putString("FRAGMENT_TAG", "LayoutFragment");
                ((ImageEditView) mView).showFragment(com.jalralin.collagemaker.activity.fragment.imagefragment.ImagecollageFragment.class, args, false, true);
                return;
            case 11:
                Bundle borderArgs = new Bundle();
                borderArgs.putString("FRAGMENT_TAG", "BorderFragment");
                mView.showFragment(com.jalralin.collagemaker.activity.fragment.imagefragment.ImagecollageFragment.class, borderArgs, false, true);
                return;
        }
    }

    public final void hideCollageMenu() {
        // The menu is dismissed only when the holder is in neither multi-photo nor free mode.
        if (!GraphicItemHolder.isMultiPhoto()) {
            if (!GraphicItemHolder.isFreeMode()) {
                ((ImageEditView) mView).dismissCollageMenu(false);
            }
        }
    }

    public final void onItemDoubleTap(GraphicsItem graphicsitem) {
        // Double-tapping text first dismisses any current text edit and sets text mode 1, then
        // starts editing.
        if (GraphicItemHolder.isTextItem(graphicsitem))
        {
            ((ImageEditView) super.mView).dismissTextEdit();
            ((ImageEditView) super.mView).updateTextMode(1);
            Logger.info("ImageEditPresenterImpl", "\u5bf9Text\u53cc\u51fb");
            ((ImageEditView) super.mView).startTextEdit();
        } else
        if (GraphicItemHolder.isGridImageItem(graphicsitem) || mView.hasFragment(ImageTattooFragment.class))
        {
            Logger.info("ImageEditPresenterImpl", "TattooFragment DoubleTap");
            AnalyticsUtils.logEvent(mContext, "ImageEdit", "DoubleTap", "");
            GroupMemberItem groupmemberitem = GraphicItemHolder.getSelectedGroupMember();
            if (groupmemberitem != null)
            {
                // When started from the tattoo panel the scale mode is left alone; otherwise it
                // follows the same toggle as the inside button, e.g. mode 2 outside the collage
                // becomes 1.
                boolean mStartFromTattoo = mView.hasFragment(ImageTattooFragment.class);
                if (!mStartFromTattoo)
                    if (groupmemberitem.isInCollage())
                    {
                        if (GraphicItemHolder.isMultiPhoto())
                            groupmemberitem.setScaleMode(1);
                        else
                            groupmemberitem.setScaleMode(2);
                    } else
                    if (groupmemberitem.getScaleMode() == 2)
                        groupmemberitem.setScaleMode(1);
                    else
                        groupmemberitem.setScaleMode(2);
                // Every unlocked photo item in ItemManager is reset before the member's matrix is
                // refreshed.
                for (GraphicsItem graphicsitem1 : ItemManager.getInstance().items)
                {
                    if (GraphicItemHolder.isPhotoItem(graphicsitem1) && !((PhotoItem) graphicsitem1).isLocked())
                        graphicsitem1.reset();
                }

                groupmemberitem.refreshMatrix();
                // The tattoo scale is saved only after refreshMatrix, so the preference holds the
                // scale read after the refresh.
                if (mStartFromTattoo)
                    AppPreferences.setTattooScale(mContext, (float) groupmemberitem.getScale());
                ((ImageEditView) super.mView).dismissCollageMenu(true);
                ((ImageEditView) super.mView).requestRender();
            }
        }
    }

    public final void toggleItemFlip(GraphicsItem item) {
        if (isValid()) {
            // Only sticker and photo items flip; the flag is toggled and the editor marked changed
            // so the edit counts as a modification.
            if (GraphicItemHolder.isStickerItem(item)
                    || GraphicItemHolder.isPhotoItem(item)) {
                item.setFlipped(!item.isFlipped());
                mImageEditor.setChanged(true);
                ((ImageEditView) mView).requestRender();
            }
        }
    }

    public final void resetEditState() {
        if (isValid())
        {
            // The selected item is fetched before the menu is dismissed and passed to startSwap;
            // swap mode and highlight are then set on the editor.
            GroupMemberItem groupmemberitem = mImageEditor.getSelectedItem();
            ((ImageEditView) super.mView).dismissCollageMenu(false);
            ((ImageEditView) super.mView).startSwap(groupmemberitem);
            mImageEditor.setSwapMode(true);
            mImageEditor.setSwapHighlight(true);
            ((ImageEditView) super.mView).requestRender();
        }
    }

    @Override
    public final boolean release() {
        // Pending grid loading is cancelled before the base release runs, whose result is returned
        // unchanged.
        PhotoGridManager.getInstance(mContext).cancelLoading();
        return super.release();
    }
}
