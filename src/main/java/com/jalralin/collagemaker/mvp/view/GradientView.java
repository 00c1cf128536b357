package com.jalralin.collagemaker.mvp.view;

/**
 * The batch gradient panel, as its presenter sees it; the pages are redrawn through BatchView.
 */
public interface GradientView {
}
