/*
 * Routes clicks from the collage menu's buttons, by the clicked view's id, to the presenter it was
 * built with and to the edit view. Every case reaches the view through presenter.getView() cast to
 * ImageEditView, so a view must be attached whenever a click arrives. Cases that open a panel
 * first dismiss the collage menu and clear fragments, then show the new fragment. In-place actions
 * such as flip, in-place rotation, scale toggling and delete work through the presenter or the
 * shared GraphicItemHolder state. Each handled button logs an event after its action, and ids not
 * listed fall through the switch with no effect.
 */
package com.jalralin.collagemaker.imageedit.collagemenu;

import android.os.Bundle;
import android.view.View;

import com.POTO.PhotoCollage.Editor.R;
import com.jalralin.baseutils.log.BundleBuilder;
import com.jalralin.baseutils.log.Logger;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageGalleryFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImagecollageFragment;
import com.jalralin.collagemaker.imageedit.view.ImageEditView;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicItemHolder;
import com.jalralin.collagemaker.photoproc.graphicsitems.GroupMemberItem;

/**
 * One instance serves every menu button because it dispatches on view id; it is created by
 * ImageCollageMenuPresenter.createClickListener and keeps that presenter for its whole life.
 */
final class CollageMenuClickListener implements View.OnClickListener {

    final ImageCollageMenuPresenter presenter;

