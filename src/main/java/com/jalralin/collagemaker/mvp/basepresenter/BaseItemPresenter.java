package com.jalralin.collagemaker.mvp.basepresenter;

import com.jalralin.collagemaker.mvp.base.BasePresenter;

/**
 * Base of the presenters that edit the selected canvas item and redraw through their view.
 *
 * @param <V> the view the presenter drives
 */
public class BaseItemPresenter<V> extends BasePresenter<V> {
}
