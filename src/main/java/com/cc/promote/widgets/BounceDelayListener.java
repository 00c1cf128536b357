package com.cc.promote.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Listens to the shrink half. When it ends unpaused, it schedules the next bounce 1000 ms later.
 */
final class BounceDelayListener extends AnimatorListenerAdapter {
  final BounceButton button;
  BounceDelayListener(BounceButton button) {
    this.button = button;
  }

  @Override public final void onAnimationStart(Animator animation) { button.animating = true; }
  @Override public final void onAnimationCancel(Animator animation) {
    button.animating = false;
  }

  @Override public final void onAnimationEnd(Animator animation) {
    button.animating = false;
    if (button.paused) return;
    button.pendingRestart = new BounceRestartRunnable(this);
    button.postDelayed(button.pendingRestart, 1000);
  }
}
