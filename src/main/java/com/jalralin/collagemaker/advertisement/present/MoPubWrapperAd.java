/*
 * Wraps one MoPub native ad through the states idle, loading, loaded and failed. load() builds a
 * MoPubNative whose renderer binds the card layout's views and requests every asset. The network's
 * onNativeLoad or onNativeFail callback moves a running load to loaded or failed and reports it to
 * the StateListener. show() then moves the rendered view into a container, and deliverIcon() reads
 * the icon and title back from it. destroy() frees the ad and returns the wrapper to idle, so the
 * same object can load again.
 */
package com.jalralin.collagemaker.advertisement.present;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.POTO.PhotoCollage.Editor.R;
import com.cc.promote.callback.NativeViewCallback;
import com.mopub.common.util.Views;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.RequestParameters;
import com.mopub.nativeads.StaticNativeAd;
import com.mopub.nativeads.ViewBinder;

import java.util.EnumSet;

/**
 * One MoPub native ad of the animation ad screen: loads it, renders it into the screen's card
 * layout and remembers whether it has been shown (exposed).
 */
public final class MoPubWrapperAd implements MoPubNative.MoPubNativeNetworkListener {
    public static final String AD_UNIT_ID = "YOUR_ANIMATION_AD_UNIT_ID";

    /** Hears the loaded ad's icon and title, for the home screen's news entry. */
    public interface IconListener {
        void onIconLoaded(Bitmap icon, String title);
    }

    /** Hears when this wrapper's ad has loaded or failed. */
    interface StateListener {
        void onStateChanged(MoPubWrapperAd wrapper);
    }

    /**
     * load() moves idle or failed to loading, a callback moves loading to loaded or failed, and
     * destroy() returns to idle; a failed wrapper can therefore retry, but a loaded one cannot
     * load again until it is destroyed.
     */
    static final int STATE_IDLE = 0;
    static final int STATE_LOADING = 1;
    static final int STATE_LOADED = 2;
    static final int STATE_FAILED = 3;

    private final StateListener stateListener;
    private Context context;
    private MoPubNative moPubNative;
    private NativeAd nativeAd;
    private View adView;
    private NativeErrorCode error;
    private int state = STATE_IDLE;
    /**
     * Set only by markExposed() and cleared only by destroy(), so a shown ad stays marked until it
     * is dropped.
     */
    private boolean exposed;

    MoPubWrapperAd(StateListener stateListener) {
        this.stateListener = stateListener;
    }

    /** Starts a load unless one is running or an ad is ready. */
    void load(Context context) {
        if (state == STATE_LOADING || state == STATE_LOADED || context == null) {
            return;
        }
        // Kept so that onNativeLoad can create the ad view with the same context that started the
        // request.
        this.context = context;
        state = STATE_LOADING;
        // Clears the code left by an earlier failure, so show() never reports a stale error.
        error = null;
        moPubNative = new MoPubNative(context, AD_UNIT_ID, this);
        // The card shows the ad's cover image.
        moPubNative.setLocalExtras(java.util.Collections.<String, Object>singletonMap("adLoadCover", true));
        // The bound ids must match the layout, because deliverIcon later finds the icon in the
        // rendered view by R.id.ad_icon.
        moPubNative.registerAdRenderer(new MoPubStaticNativeAdRenderer(
                new ViewBinder.Builder(R.layout.ads_animation_native)
                        .titleId(R.id.ad_title)
                        .textId(R.id.ad_description)
                        .mainImageId(R.id.admob_native_cover)
                        .iconImageId(R.id.ad_icon)
                        .callToActionId(R.id.ad_action)
                        .build()));
        moPubNative.makeRequest(new RequestParameters.Builder()
                .desiredAssets(EnumSet.allOf(RequestParameters.NativeAdAsset.class)).build());
    }

    @Override
    public void onNativeLoad(NativeAd ad) {
        // An ad that arrives when no load is running, for example after destroy() reset the state
        // to idle, is destroyed rather than kept.
        if (state != STATE_LOADING) {
            ad.destroy();
            return;
        }
        nativeAd = ad;
        // The view is created without a parent and filled by the renderer; prepare registers it
        // with the ad for impression and click tracking.
        adView = ad.createAdView(context, null);
        ad.renderAdView(adView);
        ad.prepare(adView);
        // The state is set before the listener runs, so a show() called from onStateChanged sees
        // the ad as loaded.
        state = STATE_LOADED;
        stateListener.onStateChanged(this);
    }

    @Override
    public void onNativeFail(NativeErrorCode errorCode) {
        // A failure that arrives after destroy() or after a success is ignored and leaves the
        // state as it is.
        if (state != STATE_LOADING) {
            return;
        }
        error = errorCode;
        state = STATE_FAILED;
        stateListener.onStateChanged(this);
    }

    /** Puts the ad into the container and tells the callback; false while nothing is loaded. */
    boolean show(ViewGroup container, NativeViewCallback callback) {
        // While the wrapper is failed, every show() call reports the error to the callback and
        // returns false, until a new load starts.
        if (state == STATE_FAILED) {
            if (callback != null) {
                callback.onLoadError(error);
            }
            return false;
        }
        if (state != STATE_LOADED || container == null) {
            return false;
        }
        // The view is detached from any earlier container first, because Android's addView throws
        // for a view that already has a parent.
        Views.removeFromParent(adView);
        container.removeAllViews();
        container.addView(adView);
        if (callback != null) {
            callback.onViewReady(adView);
        }
        return true;
    }

    void deliverIcon(IconListener listener) {
        if (listener == null || state != STATE_LOADED) {
            return;
        }
        // The icon stays null when the ImageView holds no BitmapDrawable, for example before its
        // image has loaded; the title is null for ads that are not static native ads.
        Bitmap icon = null;
        View iconView = adView.findViewById(R.id.ad_icon);
        if (iconView instanceof ImageView) {
            Drawable drawable = ((ImageView) iconView).getDrawable();
            if (drawable instanceof BitmapDrawable) {
                icon = ((BitmapDrawable) drawable).getBitmap();
            }
        }
        String title = nativeAd.getBaseNativeAd() instanceof StaticNativeAd
                ? ((StaticNativeAd) nativeAd.getBaseNativeAd()).getTitle() : null;
        listener.onIconLoaded(icon, title);
    }

    boolean isLoaded() {
        return state == STATE_LOADED;
    }

    boolean isExposed() {
        return exposed;
    }

    void markExposed() {
        exposed = true;
    }

    void destroy() {
        // The loader is destroyed before the ad is cleared from its view and destroyed.
        if (moPubNative != null) {
            moPubNative.destroy();
            moPubNative = null;
        }
        if (nativeAd != null) {
            nativeAd.clear(adView);
            nativeAd.destroy();
            nativeAd = null;
        }
        Views.removeFromParent(adView);
        adView = null;
        // Resetting both the state and exposed lets the manager reuse this object as its standby
        // wrapper.
        state = STATE_IDLE;
        exposed = false;
    }
}
