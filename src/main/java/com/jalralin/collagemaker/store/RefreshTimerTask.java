/*
 * Runs the manager's store update check on each tick, on the Timer's own background thread rather
 * than the main thread.
 */
package com.jalralin.collagemaker.store;

import java.util.TimerTask;

/** The periodic catalogue check. */
final class RefreshTimerTask extends TimerTask {
    final CloudStickerManager manager;

    RefreshTimerTask(CloudStickerManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        CloudStickerManager.checkStoreUpdate(manager);
    }
}
