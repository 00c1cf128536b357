package com.jalralin.collagemaker.mvp.view;

/**
 * A screen that shows a busy indicator while its presenter works.
 */
public interface ProgressListener {
    void showProgress();

    void hideProgress();
}
