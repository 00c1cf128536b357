/*
 * Crop editor over a bitmap, shown fit-centered through imageMatrix. Touches are mapped back into
 * source-picture pixels, so the frame, the corner hit test, the moves and the clamping all work in
 * one coordinate space. onDraw maps the frame forward to view pixels to shade around it and stroke
 * it. A new size goes to the listener after each change. setSourceBitmap must come before touches
 * or drawing do anything, and onSizeChanged recomputes the matrix once the view has a size.
 */
package com.jalralin.collagemaker.activity.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Shows a picture with a crop frame over it. Dragging a corner resizes the frame, dragging inside
 * moves it; the frame always stays on the picture. The listener hears the frame's size in
 * source-picture pixels.
 */
public class CropImageView extends ImageView {
    /**
     * Smallest width and height, in source pixels, that a corner drag may shrink the frame to.
     */
    private static final float MIN_SIDE = 40f;

    private Bitmap sourceBitmap;
    private SizeChangeListener sizeChangeListener;
    /**
     * The crop frame in source-picture pixels.
     */
    private final RectF crop = new RectF();
    /**
     * Source pixels to view pixels: a uniform fit scale plus a centering offset; its inverse maps
     * touches back.
     */
    private final Matrix imageMatrix = new Matrix();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint();
    /**
     * Index of the corner being dragged, as numbered in cornerAt, or -1 when none is.
     */
    private int dragCorner = -1;
    private boolean dragMove;
    /**
     * Last touch point in source pixels; each move applies only the difference from it.
     */
    private float lastX;
    private float lastY;

    public CropImageView(Context context) {
        super(context);
        init();
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setScaleType(ScaleType.MATRIX);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(4f);
        framePaint.setColor(0xffffffff);
        shadePaint.setColor(0x88000000);
    }

    public void setSizeChangeListener(SizeChangeListener listener) {
        this.sizeChangeListener = listener;
    }

    /**
     * The picture the frame crops; the frame starts on all of it.
     */
    public void setSourceBitmap(Bitmap bitmap) {
        sourceBitmap = bitmap;
        if (bitmap != null) {
            // The frame resets to the whole picture; a null bitmap leaves the old frame in place.
            crop.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }
        // Does nothing while the view is unsized; onSizeChanged fills the matrix in later.
        updateMatrix();
        notifySize();
        invalidate();
    }

    public Rect getCropRect() {
        return new Rect(Math.round(crop.left), Math.round(crop.top), Math.round(crop.right), Math.round(crop.bottom));
    }

    /**
     * Sets the frame, in source-picture pixels; it is kept on the picture.
     */
    public void setCropRect(RectF rect) {
        crop.set(rect);
        // Clamping only trims edges to the picture and does not enforce MIN_SIDE.
        clampCrop();
        notifySize();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
    }

