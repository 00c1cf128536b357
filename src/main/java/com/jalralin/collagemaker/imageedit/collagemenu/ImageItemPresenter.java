/*
 * Presenter whose setters style the item currently held by ItemManager: text color, outline,
 * shadow and opacity. Each setter applies the change and redraws only when
 * GraphicItemHolder.isValidItem accepts that item; otherwise the call does nothing, not even a
 * render.
 */
package com.jalralin.collagemaker.imageedit.collagemenu;

import com.jalralin.collagemaker.mvp.basepresenter.BaseItemPresenter;
import com.jalralin.collagemaker.mvp.view.TextOpacityListener;
import com.jalralin.collagemaker.photoproc.graphicsitems.BackgroundItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicItemHolder;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemManager;

public final class ImageItemPresenter extends BaseItemPresenter<TextOpacityListener> {

    public final void setTextColor(int color) {
        BackgroundItem backgroundItem = ItemManager.getInstance().getCurrentItem();
        if (GraphicItemHolder.isValidItem(backgroundItem)) {
            backgroundItem.setTextColor(color);
            this.mView.requestRender();
        }
    }

    public final void setOutline(boolean enabled) {
        BackgroundItem backgroundItem = ItemManager.getInstance().getCurrentItem();
        if (GraphicItemHolder.isValidItem(backgroundItem)) {
            backgroundItem.setOutline(enabled);
            this.mView.requestRender();
        }
    }

    public final void setShadow(boolean enabled) {
        BackgroundItem backgroundItem  = ItemManager.getInstance().getCurrentItem();
        if (GraphicItemHolder.isValidItem(backgroundItem)) {
            backgroundItem.setShadow(enabled);
            this.mView.requestRender();
        }
    }

    public final void setOpacity(int opacity) {
        BackgroundItem backgroundItem = ItemManager.getInstance().getCurrentItem();
        if (GraphicItemHolder.isValidItem(backgroundItem)) {
            // The opacity value is passed through unchanged, with no clamping in this presenter.
            backgroundItem.setOpacity(opacity);
            this.mView.requestRender();
        }
    }
}
