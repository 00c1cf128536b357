package com.jalralin.collagemaker.imageedit.collagemenu;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.jalralin.baseutils.log.Logger;
import com.jalralin.baseutils.log.PermissionUtils;
import com.jalralin.collagemaker.appdata.AppState;
import com.jalralin.collagemaker.mvp.base.BasePresenter;
import com.jalralin.collagemaker.mvp.view.ProgressListener;
import com.jalralin.collagemaker.utils.ScreenUtils;

import java.util.ArrayList;

/**
 * The home screen's presenter: opens the photo picker for an editor mode, the settings, and the
 * editor for photos shared into the app. Screens are started by class name, so the home screen
 * does not depend on the editors' code.
 */
public class EditorPresenter extends BasePresenter<ProgressListener> {
    private static final String TAG = "EditorPresenter";
    public static final String SELECTOR = "com.jalralin.collagemaker.activity.ImageSelectorActivity";
    public static final String SETTINGS = "com.jalralin.collagemaker.activity.SettingActivity";
    public static final String EDIT = "com.jalralin.collagemaker.activity.ImageEditActivity";
    public static final String FREE = "com.jalralin.collagemaker.activity.ImageFreeActivity";
    public static final String MULTI_FIT = "com.jalralin.collagemaker.activity.BatchEditActivity";

    /** Result of processShareIntent: the share waits for the storage permission. */
    public static final int WAIT_FOR_PERMISSION = 2;
    /** Result of processShareIntent: the shared file was not supported and that was reported. */
    public static final int FEEDBACK_REPORTED = -1;

    /**
     * Opens the picker for the mode (1 edit one photo, 2 collage, 16 multi-fit, 32 free), passing on
     * a sticker chosen in the store. The pending file source is used up here.
     */
    public static void openEditor(Activity activity, int mode) {
        Logger.info(TAG, "openEditor mode=" + mode);
        AppState.setFileSource(0);
        AppState.setEditorMode(mode);
        Intent intent = new Intent().setClassName(activity, SELECTOR);
        intent.putExtra("EXTRA_KEY_MODE", mode);
        Intent source = activity.getIntent();
        if (source != null && source.hasExtra("STORE_STICKER_NAME")) {
            intent.putExtra("STORE_STICKER_NAME", source.getStringExtra("STORE_STICKER_NAME"));
            intent.putExtra("STORE_STICKER_TYPE", source.getIntExtra("STORE_STICKER_TYPE", 1));
        }
        activity.startActivity(intent);
    }

    public void showSettings(Activity activity) {
        activity.startActivity(new Intent().setClassName(activity, SETTINGS));
    }

    /**
     * Handles photos shared into the app (the extras the share entries put on the home screen's
     * intent). Without storage it asks for it and returns 2; an unsupported file is reported once
     * by mail and gives -1; otherwise the editor of the share's mode opens with the photos and 0
     * is returned.
     */
    public int processShareIntent(Activity activity, boolean hasReportedFeedback) {
        Intent intent = activity.getIntent();
        if (!PermissionUtils.isStorageGranted(activity)) {
            PermissionUtils.requestStoragePermissions(activity);
            return WAIT_FOR_PERMISSION;
        }
        if (!intent.getBooleanExtra("EXTRA_KEY_URI_SUPPORTED", true)) {
            String report = intent.getStringExtra("EXTRA_KEY_REPORT_MSG");
            if (!hasReportedFeedback && !TextUtils.isEmpty(report)) {
                ScreenUtils.sendFeedback(activity, report, intent.getStringExtra("EXTRA_KEY_SUBJECT_MSG"));
                return FEEDBACK_REPORTED;
            }
            return 0;
        }
        ArrayList<String> paths = intent.getStringArrayListExtra("EXTRA_KEY_LIST_PATHS");
        if (paths == null || paths.isEmpty()) {
            return 0;
        }
        int mode = intent.getIntExtra("EXTRA_KEY_MODE", 2);
        String editor = mode == 32 ? FREE : mode == 16 ? MULTI_FIT : EDIT;
        AppState.fromShare = true;
        AppState.setEditorMode(mode);
        Intent editorIntent = new Intent().setClassName(activity, editor);
        editorIntent.putStringArrayListExtra("EXTRA_KEY_LIST_PATHS", paths);
        editorIntent.putExtra("EXTRA_KEY_FROM_SHARE_ACTIVITY", true);
        activity.startActivity(editorIntent);
        // The share is handled once: a later recreation of the home screen does not open it again.
        intent.removeExtra("EXTRA_KEY_FROM_SHARE_ACTIVITY");
        return 0;
    }
}
