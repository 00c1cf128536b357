/*
 * Holds one photo's placement on the free canvas and draws it with an optional shadow and white
 * frame under the bitmap. Each setter and gesture method changes its fields and then calls
 * updateTransform, which rebuilds the inherited matrix from the image size, baseScale times scale,
 * the flips, the angle and the centre, and maps the frame points that contains, draw and
 * drawBorder read. The post* gesture methods first move the centre around the pivot and then
 * change scale or angle, so the photo grows or turns about the touch point instead of its own
 * centre. draw and contains call updateTransform themselves, so fields written directly are picked
 * up before use.
 */
package com.jalralin.collagemaker.photoproc.freeitem;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;

/**
 * A photo on the free canvas: a bitmap in a white frame, placed by its centre (posX, posY), its
 * scale, its angle and two flips. The bitmap may be a sampled copy of the photo; the item's own
 * points are the photo's full-size pixels.
 */
public class ImageItem extends AngleState {
    /**
     * Nine frame points clockwise from the top-left corner (corners and edge middles), then the
     * centre at 16/17.
     */
    public final float[] framePoints = new float[18];
    public boolean locked;
    public boolean snapped;
    public boolean restorePending;
    public boolean restoring;
    public float posX;
    public float posY;
    public float savedPosX;
    public float savedPosY;
    /**
     * Written by setAngle together with angle and cleared by reset; rotateBy and postRotate leave
     * it unchanged.
     */
    public float rawAngle;
    public Point touchPoint;

    protected Bitmap bitmap;
    /**
     * setBitmap keeps this at 1 or more.
     */
    protected int sampleSize = 1;
    protected int imageWidth;
    protected int imageHeight;
    /**
     * View pixels per photo pixel at scale 1.
     */
    protected float baseScale = 1f;
    protected boolean flippedHorizontal;
    protected boolean flippedVertical;
    protected float borderWidth;
    protected boolean shadowEnabled;

    /**
     * Unmapped frame points in photo pixels, refilled on every updateTransform instead of
     * allocating a new array.
     */
    private final float[] frameSrc = new float[18];
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ImageItem() {
        framePaint.setColor(0xffffffff);
        shadowPaint.setColor(0x55000000);
    }

