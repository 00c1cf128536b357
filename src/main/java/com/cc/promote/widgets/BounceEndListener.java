/*
 * Runs the shrink half of a bounce: when the grow half ends unpaused, it animates scaleX and
 * scaleY from 1.05 back to 1.0 over 100 ms and passes that half's end to BounceDelayListener,
 * which schedules the next cycle.
 */
package com.cc.promote.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;

final class BounceEndListener extends AnimatorListenerAdapter {
  final BounceButton button;
  BounceEndListener(BounceButton button) {
    this.button = button;
  }

  @Override public final void onAnimationStart(Animator animation) { button.animating = true; }
  @Override public final void onAnimationCancel(Animator animation) {
    button.animating = false;
  }

  @Override public final void onAnimationEnd(Animator animation) {
    button.animating = false;
    // A pause during the grow half stops the loop here, leaving the button at 1.05 scale until the
    // next resume restarts from 1.0.
    if (button.paused || button.animating) return;

    final String property = "scaleX";
    final float scaleUp = 1.05f;
    final float scaleNor = 1.0f;
    final float startVal = scaleUp;
    final float endVal = scaleNor;
    ObjectAnimator animX = ObjectAnimator.ofFloat(button, property, startVal, endVal);
    ObjectAnimator animY = ObjectAnimator.ofFloat(button, property.replace('X', 'Y'),
        startVal, endVal);
    AnimatorSet set = new AnimatorSet();
    set.playTogether(animX, animY);
    set.setDuration(100);
    set.addListener(new BounceDelayListener(button));
    set.start();
  }
}
