/*
 * Handles the two downloads of one pack in order. When the first download succeeds, a new callback
 * in the zip phase starts the zip download, running it directly on the current thread. When the
 * zip phase succeeds, the zip is unpacked into the cache folder and deleted. The tracker then
 * hears of success only if the pack also counts as downloaded. A failure in either phase reports
 * the pack as failed.
 */
package com.jalralin.collagemaker.store;

import com.jalralin.collagemaker.utils.download.DownloadTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Follows one pack download: first the icon (when it is not there yet), then the zip, which is
 * unpacked into the pack folder and deleted. Only the zip's progress is reported.
 */
final class StickerDownloadCallback implements DownloadTask.Callback {
    final CloudStickerManager manager;
    /**
     * False for the first download, true for the zip. Progress and unpacking happen only when it
     * is true.
     */
    final boolean zipPhase;
    final String key;
    final File zipFile;
    final File cacheDir;
    final String zipUrl;

    StickerDownloadCallback(CloudStickerManager manager, boolean infoExists, String key, File zipFile,
                            File cacheDir, String zipUrl) {
        this.manager = manager;
        this.zipPhase = infoExists;
        this.key = key;
        this.zipFile = zipFile;
        this.cacheDir = cacheDir;
        this.zipUrl = zipUrl;
    }

    @Override
    public void onDownloadStart() {
    }

    @Override
    public void onDownloadProgress(int percent) {
        if (zipPhase) {
            manager.downloadTracker.onDownloadProgress(key, percent);
        }
    }

    @Override
    public void onDownloadSuccess(String path) {
        if (!zipPhase) {
            new DownloadTask(zipUrl, zipFile.getAbsolutePath(),
                    new StickerDownloadCallback(manager, true, key, zipFile, cacheDir, zipUrl)).run();
            return;
        }
        boolean unpacked = unzip(zipFile, cacheDir);
        // The zip is deleted whether unpacking worked or not, so a failed pack leaves no archive
        // behind.
        zipFile.delete();
        // Both checks must pass. An unzip that reports success still fails if the manager does not
        // find the pack on disk.
        if (unpacked && CloudStickerManager.isStickerDownloaded(key)) {
            manager.downloadTracker.onDownloadSuccess(key);
        } else {
            manager.downloadTracker.onDownloadFailed(key);
        }
    }

    @Override
    public void onDownloadFailed() {
        // A failure in either phase ends the pack, and no second download is tried.
        manager.downloadTracker.onDownloadFailed(key);
    }

    /**
     * Returns false on any exception, including the path check below. Entries already written stay
     * in the folder.
     */
    static boolean unzip(File zip, File dir) {
        byte[] buffer = new byte[8192];
        try (ZipInputStream in = new ZipInputStream(new java.io.FileInputStream(zip))) {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File file = new File(dir, entry.getName());
                // Canonical paths resolve any ".." in an entry name. For example, "../x.png"
                // resolves outside the folder and stops the whole unpack. The separator is
                // appended so that a sibling folder whose name merely starts with this one is not
                // accepted.
                if (!file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
                    throw new IOException("Zip entry outside target folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Files can come before their folder entries in a zip, so the parent folder is
                // created for each file.
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
