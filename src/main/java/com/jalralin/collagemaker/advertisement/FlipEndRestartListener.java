/*
 * Ends the forward flip by starting the return flip at once, with no delay.
 */
package com.jalralin.collagemaker.advertisement;

import android.view.View;
import android.view.animation.Animation;

final class FlipEndRestartListener implements Animation.AnimationListener {
    final Animation animation;
    final View view;

    FlipEndRestartListener(View view, Animation animation) {
        this.view = view;
        this.animation = animation;
    }

    @Override
    public final void onAnimationStart(Animation anim) {
    }

    @Override
    public final void onAnimationEnd(Animation finished) {
        // The same check as the delayed listener: a hidden view or a replaced or cleared animation
        // stops the loop.
        if ((this.view.getVisibility() == View.VISIBLE) && (this.view.getAnimation() == finished)) {
            this.animation.reset();
            this.view.startAnimation(this.animation);
        }
    }

    @Override
    public final void onAnimationRepeat(Animation anim) {
    }
}
