package com.jalralin.collagemaker.appdata;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * Reads the home screen's saved state (written in MainActivity.onSaveInstanceState).
 */
public final class AppStateBundle {
    private AppStateBundle() {
    }

    public static boolean readHasReportedFeedback(Bundle state) {
        return state != null && state.getBoolean("HAS_REPORT_FEEDBACK", false);
    }

    /** The camera picture's uri, or null when none was taken (saved as ""). */
    public static Uri readCameraImageUri(Bundle state) {
        String uri = state == null ? null : state.getString("IMAGE_PATH_FROM_CAMERA");
        return TextUtils.isEmpty(uri) ? null : Uri.parse(uri);
    }
}
