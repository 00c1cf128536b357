package com.jalralin.collagemaker.appdata;

import android.os.Bundle;

/**
 * Reads the text panel's saved state (written in ImageTextFragment.onSaveInstanceState).
 */
public final class BundleUtils {
    private BundleUtils() {
    }

    /** The saved remove-enabled flag; true when there is no saved state. */
    public static boolean getEnableRemove(Bundle state) {
        return state == null || state.getBoolean("KEY_ENABLE_REMOVE", true);
    }
}
