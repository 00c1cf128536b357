package com.jalralin.collagemaker.mvp.presenter;

import android.app.Activity;
import android.view.ViewGroup;

import com.cc.promote.AdManager;
import com.jalralin.collagemaker.mvp.base.BasePresenter;
import com.jalralin.collagemaker.mvp.view.BatchEditView;
import com.jalralin.collagemaker.photoproc.glitems.GlItemManager;
import com.jalralin.collagemaker.billing.BillingManager;
import java.util.HashMap;

/**
 * Presenter of the multi-fit editor: the white, colour and blur background tiles and the scale
 * bar change every page, and the pages are drawn again.
 */
public class BatchEditPresenter extends BasePresenter<BatchEditView> {
    static final String BANNER_AD_UNIT_ID = "YOUR_MULTIFIT_BANNER_AD_UNIT_ID";

    private boolean paused;

    /**
     * Draws the pages again when the screen comes back (their bitmaps may have been dropped
     * meanwhile, for instance by a save).
     */
    public void onResume() {
        if (paused && mView != null) {
            mView.refreshAdapter();
        }
        paused = false;
    }

    public void onPause() {
        paused = true;
    }

    /**
     * Blurred photo behind every page, at the current blur level.
     */
    public void selectBlur() {
        GlItemManager.setBlurLevel(GlItemManager.getBlurLevel());
        refresh();
    }

    /**
     * A plain colour behind every page; bgMode 1 is a chosen colour, 32 white.
     */
    public void setBackground(int bgMode, int color) {
        GlItemManager.setColor(bgMode, color);
        refresh();
    }

    /**
     * 0 fits each photo in its page, 1 fills the page with it.
     */
    public void setScale(float scale) {
        GlItemManager.setScale(scale);
        refresh();
    }

    /**
     * The banner manager of the editor's ad container.
     */
    public AdManager createAdManager(Activity activity, ViewGroup container) {
        AdManager adManager = new AdManager();
        // The banner slot shows the MoPub banner, or the self-promo banner row, unless ads were
        // removed.
        if (container != null && BillingManager.getInstance(activity).shouldShowAds()) {
            adManager.showAd(activity, BANNER_AD_UNIT_ID, new HashMap<String, Object>(), container, null);
        }
        return adManager;
    }

    private void refresh() {
        if (mView != null) {
            mView.refreshAdapter();
        }
    }
}
