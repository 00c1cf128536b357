package com.jalralin.collagemaker.utils.download;

import com.jalralin.collagemaker.activity.collageMakerApplication;
import com.jalralin.collagemaker.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * Downloads one URL to a file. The body goes to a temporary file of its own that is renamed to
 * the destination once complete, so a failed download never leaves a partial file there and two
 * downloads of the same file (a pack's icon for the list and for the pack) don't mix. The
 * callback hears start, progress in percent, and success or failure, on the running thread.
 */
public class DownloadTask implements Runnable {
    private final String url;
    private final String destPath;
    private final Callback callback;

    public DownloadTask(String url, String destPath, Callback callback) {
        this.url = url;
        this.destPath = destPath;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback != null) {
            callback.onDownloadStart();
        }
        File dest = new File(destPath);
        File temp = null;
        URLConnection conn = null;
        boolean ok = false;
        try {
            if (url == null) {
                throw new java.io.IOException("no url");
            }
            // the app's own built-in files (the built-in packs' icons) are read from its assets
            String asset = FileUtils.getAssetName(url);
            if (asset == null) {
                conn = new URL(url).openConnection();
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                if (conn instanceof HttpURLConnection && ((HttpURLConnection) conn).getResponseCode() != 200) {
                    throw new java.io.IOException("HTTP " + ((HttpURLConnection) conn).getResponseCode() + " for " + url);
                }
            }
            long total = asset != null ? -1 : conn.getContentLength();
            File parent = dest.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            temp = File.createTempFile(dest.getName(), ".part", parent);
            long done = 0;
            int lastPercent = -1;
            byte[] buffer = new byte[8192];
            try (InputStream in = asset != null
                    ? collageMakerApplication.getContext().getAssets().open(asset) : conn.getInputStream();
                 OutputStream out = new FileOutputStream(temp)) {
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (total > 0 && callback != null) {
                        int percent = (int) (done * 100 / total);
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            callback.onDownloadProgress(percent);
                        }
                    }
                }
            }
            ok = (!dest.exists() || dest.delete()) && temp.renameTo(dest);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn instanceof HttpURLConnection) {
                ((HttpURLConnection) conn).disconnect();
            }
            if (temp != null && temp.exists()) {
                temp.delete();
            }
        }
        if (callback != null) {
            if (ok) {
                callback.onDownloadSuccess(dest.getAbsolutePath());
            } else {
                callback.onDownloadFailed();
            }
        }
    }

    public interface Callback {
        void onDownloadStart();

        void onDownloadProgress(int percent);

        void onDownloadSuccess(String path);

        void onDownloadFailed();
    }
}
