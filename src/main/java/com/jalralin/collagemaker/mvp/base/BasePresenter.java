package com.jalralin.collagemaker.mvp.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.jalralin.baseutils.log.Logger;
import com.jalralin.collagemaker.activity.collageMakerApplication;
import com.jalralin.collagemaker.appdata.AppState;

/**
 * The one presenter base of the app's screens and panels: it holds the view it drives and goes
 * through the screen's lifecycle (attach, init, save/restore, destroy).
 *
 * @param <V> the view the presenter drives
 */
public class BasePresenter<V> {
    /** The home screen; named, not linked, so that presenters don't depend on its code. */
    public static final String HOME_ACTIVITY = "com.jalralin.collagemaker.activity.MainActivity";
    protected V mView;
    protected Context mContext = collageMakerApplication.getContext();
    /** Scopes the editor settings a presenter stores: one set per editor mode. */
    protected String prefKey = "";

    public void attachView(V view) {
        mView = view;
    }

    public void detachView() {
        mView = null;
    }

    public V getView() {
        return mView;
    }

    /** A presenter is available while its view is attached. */
    public boolean isAvailable() {
        return mView != null;
    }

    public String getTag() {
        return getClass().getSimpleName();
    }

    /** Called once the screen has its intent, arguments and saved state. */
    public void init(Intent intent, Bundle args, Bundle savedState) {
        prefKey = AppState.isEditMode() ? "Edit" : "Collage";
        Logger.log(getTag(), "init args=" + args + ", savedState=" + savedState);
    }

    public void saveState(Bundle outState) {
    }

    public void restoreState(Bundle savedState) {
    }

    /** Frees what the presenter holds; true when it was attached. */
    public boolean release() {
        boolean wasAttached = mView != null;
        detachView();
        return wasAttached;
    }

    public void destroy() {
        release();
    }

    /**
     * Leaves the editor for the home screen. With clearState the editor's picture choice is
     * dropped, so the home screen does not reopen the picker.
     */
    public void backToHome(Activity activity, boolean clearState) {
        Logger.info(getTag(), "backToHome clearState=" + clearState);
        if (clearState) {
            AppState.setFileSource(0);
        }
        Intent intent = new Intent().setClassName(activity, HOME_ACTIVITY);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
        activity.finish();
    }
}
