/*
 * Runs a repeating bounce: animateBounce grows scaleX and scaleY from 1.0 to 1.05 in 100 ms,
 * BounceEndListener shrinks them back, and BounceDelayListener posts a restart 1000 ms later that
 * calls animateBounce again. The listeners share the animating and paused flags with this class.
 * Attaching or becoming visible starts the loop, and detaching or hiding pauses it.
 */
package com.cc.promote.widgets;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.View;

public class BounceButton extends AppCompatButton {
  private boolean running;
  private boolean attached;
  boolean animating;
  boolean paused;
  /** The next cycle's start, pending during the one-second wait. */
  Runnable pendingRestart;

  public BounceButton(Context context, AttributeSet attrs) { super(context, attrs); }
  public BounceButton(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  final void animateBounce() {
    // Returning while a half is running keeps a resume from starting a second, overlapping loop.
    if (paused || animating) return;
    final String property = "scaleX";
    final float scaleUp = 1.05f;
    final float scaleNor = 1.0f;
    final float startVal = scaleNor;
    final float endVal = scaleUp;
    ObjectAnimator animX = ObjectAnimator.ofFloat(this, property, startVal, endVal);
    ObjectAnimator animY = ObjectAnimator.ofFloat(this, property.replace('X', 'Y'),
            startVal, endVal);
    AnimatorSet set = new AnimatorSet();
    set.playTogether(animX, animY);
    set.setDuration(100);
    set.addListener(new BounceEndListener(this));
    set.start();
  }

  private void resume() {
    // Repeated attach or visible calls while the loop runs do nothing.
    if (running) return;
    running = true;
    paused = false;
    animateBounce();
  }

  private void pause() {
    running = false;
    paused = true;
    // Dropping the posted restart ends the loop during the one-second wait; a half already running
    // finishes, and its listener sees paused and stops.
    removeCallbacks(pendingRestart);
  }

  @Override protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    attached = true;
    resume();
  }

  @Override protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    attached = false;
    pause();
  }

  @Override protected void onVisibilityChanged(View changedView, int visibility) {
    super.onVisibilityChanged(changedView, visibility);
    // Visibility changes before attaching are ignored, so onAttachedToWindow does the first start.
    if (!attached) return;
    if (visibility == View.VISIBLE) resume(); else pause();
  }
}
