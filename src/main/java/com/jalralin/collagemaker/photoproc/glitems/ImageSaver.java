/*
 * Renders one batch page into a new bitmap and writes it as a JPEG, returning a status code
 * instead of throwing. The photo and background items for the index come from GlItemManager2. The
 * photo is decoded again from its uri at up to MAX_SIDE, converted to ARGB_8888 and run through
 * the shared filter. The page keeps the display page's aspect, sized from the photo's long side,
 * and gets the GlItem background and then the ImageItem photo drawn on it before compression. A
 * finally block recycles both working bitmaps on every return path.
 */
package com.jalralin.collagemaker.photoproc.glitems;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.jalralin.baseutils.log.Logger;
import com.jalralin.collagemaker.photoproc.filter.ISGPUFilter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes one batch page as a JPEG picture: the photo decoded again at up to MAX_SIDE px, filtered,
 * drawn over its background at the page's proportions.
 */
public final class ImageSaver {
    private static final String TAG = "ImageSaver";
    static final int MAX_SIDE = 2048;
    private static ImageSaver sInstance;

    private ImageSaver() {
    }

    public static synchronized ImageSaver getInstance() {
        if (sInstance == null) {
            sInstance = new ImageSaver();
        }
        return sInstance;
    }

    /**
     * Returns 0 when page index is written to path; 256 with no path, 258 when the photo cannot be
     * read, 259 when the file cannot be written, 261 when memory runs out.
     */
    public static int saveImage(Context context, int index, String path) {
        GlItemManager2 manager = GlItemManager2.getInstance();
        ImageItem imageItem = manager.getImageItem(index);
        GlItem glItem = manager.getGlItem(index);
        if (path == null) {
            return 256;
        }
        if (imageItem == null || imageItem.getImageUri() == null) {
            return 258;
        }
        Bitmap photo = null;
        Bitmap page = null;
        try {
            photo = GlItem.decode(imageItem.getImageUri(), MAX_SIDE);
            if (photo == null) {
                return 258;
            }
            // The original is recycled as soon as the copy exists, to keep only one full-size
            // bitmap alive.
            if (photo.getConfig() != Bitmap.Config.ARGB_8888) {
                Bitmap copy = photo.copy(Bitmap.Config.ARGB_8888, true);
                photo.recycle();
                photo = copy;
            }
            ISGPUFilter filter = new ISGPUFilter();
            filter.setFilterType(imageItem.getFilterType());
            filter.setFilterProperties(imageItem.getFilterProperties());
            Bitmap filtered = filter.applyFilter(photo);
            // A null result or the same bitmap keeps the current photo; only a distinct result
            // replaces and frees it.
            if (filtered != null && filtered != photo) {
                photo.recycle();
                photo = filtered;
            }
            int displayW = Math.max(1, imageItem.getDisplayWidth());
            int displayH = Math.max(1, imageItem.getDisplayHeight());
            int longSide = Math.min(MAX_SIDE, Math.max(photo.getWidth(), photo.getHeight()));
            // The page's long side equals the photo's long side, capped at MAX_SIDE; a 900x600
            // display page with a 2000x1500 photo gives 2000x1333.
            int width = displayW >= displayH ? longSide : Math.round(longSide * (float) displayW / displayH);
            int height = displayW >= displayH ? Math.round(longSide * (float) displayH / displayW) : longSide;
            page = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(page);
            // Background first, then the photo clipped to its frame on top of it.
            if (glItem != null) {
                glItem.draw(canvas, photo, width, height);
            }
            imageItem.draw(canvas, photo, width, height);
            File file = new File(path);
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            FileOutputStream out = new FileOutputStream(file);
            try {
                // Quality 95; when compression fails the partial file is deleted and 259 returned.
                if (!page.compress(Bitmap.CompressFormat.JPEG, 95, out)) {
                    out.close();
                    file.delete();
                    return 259;
                }
            } finally {
                out.close();
            }
            // Every page of the current edits is written: a new save is needed only after a change.
            if (index == GlItemManager.getItemCount() - 1) {
                manager.setChanged(false);
            }
            return 0;
        } catch (OutOfMemoryError e) {
            Logger.debug(TAG, "saveImage OOM: " + e);
            return 261;
        } catch (IOException e) {
            Logger.debug(TAG, "saveImage failed: " + e);
            return 259;
        } finally {
            // Runs after every return above, so the caller never gets either bitmap.
            if (photo != null) {
                photo.recycle();
            }
            if (page != null) {
                page.recycle();
            }
        }
    }
}
