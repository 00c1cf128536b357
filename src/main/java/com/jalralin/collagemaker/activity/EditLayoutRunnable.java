/*
 * Selects the item at the stored position in the activity's edit layout view when run; if that
 * view is null at that moment, nothing happens.
 */
package com.jalralin.collagemaker.activity;

final class EditLayoutRunnable implements Runnable {
    final ImageEditActivity activity;
    final int position;

    EditLayoutRunnable(ImageEditActivity imageEditActivity, int i) {
        this.activity = imageEditActivity;
        this.position = i;
    }

    @Override
    public final void run() {
        if (this.activity.mEditLayoutView != null) {
            this.activity.mEditLayoutView.selectItem(this.position);
        }
    }
}
