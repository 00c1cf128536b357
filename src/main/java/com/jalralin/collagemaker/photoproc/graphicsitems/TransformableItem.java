package com.jalralin.collagemaker.photoproc.graphicsitems;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A bitmap placed freely on the canvas: moved, scaled, rotated and mirrored by its matrix.
 */
public class TransformableItem extends GraphicsItem {
    protected Bitmap bitmap;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public TransformableItem() {
    }

    public TransformableItem(Bitmap bitmap) {
        setBitmap(bitmap);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        if (bitmap != null) {
            setSourceSize(bitmap.getWidth(), bitmap.getHeight());
        }
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /** Scales the bitmap to scale times the canvas width and centres it in the canvas. */
    public void place(int canvasWidth, int canvasHeight, float scale) {
        if (bitmap == null || bitmap.getWidth() == 0) {
            return;
        }
        matrix.reset();
        float s = canvasWidth * scale / bitmap.getWidth();
        matrix.postScale(s, s);
        matrix.postTranslate((canvasWidth - bitmap.getWidth() * s) / 2f, (canvasHeight - bitmap.getHeight() * s) / 2f);
        updateMappedPoints();
    }

    @Override
    public void draw(Canvas canvas) {
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, matrix, paint);
        }
    }

    @Override
    public void release() {
        bitmap = null;
    }

    /** Opacity of the drawn bitmap, 0..255 (the body-sticker adjust screen sets it). */
    public int getAlpha() {
        return paint.getAlpha();
    }

    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }
}
