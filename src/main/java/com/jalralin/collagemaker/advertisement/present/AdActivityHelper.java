/*
 * Makes an ad screen full screen, without the status bar, and locks it to portrait unless the
 * device is a tablet.
 */
package com.jalralin.collagemaker.advertisement.present;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.WindowManager;

/**
 * Full-screen set-up of the ad screens: no status bar, portrait on phones.
 */
public final class AdActivityHelper {

    private AdActivityHelper() {
    }

    public static void setup(Activity activity) {
        // A null activity is ignored, so callers may pass a screen that may already be gone.
        if (activity == null) {
            return;
        }
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The cut-off is a smallest width of 600dp: a 360dp phone is locked to portrait, while an
        // 800dp tablet follows the system.
        boolean tablet = activity.getResources().getConfiguration().smallestScreenWidthDp >= 600;
        activity.setRequestedOrientation(tablet ? ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
