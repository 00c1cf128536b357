/*
 * Presenter for the doodle layer. It looks up the doodle item through GraphicItemHolder on every
 * call, so each method quietly handles the case where no doodle item exists.
 */
package com.jalralin.collagemaker.imageedit.collagemenu;

import com.jalralin.collagemaker.mvp.base.BasePresenter;
import com.jalralin.collagemaker.view.DoodleView;
import com.jalralin.collagemaker.photoproc.graphicsitems.DoodleItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicItemHolder;

public final class ImageDoodlePresenter extends BasePresenter<DoodleView> {

    public final boolean hasEraser() {
        boolean hasEraser = false;
        DoodleItem doodleItem = GraphicItemHolder.getDoodleItem();
        if (doodleItem != null) {
            // An index of -1 counts as no eraser; with no doodle item the result is false.
            hasEraser = (doodleItem.getEraserIndex() != -1);
        }
        // A render is requested even when no doodle item exists, so this query also has a redraw
        // side effect.
        mView.requestRender();
        return hasEraser;

    }

    public final boolean hasBrush() {
        boolean hasBrush = false;
        DoodleItem doodleItem = GraphicItemHolder.getDoodleItem();
        if (doodleItem != null) {
            // Same rule as hasEraser: -1 or a missing doodle item gives false, and a render is
            // still requested.
            hasBrush = (doodleItem.getBrushIndex() != -1);
        }
        mView.requestRender();
        return hasBrush;
    }

    /**
     * Static and view-free; returns true only if a doodle item was found and updated.
     */
    public static boolean setDoodleEnabled(boolean isDoodleEnabled) {
        boolean result = false;
        DoodleItem doodleItem = GraphicItemHolder.getDoodleItem();
        if (doodleItem != null) {
            result = true;
            doodleItem.setEnabled(isDoodleEnabled);
        }
        return result;
    }

    public final void clearDoodle() {
        DoodleItem doodleItem = GraphicItemHolder.getDoodleItem();
        if (doodleItem != null) {
            doodleItem.clear();
        }
        // The redraw runs even when there was nothing to clear.
        mView.requestRender();
    }

    @Override
    public final boolean isAvailable() {
        return super.isAvailable();
    }

    @Override
    public final String getTag() {
        return "ImageDoodlePresenter";
    }
}
