package com.jalralin.collagemaker.mvp.baseview;

/**
 * The view side of a presenter pair when the view is a panel inside an editor fragment.
 *
 * @param <P> the presenter that drives the view
 */
public interface PanelView<P> extends FragmentView<P> {
}
