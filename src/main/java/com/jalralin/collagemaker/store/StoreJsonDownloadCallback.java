/*
 * Swaps a freshly downloaded catalogue file in for the cached one, records the time, and passes
 * the text to the manager. Every outcome clears the manager's updating flag, so the next check can
 * run.
 */
package com.jalralin.collagemaker.store;

import android.content.Context;

import com.jalralin.collagemaker.activity.collageMakerApplication;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.utils.FileUtils;
import com.jalralin.collagemaker.utils.download.DownloadTask;

import java.io.File;

/**
 * A downloaded catalogue replaces the cached one, is stamped with the update time and is read in.
 */
final class StoreJsonDownloadCallback implements DownloadTask.Callback {
    final CloudStickerManager manager;

    StoreJsonDownloadCallback(CloudStickerManager manager) {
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
        try {
            Context context = collageMakerApplication.getContext();
            File json = CloudStickerManager.getStoreJsonFile();
            File temp = new File(path);
            // The old file is removed only if it exists, then the temp file is renamed. If the
            // rename fails after a successful delete, no cached file is left. If either step
            // fails, nothing is stamped or parsed.
            if ((!json.exists() || json.delete()) && temp.renameTo(json)) {
                AppPreferences.getPreferences(context).edit()
                        .putLong("lastUpdateStoreTime", System.currentTimeMillis()).apply();
                manager.saveStoreData(FileUtils.readString(json, "utf-8"));
            }
        } finally {
            // Cleared in finally, so an exception while reading or saving does not leave updates
            // blocked.
            manager.updating.set(false);
        }
    }

    @Override
    public void onDownloadFailed() {
        // A failed download gives up until the next check, and the cached file is left untouched.
        manager.updating.set(false);
    }
}
