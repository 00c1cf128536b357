package com.jalralin.collagemaker.activity;

/**
 * Runs after the pages were laid out again in a new orientation: brings back the page that was
 * showing.
 */
final class ResumeRelayoutTask implements Runnable {
  final BatchEditActivity activity;

  ResumeRelayoutTask(BatchEditActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    if (activity.mSpeedRecyclerView != null && !activity.isFinishing()) {
      activity.mSpeedRecyclerView.scrollToPosition(activity.mSpeedRecyclerView.getCurrentPage());
    }
  }
}
