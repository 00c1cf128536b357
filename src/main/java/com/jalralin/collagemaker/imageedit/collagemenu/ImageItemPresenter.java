package com.jalralin.collagemaker.imageedit.collagemenu;

import com.jalralin.collagemaker.mvp.basepresenter.BaseItemPresenter;
import com.jalralin.collagemaker.mvp.collagemenuview.TextOpacityListener;
import com.jalralin.collagemaker.photoproc.graphicsitems.BackgroundItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicItemHolder;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemManager;

/**
 * Each setter edits the current ItemManager item and then redraws. An item rejected by isValidItem
 * is left untouched and nothing is rendered.
 */
public final class ImageItemPresenter extends BaseItemPresenter<TextOpacityListener> {

    public final void setItemAlpha(int alpha) {
        BackgroundItem backgroundItem = ItemManager.getInstance().getCurrentItem();
        if (GraphicItemHolder.isValidItem(backgroundItem)) {
            // Alpha is passed through as given; no range is enforced here.
            backgroundItem.setAlpha(alpha);
            this.view.requestRender();
        }
    }

    public final void setItemLocked(boolean isLocked) {
        BackgroundItem backgroundItem = ItemManager.getInstance().getCurrentItem();
        if (GraphicItemHolder.isValidItem(backgroundItem)) {
            backgroundItem.setLocked(isLocked);
            this.view.requestRender();
        }
    }

    public final void setItemFlipped(boolean isFlipped) {
        BackgroundItem backgroundItem  = ItemManager.getInstance().getCurrentItem();
        if (GraphicItemHolder.isValidItem(backgroundItem)) {
            backgroundItem.setFlipped(isFlipped);
            this.view.requestRender();
        }
    }

    public final void setItemBorder(int border) {
        BackgroundItem backgroundItem = ItemManager.getInstance().getCurrentItem();
        if (GraphicItemHolder.isValidItem(backgroundItem)) {
            backgroundItem.setBorder(border);
            this.view.requestRender();
        }
    }
}
