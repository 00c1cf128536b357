/*
 * A started service that runs a DownloadTask on a new thread for each onStart. The static
 * downloadFile helper streams the body of an HTTP GET into a given file and returns its absolute
 * path, or null on failure. The service cannot be bound, because onBind returns null.
 */
package com.cc.promote.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadService extends Service {
    public DownloadService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        Log.e("checkUpdate", "start.....");
        startDownload(this);
    }

    private final int maxRetries = 0;
    Handler handler = new DownloadHandler(this);

    /**
     * The work runs on its own thread because a Service's lifecycle callbacks run on the main
     * thread.
     */
    private synchronized void startDownload(final Context context) {
        new Thread(new DownloadTask(this, context)).start();
    }

    /**
     * Returns null for any response other than 200, leaving the file untouched, and also when an
     * exception or error is thrown.
     */
    static String downloadFile(String url, File file) {
        HttpURLConnection conn;
        FileOutputStream stream = null;
        InputStream is = null;
        String path = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setRequestMethod("GET");
            int responseCode = conn.getResponseCode();
            Log.e("image url", responseCode + "/" + url);
            if (responseCode == HttpURLConnection.HTTP_OK) {
                // FileOutputStream below creates or truncates the file in any case, so earlier
                // contents are replaced.
                if (!file.exists() || file.length() == 0) {
                    file.createNewFile();//不存在或为空时重新创建。
                }
                is = conn.getInputStream();
                stream = new FileOutputStream(file);
                // Copies in 8 KB chunks until read returns -1 at the end of the stream.
                byte[] buf = new byte[8192];
                int len;
                while ((len = is.read(buf)) != -1) {
                    stream.write(buf, 0, len);
                }
                stream.flush();
                // The path is set only after the whole body has been written and flushed, so a
                // partial download never returns a path.
                path = file.getAbsolutePath();
            }
        } catch (Error e) {
            path = null;
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            // A partly written file is deleted only if the output stream was opened; a failure
            // before that point leaves the file as it was.
            if (stream != null && file.exists()) {
                file.delete();
            }
            e.printStackTrace();
        } catch (Exception e) {
            path = null;
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            if (stream != null && file.exists()) {
                file.delete();
            }

            e.printStackTrace();
        } finally {
            // This also runs after the catch blocks have closed the stream; closing a
            // FileOutputStream a second time has no effect.
            try {
                if (stream != null) {
                    stream.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        return path;
    }
}
