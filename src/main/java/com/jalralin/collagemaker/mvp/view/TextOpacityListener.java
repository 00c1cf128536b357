package com.jalralin.collagemaker.mvp.view;

/**
 * The text colour panel as its presenter sees it: redraw after a text style change.
 */
public interface TextOpacityListener {
    void requestRender();
}
