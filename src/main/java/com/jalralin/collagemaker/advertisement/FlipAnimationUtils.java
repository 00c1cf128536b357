/*
 * Loops a horizontal mirror flip on a view. scaleStart flips x from 1 to -1 about the view's
 * center, then its listener starts scaleEnd to flip back. scaleEnd's listener restarts scaleStart
 * after a 1s pause, giving a cycle of 1s flip, 1s return and 1s wait. The loop stops when the view
 * is not visible or its current animation changes, for example through stopAnimation.
 */
package com.jalralin.collagemaker.advertisement;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

public final class FlipAnimationUtils {
    public static void startFlipAnimation(View view) {
        if (view != null) {
            Animation scaleStart = new ScaleAnimation(1.0f, -1.0f, 1.0f, 1.0f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            scaleStart.setDuration(1000L);
            // fillAfter keeps each end state, so the view stays mirrored until the return flip
            // starts.
            scaleStart.setFillAfter(true);
            Animation scaleEnd = new ScaleAnimation(-1.0f, 1.0f, 1.0f, 1.0f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            scaleEnd.setDuration(1000L);
            scaleEnd.setFillAfter(true);
            scaleStart.setAnimationListener(new FlipEndRestartListener(view, scaleEnd));
            scaleEnd.setAnimationListener(new FlipDelayedRestartListener(view, scaleStart));
            view.startAnimation(scaleStart);
        }
    }

    public static void stopAnimation(View view) {
        // Clearing the animation makes the listeners' getAnimation check fail, so the loop does
        // not restart.
        if (view != null)
            view.clearAnimation();
    }
}
