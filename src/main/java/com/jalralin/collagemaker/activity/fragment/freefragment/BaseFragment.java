package com.jalralin.collagemaker.activity.fragment.freefragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.jalralin.collagemaker.mvp.base.BasePresenter;
import com.jalralin.collagemaker.utils.EventBus;

/**
 * Base of the free editor's panels: the panel's presenter is created once its views are bound.
 */
public abstract class BaseFragment extends com.jalralin.collagemaker.activity.fragment.panel.BaseFragment {
    protected BasePresenter mPresenter;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        mPresenter = createPresenter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.destroy();
        }
    }

    /**
     * Posts an event on the app's event bus.
     */
    protected void postEvent(Object event) {
        EventBus.getInstance().post(mActivity, event);
    }

    public void onNothing() {
    }
}
