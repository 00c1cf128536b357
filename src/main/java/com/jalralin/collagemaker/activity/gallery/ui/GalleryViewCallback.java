package com.jalralin.collagemaker.activity.gallery.ui;

/**
 * Events of the folder list: a folder was chosen, or the list closed.
 */
public interface GalleryViewCallback {
    void onFolderSelected(String folder);

    void onFolderListClosed();
}
