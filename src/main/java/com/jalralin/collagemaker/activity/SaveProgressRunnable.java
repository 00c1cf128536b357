/*
 * Updates the save progress bar and its percent label from one progress value, keeping only values
 * above the bar's current progress.
 */
package com.jalralin.collagemaker.activity;

final class SaveProgressRunnable implements Runnable {
    final FreeResultActivity activity;
    final int progress;

    SaveProgressRunnable(FreeResultActivity freeResultActivity, int i) {
        this.activity = freeResultActivity;
        this.progress = i;
    }

    @Override
    public final void run() {
        // With the bar at 40, a late 35 is dropped while 55 sets the bar and shows "55%".
        if (this.progress > this.activity.mSaveProgressBar.getProgress()) {
            this.activity.mSaveProgressBar.setProgress((float) this.progress);
            this.activity.mSaveCompleteTV.setText(this.progress + "%");
        }
    }
}
