/*
 * Wraps a GlideImageLoader set up with a disk and memory cache, and loads gallery thumbnails into
 * ImageViews at a fixed square size. The disk cache goes in a pictures folder or in the app's
 * "diskCache" directory, depending on ScreenUtils.useAppDiskCache. Items backed by a content URI
 * go straight to Glide. Items backed by a file, and plain file paths, go through the wrapped
 * loader. release, stop and setPauseOnScroll pass through to that loader.
 */
package com.jalralin.collagemaker.activity.gallery.adapter;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jalralin.collagemaker.activity.collageMakerApplication;
import com.jalralin.collagemaker.activity.gallery.util.GalleryLayoutUtils;
import com.jalralin.collagemaker.activity.gallery.util.GlideImageLoader;
import com.jalralin.collagemaker.activity.gallery.util.ImageCache;
import com.jalralin.collagemaker.activity.gallery.util.ImageLoader;
import com.jalralin.collagemaker.appdata.GalleryImage;
import com.jalralin.collagemaker.utils.ScreenUtils;

public final class ImageLoader2 {
    private int thumbSize;
    private ImageLoader loader;

    public ImageLoader2(Context context) {
        // The square edge in pixels used for every GalleryImage thumbnail load.
        thumbSize = GalleryLayoutUtils.getThumbnailSize(context);
        ImageCache.ImageCacheParams cacheParams;
        // When the app disk cache is not used, the cache lives under the pictures folder path
        // instead.
        if(!ScreenUtils.useAppDiskCache(context))
        {
            String picturesFolder = ScreenUtils.getPicturesFolder(context);
            cacheParams = new ImageCache.ImageCacheParams(picturesFolder);
        }else
        {
            cacheParams = new ImageCache.ImageCacheParams(context, "diskCache");
        }

        cacheParams.cacheEnabled = true;
        // The memory cache is given a 0.25 fraction, as passed to setMemCacheSizePercent.
        cacheParams.setMemCacheSizePercent(0.25f);

        loader = new GlideImageLoader(context);
        // The loader is prepared and configured before the cache parameters are handed over, and
        // the constructor keeps that order.
        loader.prepare();
        loader.configure();
        loader.setImageCacheParams(cacheParams);
    }

    public final void loadImage(GalleryImage image, ImageView imageView) {
        // URI items skip the wrapped loader and its cache; Glide stores the resized,
        // center-cropped result on disk, and dontAnimate avoids a fade on recycled cells.
        if (image.isUri()) {
            Uri uri = Uri.parse(image.getUriString());
            Glide.with(collageMakerApplication.getContext())
                    .load(uri)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .override(thumbSize, thumbSize)
                    .centerCrop()
                    .dontAnimate()
                    .into(imageView);
        } else {
            loader.loadImage(image, imageView, thumbSize, thumbSize);
        }
    }

    /**
     * Uses the caller's width and height rather than thumbSize, as ClassifyAdapter does with its
     * own dimension.
     */
    public final void loadImage(String fileName, ImageView imageView, int width, int height) {
        loader.loadImage(fileName, imageView, width, height);
    }

    public final void release() {
        loader.release();
    }

    public final void setPauseOnScroll(boolean pauseOnScroll) {
        loader.setPauseOnScroll(pauseOnScroll);
    }

    public final void stop() {
        loader.stop();
    }
}
