package com.jalralin.collagemaker.activity.fragment.freefragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jalralin.collagemaker.mvp.base.BasePresenter;
import com.jalralin.collagemaker.utils.EventBus;

/**
 * Base of the free editor's panels: inflates the layout, binds its views, and creates the
 * panel's presenter once the views exist.
 */
public abstract class BaseFragment extends com.jalralin.collagemaker.activity.fragment.panel.BaseFragment {
    protected Context mContext;
    protected AppCompatActivity mActivity;
    protected BasePresenter mPresenter;
    private Unbinder unbinder;

    protected abstract BasePresenter createPresenter();

    protected abstract String getFragmentTag();

    @Override
    protected String getLogTag() {
        return getFragmentTag();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        mActivity = (AppCompatActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPresenter = createPresenter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After onDestroyView, whose overrides still use the bound views.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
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