    CollageMenuClickListener(ImageCollageMenuPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_menu_crop: {
                ImageEditView collageMenuView = (ImageEditView) presenter.getView();
                // Only the collage fragment is removed before cropping starts; no other fragment
                // is removed here.
                collageMenuView.removeFragment(ImagecollageFragment.class);
                ((ImageEditView) presenter.getView()).startCrop();
                com.jalralin.collagemaker.utils.AnalyticsUtils.logEvent(com.jalralin.collagemaker.activity.collageMakerApplication.getContext(), "ImageEdit", "collageMenu", "Crop");
            }
            break;
            case R.id.btn_menu_filter: {
                ImageEditView collageMenuView = (ImageEditView) presenter.getView();
                // The menu is dismissed and fragments cleared before showFragment, the same order
                // used by the rotate-panel and gallery cases.
                collageMenuView.dismissCollageMenu(false);
                collageMenuView.removeFragment(null);
                collageMenuView.showFragment(com.jalralin.collagemaker.activity.fragment.imagefragment.ImageFilterFragment.class, null, false, true);
                com.jalralin.collagemaker.utils.AnalyticsUtils.logEvent(com.jalralin.collagemaker.activity.collageMakerApplication.getContext(), "ImageEdit", "collageMenu", "Filter");
            }
            break;
            case R.id.btn_rotate: {
                // Rotation by 90 degrees in place needs both multi-photo and canRotateInPlace; if
                // either is false the rotate panel opens instead. The tracking and logging after
                // the if run in both branches.
                if (GraphicItemHolder.isMultiPhoto() && GraphicItemHolder.canRotateInPlace())
                    presenter.rotate(90.0F);
                else {
                    ImageEditView collageMenuView = (ImageEditView) presenter.getView();
                    collageMenuView.dismissCollageMenu(false);
                    collageMenuView.removeFragment(null);
                    collageMenuView.showFragment(com.jalralin.collagemaker.activity.fragment.imagefragment.ImageRotateFragment.class, null, false, true);
                }
                com.jalralin.collagemaker.utils.ActionTracker.track("ImageEdit:Rotate90");
                Logger.info("TesterLog-collage", "\u70b9\u51fb\u62fc\u56fe\u83dc\u5355<\u4ea4\u6362\u3001\u955c\u50cf\u3001\u65cb\u8f6c\u3001\u5220\u9664>\u768490\u5ea6\u65cb\u8f6c\u6309\u94ae");
                com.jalralin.collagemaker.utils.AnalyticsUtils.logEvent(com.jalralin.collagemaker.activity.collageMakerApplication.getContext(), "ImageEdit", "collageMenu", "Rotate90");
            }
            break;
            case R.id.btn_flip_h:
                // Horizontal and vertical flips are passed straight to the presenter and need no
                // menu or fragment change.
                presenter.flipHorizontal();
                com.jalralin.collagemaker.utils.ActionTracker.track("ImageEdit:Flip");
                Logger.info("TesterLog-collage", "\u70b9\u51fb\u62fc\u56fe\u83dc\u5355<\u4ea4\u6362\u3001\u955c\u50cf\u3001\u65cb\u8f6c\u3001\u5220\u9664>\u7684\u955c\u50cf\u6309\u94ae");
                com.jalralin.collagemaker.utils.EventLogger.logEvent(com.jalralin.collagemaker.activity.collageMakerApplication.getContext(), "ImageEdit", "collageMenu", "FlipH");
                break;
            case R.id.btn_flip_v:
                presenter.flipVertical();
                com.jalralin.collagemaker.utils.ActionTracker.track("ImageEdit:Flip");
                Logger.info("TesterLog-collage", "\u70b9\u51fb\u62fc\u56fe\u83dc\u5355<\u4ea4\u6362\u3001\u955c\u50cf\u3001\u65cb\u8f6c\u3001\u5220\u9664>\u7684\u955c\u50cf\u6309\u94ae");
                com.jalralin.collagemaker.utils.AnalyticsUtils.logEvent(com.jalralin.collagemaker.activity.collageMakerApplication.getContext(), "ImageEdit", "collageMenu", "Flip");
                break;
            case R.id.btn_inside: {
                GroupMemberItem selectedGroupMember = GraphicItemHolder.getSelectedGroupMember();
                // With no selected group member nothing changes, but the event below is still
                // logged.
                if (selectedGroupMember != null) {
                    // Toggles the selected image between the two scale modes
                    int srcMode = 2;
                    // Trace: an item in the collage gets mode 1 under multi-photo and keeps the
                    // default 2 otherwise; an item outside the collage alternates, so mode 2
                    // becomes 1 and any other mode, e.g. 7, becomes 2.
                    if (selectedGroupMember.isInCollage()) {
                        if (GraphicItemHolder.isMultiPhoto())
                            srcMode = 1;
                    } else
                        srcMode = selectedGroupMember.getScaleMode() != 2 ? 2 : 1;
                    selectedGroupMember.setScaleMode(srcMode);
                    // The matrix is refreshed after the mode is set, and the view's inside-mode
                    // state gets the same value before a render is requested, so both show the new
                    // mode.
                    selectedGroupMember.refreshMatrix();
                    ImageEditView collageMenuView = (ImageEditView) presenter.getView();
                    collageMenuView.updateInsideMode(srcMode);
                    collageMenuView.requestRender();
                }
                com.jalralin.collagemaker.utils.EventLogger.logEvent(com.jalralin.collagemaker.activity.collageMakerApplication.getContext(), "ImageEdit", "collageMenu", "Inside");
            }
            break;
            case R.id.btn_gallery: {
                // The gallery is opened in mode 8 from this menu, whereas the presenter's own
                // gallery menu entry passes mode 6.
                Bundle bundle = (new BundleBuilder()).putInt("Key.Gallery.Mode", 8).build();
                // The shared AppState flag marks that the gallery was opened from this menu; it is
                // set before the fragment is shown.
                com.jalralin.collagemaker.appdata.AppState.galleryFromMenu = true;
                ImageEditView collageMenuView = (ImageEditView) presenter.getView();
                collageMenuView.dismissCollageMenu(false);
                collageMenuView.removeFragment(null);
                collageMenuView.showFragment(ImageGalleryFragment.class, bundle, false, true);
                Logger.info("TesterLog-collage", "\u70b9\u51fb\u62fc\u56fe\u83dc\u5355<\u4ea4\u6362\u3001\u955c\u50cf\u3001\u65cb\u8f6c\u3001\u5220\u9664>\u7684\u9009\u56fe\u6309\u94ae");
                com.jalralin.collagemaker.utils.AnalyticsUtils.logEvent(com.jalralin.collagemaker.activity.collageMakerApplication.getContext(), "ImageEdit", "collageMenu", "Gallery");
            }
            break;
            case R.id.btn_delete: {
                // The presenter deletes the item first, and the view is notified only afterwards,
                // so it sees the state after deletion.
                presenter.deleteSelectedItem();
                ((ImageEditView) presenter.getView()).onImageDeleted();
                Logger.info("TesterLog-collage", "\u70b9\u51fb\u62fc\u56fe\u83dc\u5355<\u4ea4\u6362\u3001\u955c\u50cf\u3001\u65cb\u8f6c\u3001\u5220\u9664>\u7684\u5220\u9664\u6309\u94ae");
                com.jalralin.collagemaker.utils.AnalyticsUtils.logEvent(com.jalralin.collagemaker.activity.collageMakerApplication.getContext(), "ImageEdit", "collageMenu", "DeleteImage");
            }
            break;

            // A tap on the mask around the menu dismisses it with true, while the other cases here
            // pass false.
            case R.id.collage_menu_mask: {
                ((ImageEditView) presenter.getView()).dismissCollageMenu(true);
                Logger.info("TesterLog-collage", "\u70b9\u51fb\u62fc\u56fe\u7236\u5e03\u5c40\u5173\u95ed\u62fc\u56fe\u83dc\u5355");
                com.jalralin.collagemaker.utils.AnalyticsUtils.logEvent(com.jalralin.collagemaker.activity.collageMakerApplication.getContext(), "ImageEdit", "collageLayout", "ClosecollageMenu");
            }
            break;
            case R.id.btn_swap: {
                // Swap runs through resetEditState, which dismisses the menu and starts swap mode
                // on the selected item.
                presenter.resetEditState();
                Logger.info("TesterLog-collage", "\u70b9\u51fb\u62fc\u56fe\u83dc\u5355<\u4ea4\u6362\u3001\u955c\u50cf\u3001\u65cb\u8f6c\u3001\u5220\u9664>\u7684\u4ea4\u6362\u6309\u94ae");
                com.jalralin.collagemaker.utils.AnalyticsUtils.logEvent(com.jalralin.collagemaker.activity.collageMakerApplication.getContext(), "ImageEdit", "collageMenu", "Swap");
            }
            break;
        }
    }
}
