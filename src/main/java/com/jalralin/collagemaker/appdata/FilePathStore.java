package com.jalralin.collagemaker.appdata;

import android.os.Bundle;

import java.util.ArrayList;

/**
 * The picture paths an editor keeps in its saved state.
 */
public final class FilePathStore {
    public static final String KEY = "EXTRA_KEY_LIST_PATHS";

    private FilePathStore() {
    }

    public static void saveFilePaths(Bundle state, ArrayList<String> paths) {
        if (state != null) {
            state.putStringArrayList(KEY, paths);
        }
    }

    /** The saved paths, or null. */
    public static ArrayList<String> restoreFilePaths(Bundle state) {
        return state == null ? null : state.getStringArrayList(KEY);
    }
}
