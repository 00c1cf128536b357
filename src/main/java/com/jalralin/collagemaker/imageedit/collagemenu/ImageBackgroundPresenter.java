/*
 * Presenter for the collage background menu, which writes background state (type, color, image
 * Uri, gradient, blur level) into the shared ImageEditor singleton and, in most cases, asks the
 * view to redraw or relayout. Blur editing takes two steps. applyBlurBackground backs up the
 * current background and records the background source's selected member in blurItem.
 * confirmBackground then applies or drops the change, persists the settings under prefKey and
 * restores the view controls, refreshing the background only when the selection differs from that
 * recorded member.
 */
package com.jalralin.collagemaker.imageedit.collagemenu;

import android.graphics.Color;
import android.net.Uri;

import com.jalralin.baseutils.log.Logger;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.mvp.base.BasePresenter;
import com.jalralin.collagemaker.mvp.view.BlurBackgroundView;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicItemHolder;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicsItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.GridContainerItem;
import com.jalralin.collagemaker.imageedit.base.ImageEditor;
import com.jalralin.collagemaker.photoproc.graphicsitems.GroupMemberItem;

public final class ImageBackgroundPresenter extends BasePresenter<BlurBackgroundView> {
    /**
     * Comes from ImageEditor.getInstance(), so changes made here are seen by any other code that
     * calls getInstance().
     */
    private final ImageEditor model = ImageEditor.getInstance();

    /**
     * Set by applyBlurBackground and compared in confirmBackground, so confirming without a prior
     * apply compares against null or against an older selection.
     */
    private GroupMemberItem blurItem;

    @Override
    public final boolean isAvailable() {
        return super.isAvailable();
    }

    @Override
    public final String getTag() {
        return "ImageBackgroundPresenter";
    }

    public final void setBlurBackground(GraphicsItem graphicsItem) {
        // Acts only on a grid container with a selected member; any other item is ignored and no
        // render is requested.
        if (GraphicItemHolder.isGridContainer(graphicsItem) && GraphicItemHolder.hasSelectedMember((GridContainerItem) graphicsItem)) {
            //然后对图片进行点击的处理：
            Logger.log("TesterLog-Blur BG", "在模糊背景界面上，点击格子切换图片做自定义背景");
            GridContainerItem gridContainerItem = (GridContainerItem) graphicsItem;
            GroupMemberItem groupMemberItem = gridContainerItem.getSelectedItem();
            // The thumbnail is updated only when the member and its bitmap exist, but a render is
            // requested either way.
            if (groupMemberItem != null && groupMemberItem.getBitmap() != null) {
                Logger.log("TesterLog-Blur BG", "选图做自定义背景更新自定义背景缩略图");
                mView.setCustomBackgroundThumbnail(groupMemberItem.getBitmap());
            }
            mView.requestRender();
        }
    }

    public final void setBackgroundType(int backgroundType) {
        // accepted blur levels range from -1 to 4
        if (backgroundType >= -1 && backgroundType <= 4) {
            if (this.isAvailable()) {
                this.model.setBlurLevel(backgroundType);
                this.model.refreshBackground();
                mView.requestRender();
            }
        }
    }

    public final void selectBackgroundColor(int backgroundColor) {
        Logger.log("TesterLog-Background", "选取背景色");
        if (this.isAvailable()) {
            // confirmBackground stores edit mode 7 after the blur flow, so picking a color
            // afterwards switches to mode 1 and clears the container's blur first.
            if (model.getEditMode() == 7) {
                model.setEditMode(1);
                model.getContainerItem().clearBlur();
            }
            model.setBackgroundChanged(true);
            model.setBackgroundColor(backgroundColor);
            model.setBackgroundType(1);
            // The color is persisted under this presenter's prefKey, separately from the in-memory
            // model.
            AppPreferences.saveBackgroundColor(this.prefKey, backgroundColor);
            mView.requestRender();

        }
    }

    /**
     * There is no availability check here. Type and Uri are set before refreshBackground so the
     * refresh reads the new values.
     */
    public final void setBackgroundImage(int type, Uri imageUri) {
        model.setBackgroundType(type);
        model.setBackgroundUri(imageUri);
        model.refreshBackground();
        model.setBackgroundChanged(true);
        mView.refreshLayout(2);
    }

    /** The user's own picture, covering the canvas, as the background. */
    public final void setCustomBackground(Uri imageUri) {
        // Unlike the other setters, this one neither checks availability nor touches the view, so
        // the caller has to trigger a redraw.
        if (model.getEditMode() == 7) {
            model.setEditMode(1);
            model.getContainerItem().clearBlur();
        }
        model.setBackgroundType(com.jalralin.collagemaker.photoproc.graphicsitems.GridContainerItem.BG_IMAGE);
        model.setBackgroundUri(imageUri);
        model.refreshBackground();
        model.setBackgroundChanged(true);
    }

    /** A gradient of BackgroundData's list as the background. */
    public final void selectBackgroundGradient(int index) {
        // The gradient index is passed through without a range check; a missing container item
        // skips the whole update.
        if (isAvailable() && model.getContainerItem() != null) {
            model.getContainerItem().setGradientIndex(index);
            model.setBackgroundType(com.jalralin.collagemaker.photoproc.graphicsitems.GridContainerItem.BG_GRADIENT);
            model.setBackgroundChanged(true);
            mView.requestRender();
        }
    }

    public final void resetBackground() {
        if (model.getEditMode() == 7) {
            model.setEditMode(1);
            model.getContainerItem().clearBlur();
        }
        model.setBackgroundChanged(true);
        model.setBackgroundColor(Color.WHITE);
        // The reset stores white both in the model and in preferences, with background type 32.
        model.setBackgroundType(32);
        AppPreferences.saveBackgroundColor(this.prefKey, Color.WHITE);
        mView.requestRender();
    }

    /**
     * Returns true whenever the presenter is available and a view is attached, whether or not the
     * blur branch ran.
     */
    public final boolean applyBlurBackground() {
        boolean result = false;
        if (isAvailable() && mView != null) {
            model.backupBackground();
            blurItem = model.getBackgroundSource().getSelectedItem();
            if (GraphicItemHolder.hasCollage()) {
                if (GraphicItemHolder.isBlurBackground()) {
                    //模糊背景 使用2
                    AppPreferences.saveEditMode(prefKey, 1);
                    model.setEditMode(1);
                    model.setBackgroundType(2);
                    mView.showBlurControls();
                    mView.setItemSwapEnabled(false);
                }
            }
            result = true;
        }
        return result;
    }

    public final boolean confirmBackground(boolean success) {
        boolean result = false;

        if (isAvailable() && mView != null) {
            // When success is false, nothing is applied or persisted, but the blur controls are
            // still hidden and swapping is re-enabled below.
            if (success) {
                model.applyBackground();
                GraphicItemHolder.clearSelection();
                // The background is refreshed only if the selected member changed since
                // applyBlurBackground recorded blurItem.
                if (!model.isSameItem(blurItem)) {
                    model.refreshBackground();
                }

                AppPreferences.saveBlurLevel(this.prefKey, model.getBlurLevel(), model.isTemplate());
                AppPreferences.saveBackgroundColor(this.prefKey, model.getBackgroundColor());
                AppPreferences.saveBackgroundType(this.prefKey, model.getBackgroundType());
            }

            if (GraphicItemHolder.hasCollage()) {
                if (GraphicItemHolder.isBlurBackground()) {
                    mView.hideBlurControls();
                    mView.setItemSwapEnabled(true);
                    AppPreferences.saveEditMode(prefKey, 7);
                }
            }
            result = true;
        }
        return result;
    }
}
