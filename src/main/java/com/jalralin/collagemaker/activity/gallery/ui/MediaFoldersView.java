/*
 * A list of media folders built from a map of folder key to images. setFolders turns each entry
 * into a row of name, image count and thumbnail path. setSelectedFolders marks rows. A tap hides
 * the list and reports through the GalleryViewCallback, if one is set.
 */
package com.jalralin.collagemaker.activity.gallery.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalralin.collagemaker.activity.gallery.adapter.ClassifyAdapter;
import com.jalralin.collagemaker.activity.gallery.adapter.ClassifyItem;
import com.jalralin.collagemaker.activity.gallery.adapter.ImageLoader2;
import com.jalralin.collagemaker.appdata.GalleryImage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * The picker's folder list: one row per folder, with its newest image, its count and a mark on
 * folders that hold picked images. A tap closes the list and reports the folder.
 */
public final class MediaFoldersView extends ListView implements AdapterView.OnItemClickListener {
    private ClassifyAdapter adapter;
    private GalleryViewCallback callback;

    public MediaFoldersView(Context context) {
        super(context);
        init();
    }

    public MediaFoldersView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Each list gets its own ImageLoader2 for its row thumbnails.
        adapter = new ClassifyAdapter(getContext(), new ImageLoader2(getContext()));
        setAdapter(adapter);
        setOnItemClickListener(this);
    }

    public void setFolders(TreeMap<String, List<GalleryImage>> folders) {
        List<ClassifyItem> items = new ArrayList<>();
        // TreeMap iteration gives the rows in sorted order of the folder key.
        for (Map.Entry<String, List<GalleryImage>> entry : folders.entrySet()) {
            String thumbnail = null;
            for (GalleryImage image : entry.getValue()) {
                // Camera entries are skipped for the thumbnail but still counted, e.g. [camera,
                // a.jpg, b.jpg] gives count 3 and thumbnail a.jpg; a folder of only camera entries
                // gets a null thumbnail.
                if (!image.isCamera()) {
                    thumbnail = image.getPath();
                    break;
                }
            }
            items.add(new ClassifyItem(entry.getKey(), entry.getValue().size(), thumbnail));
        }
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }

    public void setCallback(GalleryViewCallback callback) {
        this.callback = callback;
    }

    public void setSelectedFolders(Set<String> folders) {
        // Marks rows whose folder is in the set; the set replaces the adapter's earlier selection.
        adapter.updateSelection(folders);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String folder = adapter.getPath(position);
        // The list hides itself before the callbacks run, so a callback that shows it again is not
        // undone.
        setVisibility(GONE);
        if (callback != null) {
            if (folder != null) {
                callback.onFolderSelected(folder);
            }
            // onFolderListClosed follows every tap while a callback is set, even when the row had
            // no path and no folder was reported.
            callback.onFolderListClosed();
        }
    }
}
