package com.jalralin.collagemaker.mvp.baseview;

/**
 * The view side of a presenter pair.
 *
 * @param <P> the presenter that drives the view
 */
public interface BaseView<P> {
}
