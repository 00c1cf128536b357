package com.jalralin.collagemaker.activity;

import android.content.Intent;

import com.jalralin.baseutils.log.Logger;
import com.jalralin.collagemaker.appdata.AppState;
import com.jalralin.collagemaker.mvp.base.BasePresenter;

/**
 * Leaves an editor. Back to the picker goes home with the editor's mode as the file source, so
 * the home screen reopens the picker; the back key first asks through the leave prompt.
 */
public final class ExitManager {
    private static final String TAG = "AppExitUtils";
    private boolean exiting;

    /**
     * @param toSelector true to go back to the picker now; false (the back key) to show the leave
     *                   prompt first
     * @return true when the editor is being left
     */
    public boolean exit(BaseMvpActivity activity, boolean toSelector) {
        if (exiting) {
            return true;
        }
        if (!toSelector) {
            activity.showSavePrompt();
            return false;
        }
        exiting = true;
        Logger.info(TAG, "back to the picker, mode " + AppState.getEditorMode());
        AppState.setFileSource(AppState.getEditorMode());
        Intent intent = new Intent().setClassName(activity, BasePresenter.HOME_ACTIVITY);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
        activity.finish();
        return true;
    }

    public boolean isExiting() {
        return exiting;
    }
}
