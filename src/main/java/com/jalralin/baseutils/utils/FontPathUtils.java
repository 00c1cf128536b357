package com.jalralin.baseutils.utils;

import android.content.Context;
import android.graphics.Typeface;

import java.io.File;

/**
 * Finds a font by file name: a downloaded one in the app's fonts folder, else one in the assets'
 * fonts folder.
 */
public final class FontPathUtils {
    private FontPathUtils() {
    }

    public static String getFontPath(Context context, String name) {
        File downloaded = new File(new File(context.getFilesDir(), "fonts"), name);
        if (downloaded.exists()) {
            return downloaded.getAbsolutePath();
        }
        return "fonts/" + name;
    }

    /** The font's typeface, or the default one when it can't be loaded. */
    public static Typeface getTypeface(Context context, String name) {
        String path = getFontPath(context, name);
        try {
            if (path.startsWith("/")) {
                return Typeface.createFromFile(path);
            }
            return Typeface.createFromAsset(context.getAssets(), path);
        } catch (RuntimeException e) {
            return Typeface.DEFAULT;
        }
    }
}
