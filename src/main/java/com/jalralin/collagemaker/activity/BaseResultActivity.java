package com.jalralin.collagemaker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jalralin.baseutils.log.Logger;
import com.jalralin.collagemaker.advertisement.card.CardAdManager;
import com.jalralin.collagemaker.imageedit.collagemenu.ShareStateHandler;

/**
 * Base of the three result screens: it sets the layout and binds its views, holds the share
 * handler (sharing and the rate prompt), shows Home, and leaves for the home screen.
 */
public abstract class BaseResultActivity extends BaseActivity {

    /** Set when the layout could not be inflated; the screen then skips its own setup. */
    protected boolean recreated;
    protected ShareStateHandler shareHandler;
    protected FrameLayout adsViewLayout;
    protected FrameLayout selfAdLayout;
    private Unbinder unbinder;

    protected abstract int getLayoutId();

    protected abstract String getPageName();

    /** Shows the Home button, once the screen lets the user leave for home. */
    public abstract void showHomeButton();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shareHandler = new ShareStateHandler();
        shareHandler.attachView(this);
        try {
            setContentView(getLayoutId());
        } catch (Exception e) {
            Logger.error(getPageName(), "setContentView failed", e);
            recreated = true;
            returnHome();
            return;
        }
        unbinder = ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!recreated) {
            showHomeButton();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        shareHandler.destroy();
    }

    /** Goes back to the home screen, closing the screens above it. */
    protected final void returnHome() {
        Logger.info(getPageName(), "returnHome");
        CardAdManager.getInstance().release();
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }
}
