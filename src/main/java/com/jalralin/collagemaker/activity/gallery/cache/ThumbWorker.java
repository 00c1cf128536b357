package com.jalralin.collagemaker.activity.gallery.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jalralin.collagemaker.activity.gallery.loader.ImageWorker;
import com.jalralin.collagemaker.activity.gallery.util.ImageCache;

import java.io.File;

/**
 * Thumbnail loader for the files of one folder: data is a file name in that folder (or a full
 * path), decoded down to the requested size.
 */
public final class ThumbWorker extends ImageWorker {
    private final String dir;

    public ThumbWorker(Context context, String dir) {
        super(context);
        this.dir = dir;
    }

    public void setImageCache(ImageCache.ImageCacheParams params) {
        addImageCache(params);
    }

    @Override
    protected Bitmap loadBitmap(Object data, int reqWidth, int reqHeight, ImageWorkerCallback callback) {
        String name = String.valueOf(data);
        File file = new File(name);
        if (!file.isAbsolute() && dir != null) {
            file = new File(dir, name);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int sample = 1;
        while (reqWidth > 0 && reqHeight > 0
                && options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }

    /** Disk entries are written as they are added; nothing is pending. */
    public void flush() {
    }

    public void close() {
        if (getImageCache() != null) {
            getImageCache().close();
        }
    }
}
