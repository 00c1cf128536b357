/*
 * Makes one query sorted by modification date, newest first, and groups the rows by parent
 * directory in a TreeMap ordered by key. The first recentCount usable rows are also gathered for
 * the recent entry. When the cursor is null or a RuntimeException is thrown, whatever was gathered
 * so far is returned, and the cursor is closed on every path.
 */
package com.jalralin.collagemaker.activity.gallery.adapter;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.jalralin.collagemaker.appdata.GalleryImage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * Reads the device's images (or videos) from MediaStore, newest first, grouped by the folder that
 * holds them, plus "/Recent" with the newest recentCount. Each list starts with the camera tile.
 */
public final class MediaStoreLoader implements MediaLoader {
    public static final String RECENT_FOLDER = "/Recent";

    @Override
    public TreeMap<String, List<GalleryImage>> loadBrowseMedia(Context context, int recentCount, boolean showVideo) {
        TreeMap<String, List<GalleryImage>> folders = new TreeMap<>();
        // Both kinds are read with the same two columns, so the rest of the scan is identical.
        Uri uri = showVideo ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DATE_MODIFIED};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, projection, null, null,
                    MediaStore.MediaColumns.DATE_MODIFIED + " DESC");
            // A null cursor yields an empty map, with no recent entry.
            if (cursor == null) {
                return folders;
            }
            int dataColumn = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
            List<GalleryImage> recent = new ArrayList<>();
            while (cursor.moveToNext()) {
                // A missing column gives -1, which makes every row count as empty and be skipped.
                String path = dataColumn >= 0 ? cursor.getString(dataColumn) : null;
                if (TextUtils.isEmpty(path)) {
                    continue;
                }
                // getParent is null for a bare name without a separator, such as "a.jpg", which
                // has no folder to file it under.
                String parent = new File(path).getParent();
                if (parent == null) {
                    continue;
                }
                List<GalleryImage> list = folders.get(parent);
                if (list == null) {
                    list = newFolderList();
                    folders.put(parent, list);
                }
                // Entries are typed as images even when the scan is over videos.
                GalleryImage image = new GalleryImage(path, GalleryImage.TYPE_IMAGE);
                list.add(image);
                // With recentCount 100 and 250 usable rows, only the 100 newest go into the recent
                // list; a recentCount of 0 or less gives no recent entry.
                if (recent.size() < recentCount) {
                    // The same GalleryImage object sits in both its folder's list and the recent
                    // list.
                    recent.add(image);
                }
            }
            // No usable rows means the recent key is left out rather than holding only the camera
            // tile.
            if (!recent.isEmpty()) {
                List<GalleryImage> list = newFolderList();
                list.addAll(recent);
                folders.put(RECENT_FOLDER, list);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return folders;
    }

    private static List<GalleryImage> newFolderList() {
        List<GalleryImage> list = new ArrayList<>();
        list.add(new GalleryImage(GalleryImage.CAMERA_PATH, GalleryImage.TYPE_CAMERA));
        return list;
    }
}
