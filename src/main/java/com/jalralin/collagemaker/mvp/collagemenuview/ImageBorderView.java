package com.jalralin.collagemaker.mvp.collagemenuview;

/**
 * The grid's border panel as ImageBorderPresenter drives it.
 */
public interface ImageBorderView {
    void requestRender();
}
