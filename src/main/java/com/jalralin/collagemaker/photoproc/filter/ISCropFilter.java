package com.jalralin.collagemaker.photoproc.filter;

import android.graphics.Bitmap;
import android.graphics.RectF;

/**
 * A crop of a photo: the kept part as fractions (0..1) of the photo's width and height. Done on
 * the bitmap itself, no GL.
 */
public class ISCropFilter {

    private final RectF cropRect;

    public ISCropFilter(RectF cropRect) {
        this.cropRect = new RectF(cropRect);
    }

    public RectF getCropRect() {
        return new RectF(cropRect);
    }

    /**
     * The cropped part of the source, at least 1x1 pixel; the source itself when the crop keeps
     * all of it.
     */
    public Bitmap apply(Bitmap source) {
        if (source == null || source.isRecycled()) {
            return source;
        }
        int w = source.getWidth();
        int h = source.getHeight();
        int left = Math.max(0, Math.min(w - 1, Math.round(cropRect.left * w)));
        int top = Math.max(0, Math.min(h - 1, Math.round(cropRect.top * h)));
        int right = Math.max(left + 1, Math.min(w, Math.round(cropRect.right * w)));
        int bottom = Math.max(top + 1, Math.min(h, Math.round(cropRect.bottom * h)));
        if (left == 0 && top == 0 && right == w && bottom == h) {
            return source;
        }
        return Bitmap.createBitmap(source, left, top, right - left, bottom - top);
    }
}
