package com.jalralin.collagemaker.appdata;

import android.os.Bundle;

/**
 * Reads the result pages' saved state (written in their onSaveInstanceState).
 */
public final class InstanceStateUtils {
    private InstanceStateUtils() {
    }

    public static boolean isPopupRateShown(Bundle state) {
        return state != null && state.getBoolean("KEY_HAS_POPUP_RATE", false);
    }

    public static boolean isHomeButtonEnabled(Bundle state) {
        return state != null && state.getBoolean("KEY_ENABLED_SHOW_BTN_HOME", false);
    }
}
