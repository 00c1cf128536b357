package com.jalralin.collagemaker.photoproc.rotate;

import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicsItem;

/**
 * Turns a rotation step into the step to apply, pulling the item onto a multiple of 90 degrees
 * when it comes within 3 degrees of one. While snapped, the small steps are gathered until they
 * take the item out of the snap range.
 */
public class RotateHelper {
    private static final float SNAP = 3f;
    private boolean snapped;
    private float pending;

    public float adjustAngle(GraphicsItem item, float delta) {
        float current = item.getAngle();
        float target = current + delta + pending;
        float nearest = Math.round(target / 90f) * 90f;
        if (Math.abs(target - nearest) < SNAP) {
            pending = target - nearest;
            snapped = true;
            return nearest - current;
        }
        pending = 0;
        snapped = false;
        return target - current;
    }

    public boolean isSnapped() {
        return snapped;
    }
}
