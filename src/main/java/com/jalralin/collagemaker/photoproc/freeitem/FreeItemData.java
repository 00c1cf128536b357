package com.jalralin.collagemaker.photoproc.freeitem;

import android.graphics.Matrix;

/**
 * One photo of the free collage: its path and, once placed, where it sits on the canvas. The
 * place is kept in fractions of the canvas, so the editor and the saver draw it alike at any size.
 */
public class FreeItemData {
    private final String path;
    private boolean placed;
    private float centreX;
    private float centreY;
    private float widthFraction;
    private float angle;
    private int imageWidth;
    private int imageHeight;
    private boolean flippedHorizontal;
    private boolean flippedVertical;
    private int filterType;

    public FreeItemData(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    /**
     * False until the item has been laid out on the canvas.
     */
    public boolean isPlaced() {
        return placed;
    }

    /**
     * @param centreX       centre x divided by the canvas width
     * @param centreY       centre y divided by the canvas height
     * @param widthFraction the photo's drawn width divided by the canvas width
     * @param angle         rotation in degrees, clockwise
     */
    public void setPlacement(float centreX, float centreY, float widthFraction, float angle) {
        this.centreX = centreX;
        this.centreY = centreY;
        this.widthFraction = widthFraction;
        this.angle = angle;
        this.placed = true;
    }

    public void clearPlacement() {
        placed = false;
    }

    public float getCentreX() {
        return centreX;
    }

    public float getCentreY() {
        return centreY;
    }

    public float getWidthFraction() {
        return widthFraction;
    }

    public float getAngle() {
        return angle;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public void setImageSize(int width, int height) {
        this.imageWidth = width;
        this.imageHeight = height;
    }

    public boolean isFlippedHorizontal() {
        return flippedHorizontal;
    }

    public void setFlippedHorizontal(boolean flipped) {
        this.flippedHorizontal = flipped;
    }

    public boolean isFlippedVertical() {
        return flippedVertical;
    }

    public void setFlippedVertical(boolean flipped) {
        this.flippedVertical = flipped;
    }

    /**
     * The filter (index in FilterTypes) drawn over the photo; 0 is none.
     */
    public int getFilterType() {
        return filterType;
    }

    public void setFilterType(int filterType) {
        this.filterType = filterType;
    }

    /**
     * Maps the photo's own pixels (imageWidth by imageHeight) onto a canvas of w by h.
     */
    public Matrix getMatrix(int w, int h) {
        Matrix m = new Matrix();
        if (imageWidth <= 0 || imageHeight <= 0) {
            return m;
        }
        float s = widthFraction * w / imageWidth;
        m.setTranslate(-imageWidth / 2f, -imageHeight / 2f);
        m.postScale(flippedHorizontal ? -s : s, flippedVertical ? -s : s);
        m.postRotate(angle);
        m.postTranslate(centreX * w, centreY * h);
        return m;
    }
}
