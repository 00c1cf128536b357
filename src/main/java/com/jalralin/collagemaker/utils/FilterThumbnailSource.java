package com.jalralin.collagemaker.utils;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * A memory cache of bitmaps by key (filter thumbnails, sticker bitmaps), bounded by the given
 * number of megabytes of pixel data.
 */
public class FilterThumbnailSource {

    private final LruCache<String, Bitmap> cache;

    /**
     * @param sizeMb the cache size in megabytes
     * @param unused kept for the callers' form
     */
    public FilterThumbnailSource(int sizeMb, byte unused) {
        cache = new LruCache<String, Bitmap>(Math.max(1, sizeMb) * 1024 * 1024) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getRowBytes() * value.getHeight();
            }
        };
    }

    public Bitmap get(String key) {
        return key == null ? null : cache.get(key);
    }

    public void put(String key, Bitmap bitmap) {
        if (key != null && bitmap != null) {
            cache.put(key, bitmap);
        }
    }

    public void remove(String key) {
        if (key != null) {
            cache.remove(key);
        }
    }

    public void clear() {
        cache.evictAll();
    }
}
