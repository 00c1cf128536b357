package com.jalralin.baseutils.log;

import android.graphics.PointF;
import android.view.MotionEvent;

/**
 * Geometry of touches: distances and angles.
 */
public final class MathUtils {
    private MathUtils() {
    }

    /** The distance between the first two pointers. */
    public static float spacing(MotionEvent event) {
        if (event.getPointerCount() < 2) {
            return 0f;
        }
        return distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
    }

    /** The angle in degrees of the line from the first pointer to the second. */
    public static float rotation(MotionEvent event) {
        if (event.getPointerCount() < 2) {
            return 0f;
        }
        double dx = event.getX(1) - event.getX(0);
        double dy = event.getY(1) - event.getY(0);
        return (float) Math.toDegrees(Math.atan2(dy, dx));
    }

    /** The angle in degrees of the point seen from the centre. */
    public static float angle(PointF point, PointF center) {
        return (float) Math.toDegrees(Math.atan2(point.y - center.y, point.x - center.x));
    }

    public static float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }

    /** The distance from (px, py) to the line through (x1, y1) and (x2, y2). */
    public static double pointToLineDistance(float x1, float y1, float x2, float y2, float px, float py) {
        double length = Math.hypot(x2 - x1, y2 - y1);
        if (length == 0) {
            return Math.hypot(px - x1, py - y1);
        }
        return Math.abs((y2 - y1) * px - (x2 - x1) * py + x2 * y1 - y2 * x1) / length;
    }
}
