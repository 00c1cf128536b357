/*
 * Passed as the subscribe hook of the save chain; it receives the disposable and ignores it.
 */
package com.jalralin.collagemaker.photoproc.glitems;

import io.reactivex.functions.Consumer;

final class EmptyConsumer implements Consumer {
    final BatchPhotosManager manager;

    EmptyConsumer(BatchPhotosManager manager) {
        this.manager = manager;
    }

    @Override
    public final void accept(Object value) {
    }
}
