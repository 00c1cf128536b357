package com.jalralin.collagemaker.activity.gallery.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Sizes of the picker grid and the meaning of its select-mode bits: 1 = single pick, 2 = items can
 * be picked, 4 = the reduce button shows on picked items.
 */
public final class GalleryLayoutUtils {
    public static final int MODE_SINGLE = 1;
    public static final int MODE_SELECT = 2;
    public static final int MODE_REDUCE = 4;

    private GalleryLayoutUtils() {
    }

    /** Side of a square thumbnail: a quarter of the shorter screen side. */
    public static int getThumbnailSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return Math.max(1, Math.min(dm.widthPixels, dm.heightPixels) / 4);
    }

    /** Width of one grid column: the screen width shared by four columns (six on a wide screen). */
    public static int calculateColumnWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int columns = dm.widthPixels > dm.heightPixels && context.getResources().getConfiguration().smallestScreenWidthDp >= 600 ? 6 : 4;
        return Math.max(1, dm.widthPixels / columns);
    }

    public static boolean isSelectMode(int mode) {
        return (mode & MODE_SELECT) == MODE_SELECT;
    }

    public static boolean isSingleSelectMode(int mode) {
        return (mode & MODE_SINGLE) == MODE_SINGLE;
    }
}
