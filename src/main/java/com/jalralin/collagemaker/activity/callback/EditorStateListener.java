package com.jalralin.collagemaker.activity.callback;

/**
 * Told whether a dragged grid member lines up with its cell, horizontally and vertically.
 */
public interface EditorStateListener {
    void onEditorStateChanged(boolean alignedX, boolean alignedY);
}
