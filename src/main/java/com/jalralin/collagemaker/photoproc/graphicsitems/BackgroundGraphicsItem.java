/*
 * Holds one bitmap and stretches it over a rectangle at the origin of the size set, drawing it
 * only while it is present and not recycled.
 */
package com.jalralin.collagemaker.photoproc.graphicsitems;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * The background layer: a bitmap that covers the whole canvas behind the other items.
 */
public class BackgroundGraphicsItem extends GraphicsItem {
    private Bitmap bitmap;
    private int layerIndex;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Rect dst = new Rect();

    public BackgroundGraphicsItem(Bitmap bitmap, int width, int height) {
        this.bitmap = bitmap;
        setSize(width, height);
    }

    /**
     * Keeps the destination rectangle and the base class's source size the same.
     */
    public void setSize(int width, int height) {
        dst.set(0, 0, width, height);
        setSourceSize(width, height);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setLayerIndex(int layerIndex) {
        this.layerIndex = layerIndex;
    }

    @Override
    public boolean isInLayer(int layer) {
        // The item belongs to exactly one layer, the last index set, 0 by default.
        return layerIndex == layer;
    }

    @Override
    public void draw(Canvas canvas) {
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, null, dst, paint);
        }
    }

    @Override
    public void release() {
        // Only drops the reference without recycling the bitmap; draw then does nothing.
        bitmap = null;
    }
}
