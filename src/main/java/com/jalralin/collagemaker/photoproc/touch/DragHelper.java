package com.jalralin.collagemaker.photoproc.touch;

import android.graphics.PointF;
import android.graphics.RectF;

/**
 * Keeps a dragged picture covering its cell: an edge may not come inside the cell. An edge that
 * gets within the margin of the cell's edge snaps onto it and counts as aligned.
 */
public class DragHelper {
    private final int marginX;
    private final int marginY;
    private boolean alignedX;
    private boolean alignedY;

    public DragHelper(int marginX, int marginY) {
        this.marginX = marginX;
        this.marginY = marginY;
    }

    public PointF constrainOffset(float dx, float dy, RectF cell, RectF item) {
        return new PointF(constrain(dx, cell.left, cell.right, item.left, item.right, marginX, true),
                constrain(dy, cell.top, cell.bottom, item.top, item.bottom, marginY, false));
    }

    private float constrain(float d, float cellMin, float cellMax, float itemMin, float itemMax,
                            int margin, boolean xAxis) {
        float newMin = itemMin + d;
        float newMax = itemMax + d;
        boolean aligned = false;
        if (newMin > cellMin) {
            d = cellMin - itemMin;
            aligned = true;
        } else if (newMax < cellMax) {
            d = cellMax - itemMax;
            aligned = true;
        } else if (newMin > cellMin - margin) {
            d = cellMin - itemMin;
            aligned = true;
        } else if (newMax < cellMax + margin) {
            d = cellMax - itemMax;
            aligned = true;
        }
        if (xAxis) {
            alignedX = aligned;
        } else {
            alignedY = aligned;
        }
        return d;
    }

    public boolean isAlignedX() {
        return alignedX;
    }

    public boolean isAlignedY() {
        return alignedY;
    }
}
