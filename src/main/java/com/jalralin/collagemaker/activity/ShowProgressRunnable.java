/*
 * Makes MainActivity's progress view visible through ViewUtils when run; HideProgressRunnable
 * hides the same field again.
 */
package com.jalralin.collagemaker.activity;

import com.jalralin.collagemaker.utils.ViewUtils;

final class ShowProgressRunnable implements Runnable {
  final MainActivity activity;

  ShowProgressRunnable(final MainActivity mainActivity) {
    this.activity = mainActivity;
  }

  @Override
  public final void run() {
    ViewUtils.setVisible(activity.mProgressView, true);
  }
}
