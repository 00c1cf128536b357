/*
 * Posted after an unlock click to download the fragment's storeBean, which is read when the task
 * runs.
 */
package com.jalralin.collagemaker.store;

final class UnlockDelayedRunnable implements Runnable {
    final StoreDetailFragment detail;

    UnlockDelayedRunnable(final StoreDetailFragment detail) {
        this.detail = detail;
    }

    @Override
    public final void run() {
        CloudStickerManager.getInstance().downloadSticker(detail.storeBean);
    }
}
