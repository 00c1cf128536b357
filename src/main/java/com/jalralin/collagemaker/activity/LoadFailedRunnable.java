package com.jalralin.collagemaker.activity;

/**
 * Runs on the main thread after the store catalogue failed to load: rebinds the placeholder banner
 * so that it shows its reload button.
 */
final class LoadFailedRunnable implements Runnable {
    final MainActivity activity;

    LoadFailedRunnable(final MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        // Row 0 is the top menu; the placeholder banner is row 1.
        if (activity.adapter != null) {
            activity.adapter.notifyItemChanged(1);
        }
    }
}
