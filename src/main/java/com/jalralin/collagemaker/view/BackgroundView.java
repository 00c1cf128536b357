/*
 * View contract that ties BackgroundPresenter to BaseView without adding methods.
 */
package com.jalralin.collagemaker.view;

import com.jalralin.collagemaker.mvp.baseview.BaseView;
import com.jalralin.collagemaker.mvp.presenter.BackgroundPresenter;

public interface BackgroundView extends BaseView<BackgroundPresenter> {
}
