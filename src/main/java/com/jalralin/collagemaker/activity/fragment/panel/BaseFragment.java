package com.jalralin.collagemaker.activity.fragment.panel;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalralin.baseutils.log.Logger;
import com.jalralin.collagemaker.mvp.base.BasePresenter;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the editor panels: inflates the panel's layout, binds its views through its generated
 * binder, and keeps the host activity and context. The activity and context are kept under both
 * names the panels use (activity/mActivity, context/mContext).
 */
public abstract class BaseFragment extends Fragment {
    public AppCompatActivity activity;
    public AppCompatActivity mActivity;
    public Context context;
    public Context mContext;
    protected View mRootView;
    private Unbinder unbinder;

    protected abstract int getLayoutId();

    /** The name the panel logs under. */
    protected String getFragmentTag() {
        return getClass().getSimpleName();
    }

    /** Panels with a presenter of their own create it here; none by default. */
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        this.mContext = context;
        if (context instanceof AppCompatActivity) {
            this.activity = (AppCompatActivity) context;
            this.mActivity = (AppCompatActivity) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger.debug(getFragmentTag(), "onCreateView");
        mRootView = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, mRootView);
        return mRootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
