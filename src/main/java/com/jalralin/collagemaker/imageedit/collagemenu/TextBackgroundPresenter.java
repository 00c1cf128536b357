package com.jalralin.collagemaker.imageedit.collagemenu;

import com.jalralin.collagemaker.mvp.base.BasePresenter;
import com.jalralin.collagemaker.mvp.view.OpacityListener;
import com.jalralin.collagemaker.photoproc.graphicsitems.BackgroundItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicItemHolder;

/**
 * Sets the background of the current text item: a colour, a gradient or its transparency.
 */
public final class TextBackgroundPresenter extends BasePresenter<OpacityListener> {

    /**
     * A colour; the "no background" swatch (BackgroundItem.DEFAULT_BG_COLOR) removes it.
     */
    public final void setColor(int color) {
        BackgroundItem item = GraphicItemHolder.getCurrentBackgroundItem();
        if (item != null) {
            item.setBgColor(color);
            getView().refreshOpacity();
            getView().requestRender();
        }
    }

    /** A gradient, by its index in BackgroundData's gradients. */
    public final void setShape(int gradientIndex) {
        BackgroundItem item = GraphicItemHolder.getCurrentBackgroundItem();
        if (item != null) {
            item.setGradientIndex(gradientIndex);
            getView().refreshOpacity();
            getView().requestRender();
        }
    }

    /** @param transparency 0 (opaque) to 100 */
    public final void setTransparency(int transparency) {
        BackgroundItem item = GraphicItemHolder.getCurrentBackgroundItem();
        if (item != null && !item.isDefaultBackground()) {
            item.setTransparency(transparency);
            getView().requestRender();
        }
    }

    @Override
    public final String getTag() {
        return "TextBackgroundPresenter";
    }
}
