/*
 * Tracks the angle of the line from pointer 0 to pointer 1 across move events and calls the
 * listener with the turn since the previous move, which the listener reads through
 * getRotationDelta. Fewer than two pointers, a pointer lifting, or a pointer going down sets a new
 * baseline and reports nothing, so a finger joining or leaving never shows up as a jump in the
 * angle.
 */
package com.jalralin.collagemaker.photoproc.gestures;

import android.view.MotionEvent;

/**
 * Follows the angle of the line between the first two fingers and reports how far it turned.
 */
public class ScaleGesture {
    private final ScaleGestureListener listener;
    private float lastAngle;
    private boolean active;
    private float rotationDelta;

    public ScaleGesture(ScaleGestureListener listener) {
        this.listener = listener;
    }

    /**
     * Degrees turned since the previous report, clockwise positive.
     */
    public float getRotationDelta() {
        return rotationDelta;
    }

    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (event.getPointerCount() < 2 || action == MotionEvent.ACTION_POINTER_UP
                || action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // A lifted pointer stops tracking even when two fingers remain; the next move then
            // only sets a new baseline.
            active = false;
            return false;
        }
        float angle = angle(event);
        // The first event with two fingers, or a new finger going down, only records the starting
        // angle.
        if (!active || action == MotionEvent.ACTION_POINTER_DOWN) {
            active = true;
            lastAngle = angle;
            return false;
        }
        if (action == MotionEvent.ACTION_MOVE) {
            // Example: last 170 and now -175 gives -345, which the seam correction turns into +15.
            float d = angle - lastAngle;
            // The short way round across the ±180 seam.
            if (d > 180) {
                d -= 360;
            } else if (d < -180) {
                d += 360;
            }
            lastAngle = angle;
            // A zero turn is not reported, and rotationDelta keeps its previous value.
            if (d != 0 && listener != null) {
                rotationDelta = d;
                return listener.onScale(this);
            }
        }
        return false;
    }

    private static float angle(MotionEvent e) {
        // Only pointers 0 and 1 count, so a third finger is ignored; with y growing downwards,
        // atan2 gives angles that grow clockwise on screen.
        double dx = e.getX(1) - e.getX(0);
        double dy = e.getY(1) - e.getY(0);
        return (float) Math.toDegrees(Math.atan2(dy, dx));
    }

    public abstract static class ScaleGestureListener {
        public abstract boolean onScale(ScaleGesture gesture);
    }
}