    public void setBitmap(Bitmap bitmap, int sampleSize) {
        this.bitmap = bitmap;
        // Values below 1 become 1.
        this.sampleSize = Math.max(1, sampleSize);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setImageSize(int width, int height) {
        // The full photo size, not the bitmap size; draw scales the bitmap to these units.
        imageWidth = width;
        imageHeight = height;
        setSourceSize(width, height);
        updateTransform();
    }

    public float getBorderWidth() {
        return borderWidth;
    }

    public void setBorderWidth(float borderWidth) {
        this.borderWidth = borderWidth;
        updateTransform();
    }

    public void setShadowEnabled(boolean shadowEnabled) {
        this.shadowEnabled = shadowEnabled;
    }

    public boolean isFlippedHorizontal() {
        return flippedHorizontal;
    }

    public boolean isFlippedVertical() {
        return flippedVertical;
    }

    public void setFlippedHorizontal(boolean flipped) {
        flippedHorizontal = flipped;
        updateTransform();
    }

    public void setFlippedVertical(boolean flipped) {
        flippedVertical = flipped;
        updateTransform();
    }

    @Override
    public void setFlipped(boolean flipped) {
        setFlippedHorizontal(flipped);
    }

    @Override
    public boolean isFlipped() {
        return flippedHorizontal;
    }

    public void rotateBy(float degrees) {
        // Changes only angle; rawAngle keeps its old value.
        angle += degrees;
        updateTransform();
    }

    public void scaleBy(float factor) {
        // Multiplies the current scale, so scaleBy(2) followed by scaleBy(0.5) returns to the
        // start.
        scale *= factor;
        updateTransform();
    }

    public void moveBy(float dx, float dy) {
        posX += dx;
        posY += dy;
        updateTransform();
    }

    @Override
    public void setScale(float scale) {
        this.scale = scale;
        updateTransform();
    }

    @Override
    public void setAngle(float angle) {
        this.angle = angle;
        this.rawAngle = angle;
        updateTransform();
    }

    @Override
    public float getAngle() {
        return angle;
    }

    @Override
    public void postTranslate(float dx, float dy) {
        moveBy(dx, dy);
    }

    @Override
    public void postScale(float s, float px, float py) {
        // Moves the centre away from the pivot by the same factor: pivot (100, 100), centre (200,
        // 100), s 2 gives centre (300, 100), so the point under the fingers stays put while the
        // scale doubles.
        posX = px + (posX - px) * s;
        posY = py + (posY - py) * s;
        scaleBy(s);
    }

    @Override
    public void postRotate(float degrees, float px, float py) {
        // Turns the centre about the pivot: pivot (0, 0), centre (100, 0) and 90 degrees gives (0,
        // 100), clockwise on a y-down screen.
        Matrix m = new Matrix();
        m.setRotate(degrees, px, py);
        float[] p = {posX, posY};
        m.mapPoints(p);
        posX = p[0];
        posY = p[1];
        rotateBy(degrees);
    }

    @Override
    public void reset() {
        // Position, border and shadow are kept; only scale, angle and flips go back to their
        // defaults.
        scale = 1f;
        angle = 0;
        rawAngle = 0;
        flippedHorizontal = false;
        flippedVertical = false;
        updateTransform();
    }

    /**
     * Rebuilds the matrix and the mapped points from the placement fields.
     */
    public void updateTransform() {
        float s = baseScale * scale;
        // The order matters: centre the photo on the origin, scale and flip about that centre,
        // rotate, then move it so (posX, posY) is its centre on screen.
        matrix.setTranslate(-imageWidth / 2f, -imageHeight / 2f);
        matrix.postScale(flippedHorizontal ? -s : s, flippedVertical ? -s : s);
        matrix.postRotate(angle);
        matrix.postTranslate(posX, posY);
        updateMappedPoints();

        // The frame grows by the border on every side, in view pixels.
        float b = s == 0 ? 0 : borderWidth / s;
        float l = -b, t = -b, r = imageWidth + b, bt = imageHeight + b;
        float cx = imageWidth / 2f, cy = imageHeight / 2f;
        float[] f = frameSrc;
        f[0] = l; f[1] = t;
        f[2] = cx; f[3] = t;
        f[4] = r; f[5] = t;
        f[6] = r; f[7] = cy;
        f[8] = r; f[9] = bt;
        f[10] = cx; f[11] = bt;
        f[12] = l; f[13] = bt;
        f[14] = l; f[15] = cy;
        f[16] = cx; f[17] = cy;
        // framePoints now holds the bordered frame in view pixels, in the order given on the
        // field.
        matrix.mapPoints(framePoints, frameSrc);
    }

    /**
     * The frame counts as part of the item for touches.
     */
    @Override
    public boolean contains(float x, float y) {
        // Recomputes the points first so a direct change to posX, posY or angle is taken into
        // account.
        updateTransform();
        boolean inside = false;
        float[] p = framePoints;
        // Even-odd ray test over the four corners (x of top-left, top-right, bottom-right,
        // bottom-left); an odd number of edge crossings means inside, which holds for rotated and
        // flipped frames alike.
        int[] corners = {0, 4, 8, 12};
        for (int i = 0, j = 3; i < 4; j = i++) {
            float xi = p[corners[i]], yi = p[corners[i] + 1];
            float xj = p[corners[j]], yj = p[corners[j] + 1];
            // The first condition means yi and yj differ, so the division never divides by zero.
            if ((yi > y) != (yj > y) && x < (xj - xi) * (y - yi) / (yj - yi) + xi) {
                inside = !inside;
            }
        }
        return inside;
    }

    /**
     * The offset moves the whole frame, which draw uses for the shadow.
     */
    private Path framePath(float dx, float dy) {
        Path path = new Path();
        path.moveTo(framePoints[0] + dx, framePoints[1] + dy);
        path.lineTo(framePoints[4] + dx, framePoints[5] + dy);
        path.lineTo(framePoints[8] + dx, framePoints[9] + dy);
        path.lineTo(framePoints[12] + dx, framePoints[13] + dy);
        path.close();
        return path;
    }

    @Override
    public void draw(Canvas canvas) {
        if (!visible) {
            return;
        }
        // FreeItemView may have changed angle or position directly.
        updateTransform();
        if (shadowEnabled) {
            // Offset is 1/60 of getDisplayWidth and at least 2 px.
            float d = Math.max(2f, getDisplayWidth() / 60f);
            canvas.drawPath(framePath(d, d), shadowPaint);
        }
        // The frame goes under the bitmap, so only the border ring around the photo stays visible.
        if (borderWidth > 0) {
            canvas.drawPath(framePath(0, 0), framePaint);
        }
        // A recycled bitmap is skipped, since Android throws when one is drawn.
        if (bitmap != null && !bitmap.isRecycled()) {
            // A copy, so preScale doesn't touch the item's matrix that the frame points and hit
            // test depend on.
            Matrix m = new Matrix(matrix);
            // A 4000-wide photo held as a 1000-wide bitmap gets a pre-scale of 4.
            m.preScale(imageWidth / (float) bitmap.getWidth(), imageHeight / (float) bitmap.getHeight());
            canvas.drawBitmap(bitmap, m, bitmapPaint);
        }
    }

    @Override
    public void drawBorder(Canvas canvas) {
        float[] p = framePoints;
        // Outlines the outer edge of the bordered frame through its four corners with the
        // inherited borderPaint.
        canvas.drawLine(p[0], p[1], p[4], p[5], borderPaint);
        canvas.drawLine(p[4], p[5], p[8], p[9], borderPaint);
        canvas.drawLine(p[8], p[9], p[12], p[13], borderPaint);
        canvas.drawLine(p[12], p[13], p[0], p[1], borderPaint);
    }

    @Override
    public void release() {
        // Drops the reference without recycling the bitmap.
        bitmap = null;
    }
}
