/*
 * Two-level bitmap cache keyed by strings. Lookups try the LRU memory cache first. They then
 * decode a PNG from the disk folder and promote it to memory. Adds go to memory and write a PNG
 * file once. Each level is off when its flag or cacheEnabled is false, and disk also when no
 * folder is set. All of that is fixed in the constructor and diskFile from the shared
 * ImageCacheParams.
 */
package com.jalralin.collagemaker.activity.gallery.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Bitmap cache of the image workers: a memory LRU cache sized as a share of the VM heap, and an
 * optional disk cache of PNG files in a folder.
 */
public final class ImageCache {
    private final ImageCacheParams params;
    /**
     * Null when memory caching is off; every use checks for that.
     */
    private LruCache<String, BitmapDrawable> memoryCache;
    private final Resources resources;

    public ImageCache(Context context, ImageCacheParams params) {
        this.params = params;
        this.resources = context.getResources();
        if (params.cacheEnabled && params.memoryCacheEnabled) {
            // memCacheSize and sizeOf are both in kilobytes, so the default 5 * 1024 allows about
            // 5 MB.
            memoryCache = new LruCache<String, BitmapDrawable>(params.memCacheSize) {
                @Override
                protected int sizeOf(String key, BitmapDrawable value) {
                    Bitmap bitmap = value.getBitmap();
                    // Cost is the bitmap's bytes in KB, at least 1, e.g. 200 x 200 ARGB_8888 =
                    // 160000 bytes gives 156.
                    return bitmap == null ? 1 : Math.max(1, bitmap.getByteCount() / 1024);
                }
            };
        }
        if (params.cacheEnabled && params.diskCacheEnabled && params.diskCacheDir != null) {
            // The folder is created up front so later writes into it can open their files.
            params.diskCacheDir.mkdirs();
        }
    }

    public BitmapDrawable getBitmapDrawable(String key) {
        if (key == null) {
            return null;
        }
        // A memory hit returns without touching disk.
        BitmapDrawable drawable = memoryCache != null ? memoryCache.get(key) : null;
        if (drawable == null) {
            File file = diskFile(key);
            if (file != null && file.isFile()) {
                // The file is decoded at full size, with no sampling.
                Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                if (bitmap != null) {
                    drawable = new BitmapDrawable(resources, bitmap);
                    if (memoryCache != null) {
                        // Disk hits are promoted so the next lookup avoids decoding.
                        memoryCache.put(key, drawable);
                    }
                }
            }
        }
        return drawable;
    }

    public void addBitmapToCache(String key, BitmapDrawable drawable) {
        if (key == null || drawable == null || drawable.getBitmap() == null) {
            return;
        }
        if (memoryCache != null) {
            // put replaces an entry with the same key and may evict older ones.
            memoryCache.put(key, drawable);
        }
        File file = diskFile(key);
        // An existing file is left as is, so a new bitmap for a key already on disk does not reach
        // the disk.
        if (file != null && !file.exists()) {
            OutputStream out = null;
            try {
                out = new FileOutputStream(file);
                // PNG is lossless, so the quality value 100 has no effect.
                drawable.getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                // A write that failed partway leaves no file, so no half-written image is decoded
                // later.
                file.delete();
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
    }

    public void remove(String key) {
        if (key == null) {
            return;
        }
        if (memoryCache != null) {
            memoryCache.remove(key);
        }
        File file = diskFile(key);
        if (file != null) {
            // Removes from both levels; a missing file is fine.
            file.delete();
        }
    }

    public void clearMemoryCache() {
        if (memoryCache != null) {
            memoryCache.evictAll();
        }
    }

    /** Disk entries are written as they are added, so only the memory part is let go. */
    public void close() {
        clearMemoryCache();
    }

    private File diskFile(String key) {
        // Returns null when disk caching is off, which callers treat as no disk level.
        if (!params.cacheEnabled || !params.diskCacheEnabled || params.diskCacheDir == null) {
            return null;
        }
        // Name is the hex hash plus the key length, e.g. "abc" (hash 96354) gives "17862_3.png";
        // keys with the same hash and length share a file.
        return new File(params.diskCacheDir, Integer.toHexString(key.hashCode()) + "_" + key.length() + ".png");
    }

    /**
     * Settings of one cache. The memory share is a fraction of the VM's maximum heap.
     */
    public static final class ImageCacheParams {
        private static boolean showVideo = false;

        public boolean cacheEnabled = true;
        public boolean memoryCacheEnabled = true;
        public boolean diskCacheEnabled = true;
        public File diskCacheDir;
        /**
         * In kilobytes; read only when an ImageCache is built, so set the percent before that.
         */
        int memCacheSize = 5 * 1024;

        public ImageCacheParams(Context context, String dirName) {
            // External cache storage when available, else internal.
            File base = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
            diskCacheDir = new File(base, dirName);
        }

        public ImageCacheParams(String dir) {
            // Thumbnails go in a ".thumbs" subfolder; a null dir turns disk caching off through
            // diskFile.
            diskCacheDir = dir == null ? null : new File(dir, ".thumbs");
        }

        /** @param percent share of the heap, between 0.01 and 0.8 */
        public void setMemCacheSizePercent(float percent) {
            // Both bounds are inclusive.
            if (percent < 0.01f || percent > 0.8f) {
                throw new IllegalArgumentException("setMemCacheSizePercent - percent must be between 0.01 and 0.8 (inclusive)");
            }
            // E.g. 0.25 of a 64 MB heap (67108864 bytes) is 16777216 / 1024 = 16384 KB.
            memCacheSize = Math.round(percent * Runtime.getRuntime().maxMemory() / 1024);
        }

        /** Whether the picker browses videos rather than images. */
        public static boolean isVideo() {
            return showVideo;
        }
    }
}
