// Stand-in for the MoPub SDK (an ad service, not rebuilt): native ads from the project's custom events, created by class name from a local ad-unit setting.
package com.mopub.nativeads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fetches ad images (a file path, file:// or http(s):// address) into a memory cache before the
 * ad is reported loaded, on the calling thread.
 */
public final class NativeImageHelper {

    private static final Map<String, Bitmap> CACHE = new HashMap<>();

    public interface ImageListener {
        void onImagesCached();

        void onImagesFailedToCache(NativeErrorCode errorCode);
    }

    private NativeImageHelper() {
    }

    public static void preCacheImages(Context context, List<String> urls, ImageListener listener) {
        for (String url : urls) {
            if (getCached(url) == null) {
                Bitmap bitmap = fetch(url);
                if (bitmap == null) {
                    listener.onImagesFailedToCache(NativeErrorCode.IMAGE_DOWNLOAD_FAILURE);
                    return;
                }
                synchronized (CACHE) {
                    CACHE.put(url, bitmap);
                }
            }
        }
        listener.onImagesCached();
    }

    public static void loadImageView(String url, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        Bitmap bitmap = url == null ? null : getCached(url);
        if (bitmap == null && url != null) {
            bitmap = fetch(url);
        }
        imageView.setImageBitmap(bitmap);
    }

    static Bitmap getCached(String url) {
        synchronized (CACHE) {
            return CACHE.get(url);
        }
    }

    private static Bitmap fetch(String url) {
        try {
            if (url.startsWith("http://") || url.startsWith("https://")) {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                try (InputStream in = connection.getInputStream()) {
                    return BitmapFactory.decodeStream(in);
                } finally {
                    connection.disconnect();
                }
            }
            return BitmapFactory.decodeFile(url.startsWith("file://") ? url.substring(7) : url);
        } catch (Exception e) {
            return null;
        }
    }
}
