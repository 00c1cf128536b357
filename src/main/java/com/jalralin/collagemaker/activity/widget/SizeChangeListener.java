package com.jalralin.collagemaker.activity.widget;

/**
 * Told the size, in pixels of the source picture, of a crop frame whenever it changes.
 */
public interface SizeChangeListener {
    void onSizeChanged(int width, int height);
}
