package com.jalralin.collagemaker.store;

import android.content.Context;

import com.jalralin.collagemaker.activity.collageMakerApplication;
import com.jalralin.collagemaker.appdata.AppPreferences;

import java.util.ArrayList;

/**
 * Keeps each pack's download progress (0..100, -1 failed, none when idle) and passes every event
 * on to the manager's listeners on the main thread. A finished pack is unlocked, stamped with its
 * download time and read into the local list before the listeners hear of it.
 */
final class DownloadTracker implements CloudStickerManager.StickerDownloadListener {
    final CloudStickerManager manager;

    DownloadTracker(CloudStickerManager manager) {
        this.manager = manager;
    }

    @Override
    public void onDownloadStart(final String key) {
        post(key, 0, 0);
    }

    @Override
    public void onDownloadProgress(final String key, final int progress) {
        post(key, progress, 1);
    }

    @Override
    public void onDownloadFailed(final String key) {
        post(key, -1, 2);
    }

    @Override
    public void onDownloadSuccess(final String key) {
        Context context = collageMakerApplication.getContext();
        AppPreferences.getPreferences(context).edit()
                .putLong("dTime_" + key, System.currentTimeMillis()).apply();
        // Queued on the main thread ahead of the listeners below, so they see the new local list.
        CloudStickerManager.loadLocalStoreData(manager);
        post(key, null, 3);
    }

    private void post(final String key, final Integer progress, final int event) {
        manager.handler.post(new Runnable() {
            @Override
            public void run() {
                if (event == 3) {
                    manager.progressMap.remove(key);
                    AppPreferences.setStickerUnlocked(collageMakerApplication.getContext(), key, false);
                } else {
                    manager.progressMap.put(key, progress);
                }
                for (CloudStickerManager.StickerDownloadListener listener : new ArrayList<>(manager.downloadListeners)) {
                    switch (event) {
                        case 0:
                            listener.onDownloadStart(key);
                            break;
                        case 1:
                            listener.onDownloadProgress(key, progress);
                            break;
                        case 2:
                            listener.onDownloadFailed(key);
                            break;
                        default:
                            listener.onDownloadSuccess(key);
                            break;
                    }
                }
            }
        });
    }
}
