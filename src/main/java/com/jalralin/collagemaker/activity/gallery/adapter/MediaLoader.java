package com.jalralin.collagemaker.activity.gallery.adapter;

import android.content.Context;

import com.jalralin.collagemaker.appdata.GalleryImage;

import java.util.List;
import java.util.TreeMap;

/**
 * Returns media grouped by string key, in TreeMap key order, with each value holding that group's
 * items.
 */
public interface MediaLoader {
    /**
     * Process to load media to browse for listener.
     * @return treemap
     */
    TreeMap<String, List<GalleryImage>> loadBrowseMedia(Context context, int recentCount, boolean showVideo);
}
