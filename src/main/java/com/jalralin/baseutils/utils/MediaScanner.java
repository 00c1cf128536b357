package com.jalralin.baseutils.utils;

import android.content.Context;
import android.media.MediaScannerConnection;

/**
 * Tells the media store about a saved picture so the gallery shows it.
 */
public final class MediaScanner {
    private MediaScanner() {
    }

    public static void scanFile(Context context, String path) {
        if (context != null && path != null) {
            MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{path}, null, null);
        }
    }
}
