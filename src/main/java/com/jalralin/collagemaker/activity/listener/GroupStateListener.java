package com.jalralin.collagemaker.activity.listener;

/**
 * Told when the picker's folder list opens or closes.
 */
public interface GroupStateListener {
    void onFolderListVisibilityChanged(boolean visible);
}
