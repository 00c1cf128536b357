package com.jalralin.collagemaker.mvp.view;

/**
 * The batch background panel, as its presenter sees it; the pages are redrawn through BatchView.
 */
public interface BatchBackgroundView {
}
