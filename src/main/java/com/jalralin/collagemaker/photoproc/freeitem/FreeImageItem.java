package com.jalralin.collagemaker.photoproc.freeitem;

import android.graphics.Matrix;

/**
 * A photo of the free collage. It writes its place back to its FreeItemData, so the shared state
 * and the saver see what the editor shows.
 */
public class FreeImageItem extends ImageItem {
    private final FreeItemData itemData;
    private final Transform transform = new Transform();

    public FreeImageItem(FreeItemData itemData) {
        this.itemData = itemData;
        flippedHorizontal = itemData.isFlippedHorizontal();
        flippedVertical = itemData.isFlippedVertical();
    }

    public FreeItemData getItemData() {
        return itemData;
    }

    /**
     * Maps the loaded bitmap's pixels onto the photo's own pixels.
     */
    public Transform getTransform() {
        return transform;
    }

    /**
     * Maps the photo's own pixels onto the canvas view.
     */
    public Matrix getDisplayMatrix() {
        updateTransform();
        return new Matrix(matrix);
    }

    /**
     * Places the item from its data on a canvas of w by h; baseScale is view pixels per photo
     * pixel at scale 1.
     */
    public void applyPlacement(int w, int h, float baseScale) {
        this.baseScale = baseScale;
        float s = itemData.getWidthFraction() * w / Math.max(1, imageWidth);
        scale = baseScale == 0 ? 1f : s / baseScale;
        angle = itemData.getAngle();
        rawAngle = angle;
        posX = itemData.getCentreX() * w;
        posY = itemData.getCentreY() * h;
        flippedHorizontal = itemData.isFlippedHorizontal();
        flippedVertical = itemData.isFlippedVertical();
        updateTransform();
    }

    /**
     * Writes the current place into the item data, for a canvas of w by h.
     */
    public void savePlacement(int w, int h) {
        if (w <= 0 || h <= 0) {
            return;
        }
        itemData.setPlacement(posX / w, posY / h, baseScale * scale * imageWidth / w, angle);
        itemData.setFlippedHorizontal(flippedHorizontal);
        itemData.setFlippedVertical(flippedVertical);
    }

    public final class Transform {
        public Matrix getMatrix() {
            Matrix m = new Matrix();
            if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
                m.setScale(imageWidth / (float) bitmap.getWidth(), imageHeight / (float) bitmap.getHeight());
            }
            return m;
        }
    }
}
