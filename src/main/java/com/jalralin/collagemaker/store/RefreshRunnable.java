package com.jalralin.collagemaker.store;

/**
 * Loads the catalogue on the device, then checks the server: the first time by starting the
 * periodic timer (which checks at once), afterwards directly. One refresh runs at a time.
 */
final class RefreshRunnable implements Runnable {
    final CloudStickerManager manager;

    RefreshRunnable(CloudStickerManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (!manager.loading.compareAndSet(false, true)) {
            return;
        }
        try {
            CloudStickerManager.loadLocalStoreData(manager);
            if (manager.refreshTimer == null) {
                CloudStickerManager.startRefreshTimer(manager);
            } else {
                CloudStickerManager.checkStoreUpdate(manager);
            }
        } finally {
            manager.loading.set(false);
        }
    }
}
