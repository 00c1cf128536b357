package com.jalralin.collagemaker.photoproc.graphicsitems;

import android.graphics.Bitmap;
import android.graphics.BlendMode;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.os.Build;

/**
 * A body (tattoo) photo sticker laid over the picture; its eraser can wipe parts of it.
 */
public class PhotoItem extends TransformableItem {
    private Uri uri;
    private boolean eraserUsed;
    private boolean locked;

    public PhotoItem(Bitmap bitmap, Uri uri) {
        super(bitmap);
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    public boolean isEraserUsed() {
        return eraserUsed;
    }

    public void setEraserUsed(boolean eraserUsed) {
        this.eraserUsed = eraserUsed;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /**
     * A pack that asks for it (needMultiply) multiplies its colours with the photo beneath. From
     * Android 10 the blend mode keeps the photo where the sticker is clear, faded or erased;
     * before it, PorterDuff's MULTIPLY multiplies the alpha too.
     */
    public void setMultiply(boolean multiply) {
        if (Build.VERSION.SDK_INT >= 29) {
            paint.setBlendMode(multiply ? BlendMode.MULTIPLY : null);
        } else {
            paint.setXfermode(multiply ? new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY) : null);
        }
    }

    /**
     * The eraser: clears the sticker's pixels along the stroke from (x0, y0) to (x1, y1), given in
     * canvas coordinates, with a brush of that width. The first stroke works on a copy, so a
     * shared sticker image stays whole.
     */
    public void erase(float x0, float y0, float x1, float y1, float brushSize) {
        Matrix inverse = new Matrix();
        if (bitmap == null || !matrix.invert(inverse)) {
            return;
        }
        if (!eraserUsed) {
            setBitmap(bitmap.copy(Bitmap.Config.ARGB_8888, true));
        }
        float[] points = {x0, y0, x1, y1};
        inverse.mapPoints(points);
        Paint eraser = new Paint(Paint.ANTI_ALIAS_FLAG);
        eraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        eraser.setStyle(Paint.Style.STROKE);
        eraser.setStrokeCap(Paint.Cap.ROUND);
        eraser.setStrokeWidth(inverse.mapRadius(brushSize));
        new Canvas(bitmap).drawLine(points[0], points[1], points[2], points[3], eraser);
        eraserUsed = true;
    }
}