    private void updateMatrix() {
        // Needs both a bitmap and a nonzero view size, which also keeps the scale away from a zero
        // divisor.
        if (sourceBitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // Fit scale: a 2000x1000 bitmap in a 1000x1000 view gives s = min(0.5, 1.0) = 0.5, so the
        // image is 1000x500 and is shifted down by (1000 - 500) / 2 = 250.
        float s = Math.min(getWidth() / (float) sourceBitmap.getWidth(), getHeight() / (float) sourceBitmap.getHeight());
        imageMatrix.setScale(s, s);
        imageMatrix.postTranslate((getWidth() - sourceBitmap.getWidth() * s) / 2f,
                (getHeight() - sourceBitmap.getHeight() * s) / 2f);
        setImageMatrix(imageMatrix);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (sourceBitmap == null) {
            return;
        }
        RectF r = new RectF();
        // The frame in view pixels, as drawing needs.
        imageMatrix.mapRect(r, crop);
        // Four bands above, below, left and right of the frame dim everything but the frame's
        // area.
        canvas.drawRect(0, 0, getWidth(), r.top, shadePaint);
        canvas.drawRect(0, r.bottom, getWidth(), getHeight(), shadePaint);
        canvas.drawRect(0, r.top, r.left, r.bottom, shadePaint);
        canvas.drawRect(r.right, r.top, getWidth(), r.bottom, shadePaint);
        canvas.drawRect(r, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (sourceBitmap == null) {
            return false;
        }
        // The touch is taken into source pixels so it compares directly with crop.
        float[] p = {event.getX(), event.getY()};
        Matrix inverse = new Matrix();
        imageMatrix.invert(inverse);
        inverse.mapPoints(p);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A 48-pixel grab radius on screen, converted to source pixels so the grab area
                // looks the same at any scale; at s = 0.5 it is 96 source pixels.
                dragCorner = cornerAt(p[0], p[1], inverse.mapRadius(48f));
                // A corner hit wins over a move. A touch away from the corners and outside the
                // frame starts neither, yet the gesture is still consumed.
                dragMove = dragCorner < 0 && crop.contains(p[0], p[1]);
                lastX = p[0];
                lastY = p[1];
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = p[0] - lastX;
                float dy = p[1] - lastY;
                lastX = p[0];
                lastY = p[1];
                if (dragCorner >= 0) {
                    moveCorner(dragCorner, dx, dy);
                } else if (dragMove) {
                    // The move is limited so the frame stays whole on the picture without changing
                    // size; with left = 10 and dx = -30, dx becomes -10.
                    dx = Math.max(-crop.left, Math.min(sourceBitmap.getWidth() - crop.right, dx));
                    dy = Math.max(-crop.top, Math.min(sourceBitmap.getHeight() - crop.bottom, dy));
                    crop.offset(dx, dy);
                }
                // Needed after a corner drag, which can push an edge past the picture.
                clampCrop();
                notifySize();
                invalidate();
                return true;
            // Up, cancel and any other action end the drag.
            default:
                dragCorner = -1;
                dragMove = false;
                return true;
        }
    }

    /**
     * 0 top-left, 1 top-right, 2 bottom-right, 3 bottom-left, -1 none within the radius.
     */
    private int cornerAt(float x, float y, float radius) {
        // Corners are tested in the order 0 to 3, and the first within the radius wins when a
        // small frame puts several in reach.
        float[][] c = {{crop.left, crop.top}, {crop.right, crop.top}, {crop.right, crop.bottom}, {crop.left, crop.bottom}};
        for (int i = 0; i < 4; i++) {
            if (Math.hypot(x - c[i][0], y - c[i][1]) <= radius) {
                return i;
            }
        }
        return -1;
    }

    private void moveCorner(int corner, float dx, float dy) {
        // Corners 0 and 3 move the left edge and 1 and 2 the right, and the same split holds for
        // top and bottom. MIN_SIDE stops an edge short of the opposite one: with right = 100, a
        // left of 90 becomes 60.
        if (corner == 0 || corner == 3) {
            crop.left = Math.min(crop.left + dx, crop.right - MIN_SIDE);
        } else {
            crop.right = Math.max(crop.right + dx, crop.left + MIN_SIDE);
        }
        if (corner == 0 || corner == 1) {
            crop.top = Math.min(crop.top + dy, crop.bottom - MIN_SIDE);
        } else {
            crop.bottom = Math.max(crop.bottom + dy, crop.top + MIN_SIDE);
        }
    }

    private void clampCrop() {
        if (sourceBitmap == null) {
            return;
        }
        crop.left = Math.max(0, crop.left);
        crop.top = Math.max(0, crop.top);
        crop.right = Math.min(sourceBitmap.getWidth(), crop.right);
        crop.bottom = Math.min(sourceBitmap.getHeight(), crop.bottom);
    }

    private void notifySize() {
        if (sizeChangeListener != null && sourceBitmap != null) {
            // Sizes are rounded to whole source pixels.
            sizeChangeListener.onSizeChanged(Math.round(crop.width()), Math.round(crop.height()));
        }
    }
}
