package com.jalralin.collagemaker.appdata;

import android.app.Activity;
import android.content.Context;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Process-wide state shared by the screens: which editor mode is open, where the user comes back
 * from, and the save and preview state of the result pages.
 */
public final class AppState {
    /** The picker mode to reopen when an editor goes back (1 edit, 2 collage, 4 camera, 16 multi-fit, 32 free); 0 none. */
    private static int fileSource;
    /** The mode of the editor opened last (1 edit one photo, 2 collage, 16 multi-fit, 32 free). */
    private static int editorMode = 2;

    public static Activity currentActivity;
    public static Context previewContext;
    public static boolean isPreviewing;
    public static boolean backFromResult;
    public static boolean fromShare;
    public static boolean galleryFromMenu;
    public static boolean keepBackground;
    public static boolean showingAd;
    public static volatile boolean saveCancelled;
    public static String lastSavedPath;
    public static final AtomicInteger lastErrorCode = new AtomicInteger();

    private AppState() {
    }

    public static int getFileSource() {
        return fileSource;
    }

    public static void setFileSource(int source) {
        fileSource = source;
    }

    public static int getEditorMode() {
        return editorMode;
    }

    public static void setEditorMode(int mode) {
        editorMode = mode;
    }

    /** True unless the open editor edits one photo. */
    public static boolean isCollage() {
        return editorMode != 1;
    }

    public static boolean isCollageMode() {
        return isCollage();
    }

    public static boolean isEditMode() {
        return editorMode == 1;
    }

    public static boolean isSaveCancelled() {
        return saveCancelled;
    }
}
