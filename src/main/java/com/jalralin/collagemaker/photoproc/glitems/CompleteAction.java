/*
 * Runs when the save observable completes and reports success to the listener: result code 0 and
 * the manager's savedPaths, which by then hold every path written in this save.
 */
package com.jalralin.collagemaker.photoproc.glitems;

import io.reactivex.functions.Action;

final class CompleteAction implements Action {
    final BatchPhotosManager.SaveListener listener;
    final BatchPhotosManager manager;
    CompleteAction(BatchPhotosManager manager, BatchPhotosManager.SaveListener saveListener) {
        this.manager = manager;
        this.listener = saveListener;
    }

    @Override
    public final void run() {
        if (this.listener != null) {
            this.listener.onSaved(0, this.manager.savedPaths);
        }
    }
}
