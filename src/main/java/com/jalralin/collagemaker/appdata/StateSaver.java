/*
 * Stores an editor's layout state in a Bundle under the four public keys, so a reader can look the
 * values up by the same constants. Each method writes one key and overwrites any earlier value
 * under it.
 */
package com.jalralin.collagemaker.appdata;

import android.os.Bundle;

import com.jalralin.collagemaker.photoproc.freeitem.FreeImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Writes the editors' layout state into a panel's saved state.
 */
public final class StateSaver {
    public static final String KEY_PHOTO_COUNT = "KEY_PHOTO_COUNT";
    public static final String KEY_LAYOUT_INDEX = "KEY_LAYOUT_INDEX";
    public static final String KEY_FREE_PATHS = "KEY_FREE_PATHS";
    public static final String KEY_FREE_INDEX = "KEY_FREE_INDEX";

    private StateSaver() {
    }

    public static void savePhotoCount(Bundle state, int count) {
        state.putInt(KEY_PHOTO_COUNT, count);
    }

    public static void saveLayoutIndex(Bundle state, int index) {
        state.putInt(KEY_LAYOUT_INDEX, index);
    }

    /** The free collage's items, by their pictures' paths. */
    public static void saveItems(Bundle state, List<FreeImageItem> items) {
        // An empty list is still stored when items is null or no item has data, so the key is
        // always present afterwards.
        ArrayList<String> paths = new ArrayList<>();
        if (items != null) {
            for (FreeImageItem item : items) {
                // Skipped entries shift the rest down, so saved positions can differ from list
                // positions: items [a, null, c] save as [path of a, path of c].
                if (item != null && item.getItemData() != null) {
                    paths.add(item.getItemData().getPath());
                }
            }
        }
        state.putStringArrayList(KEY_FREE_PATHS, paths);
    }

    public static void saveIndex(Bundle state, int index) {
        state.putInt(KEY_FREE_INDEX, index);
    }
}
