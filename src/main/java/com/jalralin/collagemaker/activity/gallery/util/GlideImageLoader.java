/*
 * Implements the picker's ImageLoader with Glide. A RequestManager is made for the application
 * context on prepare, or lazily on the first load. Each path is loaded at the requested size,
 * centre-cropped and unanimated. The memory cache is skipped when the cache parameters disable it.
 * Scrolling pauses and resumes that manager's requests. stop drops the reference, so the next load
 * prepares it again.
 */
package com.jalralin.collagemaker.activity.gallery.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jalralin.collagemaker.appdata.GalleryImage;

import java.io.File;

/**
 * Picker thumbnails through Glide: square, centre-cropped, cached by Glide unless the cache
 * parameters turn the memory cache off.
 */
public final class GlideImageLoader implements ImageLoader {
    private final Context context;
    private RequestManager requestManager;
    private ImageCache.ImageCacheParams cacheParams;
    private boolean paused;

    public GlideImageLoader(Context context) {
        // The application context ties the request manager to the app's lifecycle, not an
        // activity's.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Override
    public void prepare() {
        requestManager = Glide.with(context);
    }

    @Override
    public void configure() {
        // Clears only the paused flag; requests already paused on the manager stay paused.
        paused = false;
    }

    @Override
    public void setImageCacheParams(ImageCache.ImageCacheParams params) {
        cacheParams = params;
    }

    @Override
    public void loadImage(GalleryImage image, ImageView imageView, int width, int height) {
        if (image != null) {
            loadImage(image.getPath(), imageView, width, height);
        }
    }

    @Override
    public void loadImage(String path, ImageView imageView, int width, int height) {
        // Empty paths or missing views are ignored, leaving the view's current image.
        if (TextUtils.isEmpty(path) || imageView == null) {
            return;
        }
        if (requestManager == null) {
            prepare();
        }
        DrawableTypeRequest<?> request = path.contains("://")
                ? requestManager.load(Uri.parse(path)) : requestManager.load(new File(path));
        // No cache params means memory caching stays on.
        boolean memory = cacheParams == null || (cacheParams.cacheEnabled && cacheParams.memoryCacheEnabled);
        // RESULT caches the resized, cropped result on disk; sizes of 0 or less are raised to 1
        // pixel.
        request.skipMemoryCache(!memory)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .override(Math.max(1, width), Math.max(1, height))
                .centerCrop()
                .dontAnimate()
                .into(imageView);
    }

    @Override
    public void setPauseOnScroll(boolean pause) {
        // Repeating the current state is skipped, and nothing happens before prepare.
        if (requestManager == null || paused == pause) {
            return;
        }
        paused = pause;
        if (pause) {
            requestManager.pauseRequests();
        } else {
            requestManager.resumeRequests();
        }
    }

    @Override
    public void release() {
        // Clears Glide's memory cache for the whole app, not only this loader's images.
        Glide.get(context).clearMemory();
    }

    @Override
    public void stop() {
        // The request manager is the application's: it is left running for other loaders.
        setPauseOnScroll(false);
        requestManager = null;
    }
}
