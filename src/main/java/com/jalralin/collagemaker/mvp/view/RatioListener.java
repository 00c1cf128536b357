package com.jalralin.collagemaker.mvp.view;

/**
 * A panel that lays the grid out again: 1 after a new template, 2 after a new background.
 */
public interface RatioListener {
    void refreshLayout(int reason);
}
