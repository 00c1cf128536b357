package com.jalralin.collagemaker.activity;

import android.app.Activity;
import android.view.KeyEvent;

import com.jalralin.baseutils.log.Logger;

/**
 * The home screen's back key: it leaves the app.
 */
public final class BackKeyHandler {

    /** Finishes the activity on the back key; true when the key was handled. */
    public boolean handleBackKey(Activity activity, int keyCode) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        Logger.info("BackKeyHandler", "exit " + activity);
        activity.finish();
        return true;
    }
}
