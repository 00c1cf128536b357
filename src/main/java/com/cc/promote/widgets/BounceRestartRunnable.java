package com.cc.promote.widgets;

final class BounceRestartRunnable implements Runnable {
  final BounceDelayListener listener;

  BounceRestartRunnable(BounceDelayListener listener) {
    this.listener = listener;
  }

  /**
   * A pause during the delay removes this run. If the button is animating when it runs,
   * animateBounce returns and the loop stops.
   */
  @Override public final void run() {
    listener.button.animateBounce();
  }
}
