/*
 * Posted task that starts a cloud sticker download for the list fragment's selectedItem, reading
 * that field only when the task runs.
 */
package com.jalralin.collagemaker.store;

final class ListDownloadRunnable implements Runnable {
    final StoreListFragment listFragment;

    ListDownloadRunnable(final StoreListFragment listFragment) {
        this.listFragment = listFragment;
    }

    @Override
    public final void run() {
        CloudStickerManager.getInstance().downloadSticker(listFragment.selectedItem);
    }
}
