package com.jalralin.collagemaker.photoproc.glitems;

import android.graphics.Canvas;

/**
 * Common base of the items of one batch page: the photo (ImageItem) and its background (GlItem).
 * Both are drawn into a page of displayWidth x displayHeight pixels.
 */
public abstract class BaseGlItem {
    protected int displayWidth;
    protected int displayHeight;

    public void setDisplayWidth(int displayWidth) {
        this.displayWidth = displayWidth;
    }

    public void setDisplayHeight(int displayHeight) {
        this.displayHeight = displayHeight;
    }

    public int getDisplayWidth() {
        return displayWidth;
    }

    public int getDisplayHeight() {
        return displayHeight;
    }

    /**
     * Draws the item into a canvas of the display size.
     */
    public abstract void draw(Canvas canvas);
}
