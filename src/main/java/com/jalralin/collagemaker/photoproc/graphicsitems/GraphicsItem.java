package com.jalralin.collagemaker.photoproc.graphicsitems;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;

/**
 * Base of every item drawn on the editor canvas. The matrix maps the item's own points (four
 * corners, clockwise from top-left, then the centre) onto the view; mappedPoints holds the
 * result, so points 0/1..6/7 are the corners and 8/9 the centre.
 */
public abstract class GraphicsItem {
    public boolean selected;
    public final float[] mappedPoints = new float[10];
    protected final float[] srcPoints = new float[10];
    protected final Matrix matrix = new Matrix();
    protected float scale = 1.0f;
    protected float angle;
    protected boolean flipped;
    protected boolean visible = true;
    protected boolean selectable = true;
    protected boolean modified;
    protected boolean editing;
    protected final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    protected GraphicsItem() {
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(4.0f);
        borderPaint.setColor(Color.rgb(0xFF, 0x8A, 0x00));
    }

    public abstract void draw(Canvas canvas);

    /**
     * Draws the item into a bitmap whose width stands for the canvas width of the grid, so a
     * bigger bitmap gets the same picture at a higher resolution.
     */
    public void drawTo(Bitmap bitmap) {
        Canvas canvas = new Canvas(bitmap);
        int width = getReferenceWidth();
        if (width > 0) {
            float s = bitmap.getWidth() / (float) width;
            canvas.scale(s, s);
        }
        draw(canvas);
    }

    /** The width in view pixels that a saved bitmap's width maps onto. */
    protected int getReferenceWidth() {
        GraphicsItem grid = ItemManager.getInstance().gridContainer;
        if (grid instanceof GridContainerItem) {
            return ((GridContainerItem) grid).getCanvasWidth();
        }
        return 0;
    }

    public void drawBorder(Canvas canvas) {
        float[] p = mappedPoints;
        canvas.drawLine(p[0], p[1], p[2], p[3], borderPaint);
        canvas.drawLine(p[2], p[3], p[4], p[5], borderPaint);
        canvas.drawLine(p[4], p[5], p[6], p[7], borderPaint);
        canvas.drawLine(p[6], p[7], p[0], p[1], borderPaint);
    }

    /** Sets the item's own rectangle (0,0)-(w,h) as the source of the mapped points. */
    protected void setSourceSize(float w, float h) {
        float[] s = srcPoints;
        s[0] = 0; s[1] = 0;
        s[2] = w; s[3] = 0;
        s[4] = w; s[5] = h;
        s[6] = 0; s[7] = h;
        s[8] = w / 2f; s[9] = h / 2f;
        updateMappedPoints();
    }

    protected void updateMappedPoints() {
        matrix.mapPoints(mappedPoints, srcPoints);
    }

    public Matrix getMatrix() {
        return matrix;
    }

    /** True when the point lies inside the quadrilateral of the mapped corners. */
    public boolean contains(float x, float y) {
        boolean inside = false;
        float[] p = mappedPoints;
        for (int i = 0, j = 3; i < 4; j = i++) {
            float xi = p[i * 2], yi = p[i * 2 + 1];
            float xj = p[j * 2], yj = p[j * 2 + 1];
            if ((yi > y) != (yj > y) && x < (xj - xi) * (y - yi) / (yj - yi) + xi) {
                inside = !inside;
            }
        }
        return inside;
    }

    public PointF getCenter() {
        return new PointF(mappedPoints[8], mappedPoints[9]);
    }

    public float getDisplayWidth() {
        return (float) Math.hypot(mappedPoints[2] - mappedPoints[0], mappedPoints[3] - mappedPoints[1]);
    }

    public float getDisplayHeight() {
        return (float) Math.hypot(mappedPoints[6] - mappedPoints[0], mappedPoints[7] - mappedPoints[1]);
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void postScale(float s, float px, float py) {
        matrix.postScale(s, s, px, py);
        scale *= s;
        updateMappedPoints();
    }

    public void postTranslate(float dx, float dy) {
        matrix.postTranslate(dx, dy);
        updateMappedPoints();
    }

    /** The angle follows the drawn top edge, so a step that a caller also set is not counted twice. */
    public void postRotate(float degrees, float px, float py) {
        matrix.postRotate(degrees, px, py);
        updateMappedPoints();
        float[] p = mappedPoints;
        int from = flipped ? 2 : 0;
        int to = flipped ? 0 : 2;
        angle = (float) Math.toDegrees(Math.atan2(p[to + 1] - p[from + 1], p[to] - p[from]));
    }

    public void prepareRotate() {
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }

    public float getAngle() {
        return angle;
    }

    public void onRotated() {
        modified = true;
    }

    public boolean isInLayer(int layer) {
        return true;
    }

    public boolean isSelectable() {
        return selectable;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setEditing(boolean editing) {
        this.editing = editing;
    }

    public boolean isModified() {
        return modified;
    }

    public void setModified(boolean modified) {
        this.modified = modified;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isFlipped() {
        return flipped;
    }

    /** Mirrors the item around its vertical centre line. */
    public void setFlipped(boolean flipped) {
        if (this.flipped != flipped) {
            matrix.preScale(-1.0f, 1.0f, srcPoints[8], srcPoints[9]);
            updateMappedPoints();
        }
        this.flipped = flipped;
    }

    /** Drops every transform: the item goes back to its first placement. */
    public void reset() {
        matrix.reset();
        scale = 1.0f;
        angle = 0;
        flipped = false;
        updateMappedPoints();
    }

    public void release() {
    }
}
