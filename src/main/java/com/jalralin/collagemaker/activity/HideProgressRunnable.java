/*
 * Hides MainActivity's progress view through ViewUtils when run; ShowProgressRunnable is its
 * counterpart.
 */
package com.jalralin.collagemaker.activity;

import com.jalralin.collagemaker.utils.ViewUtils;

final class HideProgressRunnable implements Runnable {
  final MainActivity activity;

  HideProgressRunnable(final MainActivity mainActivity) {
    this.activity = mainActivity;
  }

  @Override
  public final void run() {
    ViewUtils.setVisible(activity.mProgressView, false);
  }
}
