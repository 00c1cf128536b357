package com.jalralin.collagemaker.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;

import com.POTO.PhotoCollage.Editor.R;
import com.cc.promote.AdManager;
import com.jalralin.baseutils.log.Logger;
import com.jalralin.collagemaker.billing.BillingManager;
import com.jalralin.collagemaker.mvp.base.BasePresenter;
import com.jalralin.collagemaker.utils.EventBus;

import org.greenrobot.eventbus.EventBusException;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the screens that have a presenter: it sets the layout, binds the views, creates and
 * attaches the presenter, registers the screen's event subscriptions, and holds the helpers the
 * screens share (back key, exit, billing result, leave prompt, promotion ad).
 */
public abstract class BaseMvpActivity extends BaseActivity {
    protected BasePresenter mPresenter;
    /** Set when the layout could not be inflated; the screen then skips its own setup. */
    protected boolean mIsLoadXmlError;
    protected int orientation;
    protected final ExitManager exitManager = new ExitManager();
    protected final BackKeyHandler backKeyHandler = new BackKeyHandler();
    protected BillingManager iabUtil;
    /** The screen's promotion ad container, if its layout has one. */
    protected ViewGroup mPromoteLayout;
    private AdManager promoteAd;
    private Unbinder unbinder;
    private AlertDialog savePrompt;

    protected abstract BasePresenter createPresenter();

    protected abstract int getLayoutId();

    protected abstract String getTagName();

    /** Loads the store catalogue the screen shows; screens with store content override it. */
    protected void loadStoreData() {
    }

    /** The promotion ad the screen shows once it is idle; none by default. */
    protected AdManager getPromoteView() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orientation = getResources().getConfiguration().orientation;
        iabUtil = BillingManager.getInstance(this);
        try {
            setContentView(getLayoutId());
        } catch (Exception e) {
            Logger.error(getTagName(), "setContentView failed", e);
            mIsLoadXmlError = true;
            return;
        }
        unbinder = ButterKnife.bind(this);
        mPresenter = createPresenter();
        mPresenter.attachView(this);
        mPresenter.init(getIntent(), getIntent() != null ? getIntent().getExtras() : null, savedInstanceState);
        try {
            EventBus.getInstance().register(this);
        } catch (EventBusException e) {
            // A screen without @Subscribe methods takes no events.
        }
        loadStoreData();
        Looper.myQueue().addIdleHandler(new MvpIdleHandler(this));
    }

    /** Run once when the main thread first goes idle: the promotion ad. */
    final void loadPromoteAd() {
        if (mPromoteLayout == null) {
            mPromoteLayout = (ViewGroup) findViewById(R.id.promote_layout);
        }
        if (!isFinishing() && promoteAd == null) {
            promoteAd = getPromoteView();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mPresenter != null) {
            mPresenter.saveState(outState);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (mPresenter != null && savedInstanceState != null) {
            mPresenter.restoreState(savedInstanceState);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissSavePrompt();
        EventBus.getInstance().unregister(this);
        if (promoteAd != null) {
            promoteAd.clearAd();
            promoteAd = null;
        }
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /** The leave prompt: stay (cancel), stay to save, or leave without saving. */
    final void showSavePrompt() {
        if (savePrompt != null && savePrompt.isShowing()) {
            return;
        }
        View view = getLayoutInflater().inflate(R.layout.save_prompt, null);
        view.findViewById(R.id.btn_prompt_cancel).setOnClickListener(new MvpCancelClickListener(this));
        view.findViewById(R.id.btn_prompt_save).setOnClickListener(new MvpSaveClickListener(this));
        view.findViewById(R.id.btn_prompt_exit).setOnClickListener(new MvpExitClickListener(this));
        savePrompt = new AlertDialog.Builder(this).setView(view).create();
        savePrompt.show();
    }

    final void dismissSavePrompt() {
        if (savePrompt != null) {
            savePrompt.dismiss();
            savePrompt = null;
        }
    }
}
