/*
 * Runs after the permission grant path in StoreDetailFragment and downloads the fragment's current
 * storeBean.
 */
package com.jalralin.collagemaker.store;

final class PermissionUnlockRunnable implements Runnable {
    final StoreDetailFragment detail;

    PermissionUnlockRunnable(final StoreDetailFragment detail) {
        this.detail = detail;
    }

    @Override
    public final void run() {
        CloudStickerManager.getInstance().downloadSticker(detail.storeBean);
    }
}
