package com.jalralin.collagemaker.utils.thumbnail;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * A class responsible for sampling bitmaps.
 */
public final class BitmapSampler {

    /**
     * Decodes the image stored at the given path, sampled down to roughly the requested size.
     * <p>
     * Returns null if the image bounds cannot be read or decoding fails.
     */
    public static Bitmap decodeSampledBitmap(String filePath, int width,
                                                int height) {
        Bitmap bm = null;
        try {
            // First decode with inJustDecodeBounds=true to check dimensions
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, options);
            // BitmapFactory reports -1 when the bounds cannot be read, so nothing is decoded and
            // null is returned.
            if (options.outWidth != -1 && options.outHeight != -1) {
                int outWidth = options.outWidth;
                int outHeight = options.outHeight;
                boolean isDatchWidth = false;
                boolean isDatchHeight = false;
                if ((outHeight * height / outWidth) < width) {
                    isDatchHeight = false;
                } else {
                    isDatchHeight = true;
                }
                if ((outWidth * width / outHeight) >= height) {
                    isDatchWidth = true;
                }
                // The condition reduces to isDatchHeight || !isDatchWidth. Example: a 4000x3000
                // image with width=height=1000 gives 750 < 1000 and 1333 >= 1000, so scale = 3000
                // / 1000 = 3.
                int scale = (int) Math.floor((isDatchHeight && !isDatchWidth) || isDatchHeight || !isDatchWidth
                        ? options.outWidth / height : options.outHeight / width);
                // A scale of 0 (image smaller than requested) is kept, and BitmapFactory treats
                // sample sizes below 1 as 1.
                options.inSampleSize = scale >= 0 ? scale : 1;
                options.inJustDecodeBounds = false;
                options.inDither = false;
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                bm = BitmapFactory.decodeFile(filePath, options);
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bm;

    }



}
