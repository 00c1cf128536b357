/*
 * Loads a panel config from the app's assets on the shared download executor, then delivers it
 * through a main-looper handler. The listener supplies the asset path and receives the parsed
 * config, or null.
 */
package com.jalralin.collagemaker.store;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.jalralin.collagemaker.activity.gallery.task.ThreadPools;
import com.jalralin.collagemaker.store.bean.TattooConfig;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.json.JSONObject;

/**
 * Reads a body-sticker panel's config from the app's assets off the main thread and hands it to
 * the listener on the main thread (null when it cannot be read).
 */
public final class TattooConfigManager {
    private TattooConfigManager() {
    }

    public static void load(final Context context, final ConfigListener listener) {
        // The handler is tied to the main looper, so the result reaches the main thread whatever
        // thread calls load.
        final Handler handler = new Handler(Looper.getMainLooper());
        ThreadPools.downloadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // getConfigPath is called on the worker thread, not on the caller's thread.
                final TattooConfig config = read(context, listener.getConfigPath());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onConfigLoaded(config);
                    }
                });
            }
        });
    }

    /**
     * Reads the whole asset into memory and decodes it as UTF-8 before parsing.
     */
    static TattooConfig read(Context context, String path) {
        try (InputStream in = context.getAssets().open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return TattooConfig.parse(new JSONObject(out.toString("utf-8")));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public interface ConfigListener {
        String getConfigPath();

        void onConfigLoaded(TattooConfig config);
    }
}
