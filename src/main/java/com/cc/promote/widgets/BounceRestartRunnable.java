package com.cc.promote.widgets;

final class BounceRestartRunnable implements Runnable {
  final BounceDelayListener listener;

  BounceRestartRunnable(BounceDelayListener listener) {
    this.listener = listener;
  }

  /**
   * If the button was paused or is animating during the delay, animateBounce returns and the loop
   * stops.
   */
  @Override public final void run() {
    listener.button.animateBounce();
  }
}
