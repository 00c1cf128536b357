/*
 * Decodes content URIs in two passes: decodeBounds reads only the size, calculateInSampleSize
 * picks a power-of-two step, and decodeBitmap decodes and doubles the step after an
 * OutOfMemoryError. Failures return null instead of throwing, and the validity and recycle helpers
 * accept null and already-recycled bitmaps.
 */
package com.jalralin.collagemaker.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.jalralin.baseutils.log.Logger;

import java.io.InputStream;

/**
 * Bitmap decoding, sampling and recycling.
 */
public final class BitmapUtils {
    private static final String TAG = "BitmapUtils";

    private BitmapUtils() {
    }

    public static boolean isBitmapValid(Bitmap bitmap) {
        return bitmap != null && !bitmap.isRecycled() && bitmap.getWidth() > 0 && bitmap.getHeight() > 0;
    }

    public static boolean isValid(Bitmap bitmap) {
        return isBitmapValid(bitmap);
    }

    public static boolean isDrawableValid(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return isBitmapValid(((BitmapDrawable) drawable).getBitmap());
        }
        // Any drawable that is not a BitmapDrawable counts as valid when it is not null.
        return drawable != null;
    }

    public static Bitmap.Config getConfig(Bitmap bitmap) {
        // A bitmap's config can be null, so ARGB_8888 is the fallback.
        return bitmap != null && bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888;
    }

    public static void recycle(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    public static void recycleBitmap(Bitmap bitmap) {
        recycle(bitmap);
    }

    /** The largest power of two that keeps the decoded image at least the requested size. */
    public static int calculateInSampleSize(int reqWidth, int reqHeight, int width, int height) {
        int sample = 1;
        // A non-positive requested size means no downsampling.
        if (reqWidth <= 0 || reqHeight <= 0) {
            return sample;
        }
        // Example: a 4000x3000 image for 1000x700 doubles to 2 (2000x1500), then to 4 (1000x750),
        // and stops before 8 (500x375), so the result is 4.
        while (width / (sample * 2) >= reqWidth && height / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        return sample;
    }

    public static void decodeBounds(Context context, Uri uri, BitmapFactory.Options options) {
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, the decode returns null even on success, so only outWidth
        // tells a failure apart; a failure sets both sizes to -1.
        if (decodeBitmap(context, uri, options, 1) == null && options.outWidth <= 0) {
            options.outWidth = -1;
            options.outHeight = -1;
        }
    }

    /** Decodes the uri with the options, trying again at half size up to `tries` times after running out of memory. */
    public static Bitmap decodeBitmap(Context context, Uri uri, BitmapFactory.Options options, int tries) {
        // Each try reopens the stream because the failed decode used it up; a tries value below 1
        // still runs once.
        for (int i = 0; i < Math.max(1, tries); i++) {
            InputStream in = null;
            try {
                in = context.getContentResolver().openInputStream(uri);
                return BitmapFactory.decodeStream(in, null, options);
            } catch (OutOfMemoryError e) {
                // The caller's options are changed in place: a sample of 1 becomes 2, then 4. With
                // 2 tries, a second OutOfMemoryError ends in null.
                options.inSampleSize = Math.max(1, options.inSampleSize) * 2;
            } catch (Exception e) {
                // Any other failure, such as a URI that cannot be opened, returns null at once
                // with no retry.
                Logger.debug(TAG, "decode " + uri + ": " + e);
                return null;
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (Exception ignored) {
                    }
                }
            }
        }
        // Reached only when every try ran out of memory.
        return null;
    }

    public static Bitmap decodeBitmap(Context context, Uri uri) {
        return decodeBitmap(context, uri, new BitmapFactory.Options(), 2);
    }

    public static Bitmap loadBitmap(Context context, Uri uri) {
        return decodeBitmap(context, uri);
    }

    /** Decodes the uri sampled down to about the requested size. */
    public static Bitmap decodeSampledBitmap(Context context, int reqWidth, int reqHeight, Uri uri) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        decodeBounds(context, uri, options);
        // Returns before the full decode when the bounds pass could not read a size.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        options.inSampleSize = calculateInSampleSize(reqWidth, reqHeight, options.outWidth, options.outHeight);
        // This must be cleared, or the second pass would again return only the bounds.
        options.inJustDecodeBounds = false;
        return decodeBitmap(context, uri, options, 2);
    }

    public static Bitmap decodeResource(Resources resources, int resId) {
        try {
            // Only OutOfMemoryError is caught here.
            return BitmapFactory.decodeResource(resources, resId);
        } catch (OutOfMemoryError e) {
            Logger.warn(TAG, "out of memory decoding " + resId);
            return null;
        }
    }
}
