package com.jalralin.collagemaker.advertisement.present;

import android.content.Context;
import android.view.ViewGroup;

import com.cc.promote.callback.NativeViewCallback;
import com.jalralin.collagemaker.activity.collageMakerApplication;
import com.jalralin.collagemaker.billing.BillingManager;

/**
 * Two native ads for the animation ad screen: the current one (shown when the screen opens) and a
 * standby one preloaded while the current one is on screen. switchWrapper() drops a shown ad and
 * makes the standby current.
 */
public final class MoPubWrapperManager implements MoPubWrapperAd.StateListener {
    private static MoPubWrapperManager instance;

    private MoPubWrapperAd current = new MoPubWrapperAd(this);
    private MoPubWrapperAd standby = new MoPubWrapperAd(this);
    private MoPubWrapperAd.IconListener iconListener;
    private NativeViewCallback adCallback;
    private ViewGroup pendingContainer;

    private MoPubWrapperManager() {
    }

    public static synchronized MoPubWrapperManager getInstance() {
        if (instance == null) {
            instance = new MoPubWrapperManager();
        }
        return instance;
    }

    public void setIconListener(MoPubWrapperAd.IconListener listener) {
        iconListener = listener;
        current.deliverIcon(listener);
    }

    public void setAdCallback(NativeViewCallback callback) {
        adCallback = callback;
    }

    /** Loads the current ad, or the standby one once the current one has been shown. */
    public void loadAd() {
        Context context = collageMakerApplication.getContext();
        if (context == null || !BillingManager.getInstance(context).shouldShowAds()) {
            return;
        }
        (current.isExposed() && current.isLoaded() ? standby : current).load(context);
    }

    /** Shows the current ad now if it is loaded, else as soon as it loads. */
    public void showAd(ViewGroup container) {
        pendingContainer = null;
        if (!current.show(container, adCallback)) {
            pendingContainer = container;
        }
    }

    public void markAdExposed() {
        current.markExposed();
    }

    public void switchWrapper() {
        pendingContainer = null;
        if (current.isExposed()) {
            current.destroy();
            MoPubWrapperAd shown = current;
            current = standby;
            standby = shown;
        }
    }

    @Override
    public void onStateChanged(MoPubWrapperAd wrapper) {
        if (wrapper != current) {
            return;
        }
        if (pendingContainer != null) {
            ViewGroup container = pendingContainer;
            pendingContainer = null;
            current.show(container, adCallback);
        } else {
            current.deliverIcon(iconListener);
        }
    }
}
