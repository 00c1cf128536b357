/*
 * Loads a bitmap for any data object into an optional ImageView and tells an optional callback how
 * the load went. loadImage first checks the ImageCache under the key String.valueOf(data). On a
 * hit it shows the cached bitmap at once. On a miss it tags the view with the key and runs the
 * subclass's loadBitmap on the executor. The result is cached there, then posted to the main
 * thread. There deliver drops it if the view's tag has moved on to other data. The view tag is the
 * only state shared between a request and its delivery.
 */
package com.jalralin.collagemaker.activity.gallery.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.POTO.PhotoCollage.Editor.R;
import com.jalralin.collagemaker.activity.gallery.task.ThreadPools;
import com.jalralin.collagemaker.activity.gallery.util.ImageCache;

import java.util.concurrent.Executor;

/**
 * Loads bitmaps off the main thread into image views through a cache. Subclasses decode the data
 * in loadBitmap; the callback hears each step of a load.
 */
public abstract class ImageWorker {
    public final Context context;
    /**
     * Null until addImageCache runs; without it every load misses and nothing is cached.
     */
    private ImageCache imageCache;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Shared two-thread pool from ThreadPools unless a subclass calls setExecutor.
     */
    private Executor executor = ThreadPools.imageExecutor;

    protected ImageWorker(Context context) {
        this.context = context;
    }

    protected abstract Bitmap loadBitmap(Object data, int reqWidth, int reqHeight, ImageWorkerCallback callback);

    public void addImageCache(ImageCache.ImageCacheParams params) {
        // Builds a fresh cache each call, so an earlier cache and its memory entries are dropped
        // from this worker.
        imageCache = new ImageCache(context, params);
    }

    public ImageCache getImageCache() {
        return imageCache;
    }

    /**
     * Empties the memory cache.
     */
    public void clearCache() {
        if (imageCache != null) {
            imageCache.clearMemoryCache();
        }
    }

    /**
     * Only loads started after the call use the new executor; ones already queued stay on the old
     * one.
     */
    protected void setExecutor(Executor executor) {
        this.executor = executor;
    }

    /**
     * Shows the cached bitmap for data at once, or loads it in the background and sets it on the
     * view unless the view has been given other data meanwhile.
     */
    public void loadImage(final Object data, final ImageView imageView, final int width, final int height,
                          final ImageWorkerCallback callback) {
        // A null data object is ignored: no view change and no callback at all.
        if (data == null) {
            return;
        }
        // The string form is both the cache key and the view tag, so two data objects with the
        // same toString share one cache entry.
        final String key = String.valueOf(data);
        BitmapDrawable cached = imageCache != null ? imageCache.getBitmapDrawable(key) : null;
        // A recycled bitmap cannot be drawn, so it is treated as a miss and loaded again.
        if (cached != null && cached.getBitmap() != null && !cached.getBitmap().isRecycled()) {
            if (imageView != null) {
                // The tag is set on a hit as well, so a background load still running for this
                // view's earlier data is dropped in deliver instead of overwriting this image.
                imageView.setTag(R.id.image_worker_key, key);
                imageView.setImageDrawable(cached);
            }
            if (callback != null) {
                // A cache hit reports only onFinished; onStart, onLoaded and onSet are not called
                // on this path.
                callback.onFinished(data, cached);
            }
            return;
        }
        if (imageView != null) {
            imageView.setTag(R.id.image_worker_key, key);
        }
        if (callback != null) {
            callback.onStart(data, imageView);
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                Throwable error = null;
                try {
                    // The callback is passed through so the subclass can report onProgress; this
                    // class never calls it.
                    bitmap = loadBitmap(data, width, height, callback);
                } catch (Throwable t) {
                    // Catching Throwable also catches OutOfMemoryError, which deliver reports as
                    // error type 2.
                    error = t;
                }
                final BitmapDrawable drawable = bitmap != null ? new BitmapDrawable(context.getResources(), bitmap) : null;
                if (drawable != null && imageCache != null) {
                    // Caching happens on the worker thread, so later requests for the key can hit
                    // before this result is even shown.
                    imageCache.addBitmapToCache(key, drawable);
                }
                final Throwable failure = error;
                // Views and callbacks are reached only through the main looper, since views must
                // be touched on the main thread.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(data, key, imageView, drawable, failure, callback);
                    }
                });
            }
        });
    }

    private void deliver(Object data, String key, ImageView imageView, BitmapDrawable drawable,
                         Throwable error, ImageWorkerCallback callback) {
        // A null drawable means loadBitmap threw or returned null; the latter gives error type 1
        // with a null error.
        if (drawable == null) {
            if (callback != null) {
                callback.onError(data, error instanceof OutOfMemoryError ? 2 : 1, error);
            }
            return;
        }
        if (callback != null) {
            // onLoaded fires before the tag check, so it is heard even for a load that is then
            // cancelled.
            callback.onLoaded(data, drawable);
        }
        // If the view now carries another key, it was reused for other data meanwhile; setting
        // this bitmap would show the wrong image.
        if (imageView != null && !key.equals(imageView.getTag(R.id.image_worker_key))) {
            if (callback != null) {
                callback.onCancelled(data, drawable);
            }
            return;
        }
        if (imageView != null) {
            imageView.setImageDrawable(drawable);
        }
        if (callback != null) {
            callback.onSet(data, imageView, drawable);
        }
    }

    /**
     * Steps of one load: start, progress, the bitmap loaded, set on its view, found in the cache
     * (finished), dropped because the view moved on, or failed.
     */
    public interface ImageWorkerCallback {
        void onStart(Object data, ImageView view);

        /**
         * Not called by this class; only loadBitmap implementations can call it.
         */
        void onProgress(long current, long total);

        void onLoaded(Object data, BitmapDrawable drawable);

        void onSet(Object data, ImageView view, BitmapDrawable drawable);

        void onFinished(Object data, BitmapDrawable drawable);

        void onCancelled(Object data, BitmapDrawable drawable);

        /**
         * errorType is 2 for OutOfMemoryError, otherwise 1.
         */
        void onError(Object data, int errorType, Object error);
    }
}
