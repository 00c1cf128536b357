package com.jalralin.collagemaker.mvp.baseview;

/**
 * The view side of a presenter pair when the view is a fragment.
 *
 * @param <P> the presenter that drives the view
 */
public interface FragmentView<P> extends BaseView<P> {
}
