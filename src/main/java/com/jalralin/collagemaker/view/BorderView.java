/*
 * View contract that ties BorderPresenter to BaseView without adding methods.
 */
package com.jalralin.collagemaker.view;

import com.jalralin.collagemaker.mvp.baseview.BaseView;
import com.jalralin.collagemaker.mvp.presenter.BorderPresenter;

public interface BorderView extends BaseView<BorderPresenter> {
}
