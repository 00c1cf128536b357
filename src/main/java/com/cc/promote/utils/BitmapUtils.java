package com.cc.promote.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;

/**
 * Utility class to handle Bitmaps
 */
public final class BitmapUtils {

    /**
     * Returns a new ARGB_8888 bitmap scaled by the given factors, e.g. 200x100 at 0.5 gives 100x50
     * because the int cast truncates. A factor that makes either side 0 makes createBitmap throw
     * IllegalArgumentException, which is caught, so null comes back.
     */
    public static Bitmap scaleBitmap(Bitmap source, float scaleWidth, float scaleHeight) {
        Bitmap ret = null;

        final int width = (int) (source.getWidth() * scaleWidth);
        final int height = (int) (source.getHeight() * scaleHeight);

        try {
            ret = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

        if (ret == null) { // let's help the garbage collector then retry allocating
            System.gc();
            System.gc();

            try {
                ret = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }

        if (ret != null) {
            final Canvas canvas = new Canvas(ret);
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

            // matrix for scaling the bitmap
            final Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleHeight);

            // we draw the bitmap on the canvas with the matrix to scale it.
            final Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            canvas.drawBitmap(source, matrix, paint);

            // Source is recycled only once it has been drawn into ret, so callers must not use it
            // after a non-null return. On a null return it is left untouched.
            source.recycle();
        }

        return ret;
    }

    /**
     * Decodes a file into a bitmap, downsampled by a power of two towards the larger of the
     * requested dimensions.
     *
     * @param width       Requested width.
     * @param height      Requested height.
     * @param picturePath The path to the file.
     * @param config      The {@link Bitmap.Config} to use for the final bitmap.
     * @return The decoded bitmap, or null if decoding failed or ran out of memory.
     * @see #calculateInSampleSize(int, int, int, int)
     */
    public static Bitmap decodeSampledBitmap(int width, int height, final String picturePath, Bitmap.Config config) {
        Bitmap result = null;

        try {
            // First decode with inJustDecodeBounds=true to check dimensions of the raw file
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(picturePath, options);

            // Verify if we got a bitmap
            final int outHeight = options.outHeight;
            final int outWidth = options.outWidth;
            // A file that cannot be decoded leaves outWidth and outHeight at -1, so the second,
            // full decode is skipped and null is returned.
            if (outWidth >= 0 && outHeight >= 0) {
                // Calculate inSampleSize
                final int desiredSize = Math.round(Math.max(width, height));
                options.inSampleSize = calculateInSampleSize(desiredSize, desiredSize, outWidth, outHeight);

                // Decode bitmap with inSampleSize set
                options.inJustDecodeBounds = false;
                options.inPreferredConfig = config;

                Bitmap resultBitmap = BitmapFactory.decodeFile(picturePath, options);
                if (resultBitmap != null) {
                    result = resultBitmap;
                }
            }
        } catch (OutOfMemoryError pError) {
            pError.printStackTrace();
        }

        return result;
    }

    /**
     * Returns a power of two, at least 1. A non-positive request returns 1, which means no
     * downsampling. Because the loop tests half the size, the decoded image stays larger than the
     * request, by up to about twice.
     */
    private static int calculateInSampleSize(int reqWidth, int reqHeight, int actualWidth, int actualHeight) {
        int inSampleSize = 1;

        if ((reqWidth <= 0) || (reqHeight <= 0)) {
            return inSampleSize;
        }

        if ((actualHeight > reqHeight) || (actualWidth > reqWidth)) {
            final int halfHeight = actualHeight / 2;
            final int halfWidth = actualWidth / 2;

            // Double inSampleSize until both halved dimensions, divided by it, fit within
            // the requested height and width.
            while ((halfHeight / inSampleSize) > reqHeight || (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }
}
