package com.jalralin.collagemaker.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;

/**
 * Loads a saved picture into the result page's preview and thumbnail.
 */
public final class ImageLoaderUtils {
    private ImageLoaderUtils() {
    }

    /** Shows the picture in both the large preview and the small thumbnail. */
    public static void loadPreview(Context context, ImageView preview, ImageView thumbnail, String path,
                                   int width, int height) {
        if (preview != null && path != null) {
            Glide.with(context).load(new File(path)).diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true).into(preview);
        }
        loadThumbnail(context, thumbnail, path, width, height);
    }

    public static void loadThumbnail(Context context, ImageView thumbnail, String path, int width, int height) {
        if (thumbnail != null && path != null) {
            Glide.with(context).load(new File(path)).diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true).override(width, height).centerCrop().into(thumbnail);
        }
    }
}
