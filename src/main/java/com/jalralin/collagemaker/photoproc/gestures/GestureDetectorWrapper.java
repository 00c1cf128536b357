/*
 * Sends each touch event of an editor view to three detectors, Android's ScaleGestureDetector for
 * pinches, ScaleGesture for two-finger turns and GestureDetector for taps, long presses, scrolls
 * and flings, and forwards their results to one GestureCallback. Tap, long press and release reach
 * the callback only when it also implements ItemGestureDetector.ItemGestureListener. Turns go to
 * the separate rotate listener, which receives the ScaleGesture itself and reads the angle from
 * it.
 */
package com.jalralin.collagemaker.photoproc.gestures;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.jalralin.collagemaker.photoproc.touch.ItemGestureDetector;

/**
 * One entry for the taps, scrolls, flings, pinches and two-finger turns of an editor view.
 */
public class GestureDetectorWrapper {
    private final GestureCallback callback;
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private final ScaleGesture rotateDetector;

    public GestureDetectorWrapper(Context context, final GestureCallback callback,
                                  ScaleGesture.ScaleGestureListener rotateListener) {
        this.callback = callback;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (callback instanceof ItemGestureDetector.ItemGestureListener) {
                    ((ItemGestureDetector.ItemGestureListener) callback).onTap();
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (callback instanceof ItemGestureDetector.ItemGestureListener) {
                    ((ItemGestureDetector.ItemGestureListener) callback).onLongPressSwap();
                }
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Moves with more than one finger are left to the pinch and turn detectors, so
                // they don't also drag.
                if (e2.getPointerCount() > 1) {
                    return false;
                }
                // GestureDetector gives the previous position minus the current one, so the sign
                // is flipped: a finger moving 10 px right gives distanceX -10 and dX +10.
                callback.onScroll(e2, -distanceX, -distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                callback.onFling(velocityX, velocityY);
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Factor since the previous scale event, for example 1.05 for a slight spread;
                // both axes get it, and no event is passed, so the callback receives null.
                float f = detector.getScaleFactor();
                callback.onScale(null, f, f, 0f);
                return true;
            }
        });
        rotateDetector = new ScaleGesture(rotateListener);
    }

    public boolean onTouchEvent(MotionEvent event) {
        // Every detector sees every event; |= is used instead of || so no detector is skipped once
        // another has handled the event.
        boolean handled = scaleDetector.onTouchEvent(event);
        handled |= rotateDetector.onTouchEvent(event);
        handled |= gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // The release fires on up or cancel whichever detector handled the gesture.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                && callback instanceof ItemGestureDetector.ItemGestureListener) {
            ((ItemGestureDetector.ItemGestureListener) callback).onPressRelease();
        }
        return handled;
    }
}
