/*
 * Turns each saved item index into a completion percentage for the listener.
 */
package com.jalralin.collagemaker.photoproc.glitems;

import io.reactivex.functions.Consumer;

final class ProgressConsumer implements Consumer<Integer> {
    final BatchPhotosManager.SaveListener listener;
    final BatchPhotosManager manager;

    ProgressConsumer(BatchPhotosManager manager, BatchPhotosManager.SaveListener saveListener) {
        this.manager = manager;
        listener = saveListener;
    }

    @Override
    public final void accept(Integer num) {
        if (this.listener != null) {
            // The index is zero-based, so one is added to count the item just saved: with 4 items,
            // index 1 gives round(2 * 100 / 4) = 50.
            int progress = Math.round((num + 1.0f) * 100.0f / GlItemManager.getItemCount());
            this.listener.onProgress(num, progress);
        }
    }
}
