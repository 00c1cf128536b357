package com.jalralin.collagemaker.mvp.view;

/**
 * The text background panel as its presenter sees it: show the item's transparency again, and
 * redraw.
 */
public interface OpacityListener {
    void refreshOpacity();

    void requestRender();
}
