/*
 * Contract for loading picker thumbnails into image views at a given size, by image or by path,
 * with calls to ready the loader, pause it while scrolling, free its memory and stop it.
 */
package com.jalralin.collagemaker.activity.gallery.util;

import android.widget.ImageView;

import com.jalralin.collagemaker.appdata.GalleryImage;

/**
 * Loads the picker's thumbnails into image views.
 */
public interface ImageLoader {
    void prepare();

    void configure();

    void setImageCacheParams(ImageCache.ImageCacheParams params);

    void loadImage(GalleryImage image, ImageView imageView, int width, int height);

    void loadImage(String path, ImageView imageView, int width, int height);

    void setPauseOnScroll(boolean pause);

    void release();

    void stop();
}
