package com.jalralin.collagemaker.photoproc.gestures;

import android.view.MotionEvent;

/**
 * Scroll, pinch and fling as GestureDetectorWrapper reports them. A callback that is also an
 * ItemGestureDetector.ItemGestureListener gets taps and long presses too.
 */
public interface GestureCallback {
    void onFling(float velocityX, float velocityY);

    /**
     * @param scaleX factor since the last call
     * @param scaleY factor since the last call
     * @param rotation unused, 0
     */
    void onScale(MotionEvent e, float scaleX, float scaleY, float rotation);

    /**
     * @param dX finger move since the last call
     * @param dY finger move since the last call
     */
    void onScroll(MotionEvent e, float dX, float dY);
}
