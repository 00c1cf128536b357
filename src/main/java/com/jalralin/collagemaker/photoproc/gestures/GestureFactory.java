/*
 * Builds a GestureDetectorWrapper for an editor view; create only passes its arguments to the
 * constructor and keeps no state.
 */
package com.jalralin.collagemaker.photoproc.gestures;

import android.content.Context;

/**
 * Builds the gesture detector of an editor view.
 */
public final class GestureFactory {
    private GestureFactory() {
    }

    public static GestureDetectorWrapper create(Context context, GestureCallback callback,
                                                ScaleGesture.ScaleGestureListener rotateListener) {
        return new GestureDetectorWrapper(context, callback, rotateListener);
    }
}
