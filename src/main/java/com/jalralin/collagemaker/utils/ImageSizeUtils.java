package com.jalralin.collagemaker.utils;

import android.content.Context;
import android.graphics.Point;

import com.jalralin.collagemaker.appdata.AppPreferences;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Output sizes and file names for saved pictures.
 */
public final class ImageSizeUtils {
    /** The long-side sizes a save tries, largest first, stepping down after running out of memory. */
    public static final int[] SIZES = {2048, 1600, 1280, 1024, 800, 640};

    private ImageSizeUtils() {
    }

    /** The source size scaled so its long side is maxSide, or null for an empty source. */
    public static Point calculateSize(Point source, int maxSide) {
        if (source == null || source.x <= 0 || source.y <= 0 || maxSide <= 0) {
            return null;
        }
        float scale = (float) maxSide / Math.max(source.x, source.y);
        return new Point(Math.max(1, Math.round(source.x * scale)), Math.max(1, Math.round(source.y * scale)));
    }

    private static String stamp() {
        return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
    }

    /** A new file name in the folder, starting with the prefix. */
    public static String generateFileName(String folder, String prefix) {
        return new File(folder, prefix + stamp() + ".jpg").getAbsolutePath();
    }

    /** A new file path in the save folder, which is made if missing. */
    public static String createSavePath(Context context) {
        File dir = new File(AppPreferences.getStorageDir(context));
        dir.mkdirs();
        return new File(dir, "MultiFit_" + stamp() + ".jpg").getAbsolutePath();
    }
}
