package com.jalralin.collagemaker.store;

import com.jalralin.collagemaker.utils.download.DownloadTask;

/**
 * Catalogue icons load quietly: the icon file is there once the download succeeds, and nothing
 * else waits for it.
 */
final class IconDownloadCallback implements DownloadTask.Callback {
    final CloudStickerManager manager;

    IconDownloadCallback(CloudStickerManager manager) {
        this.manager = manager;
    }

    @Override
    public void onDownloadStart() {
    }

    @Override
    public void onDownloadProgress(int percent) {
    }

    @Override
    public void onDownloadSuccess(String path) {
    }

    @Override
    public void onDownloadFailed() {
    }
}
