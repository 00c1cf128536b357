/*
 * Shows a banner ad inside a caller-supplied container, sharing the container and the current
 * MoPub banner view through the BannerManager singleton. On each showAd call, a stored MoPub view
 * is reused only when it was built for the same ad unit and CallbackRegistry holds a callback for
 * that unit. Otherwise the view is destroyed, a self-promo native ad from ConfigStore is shown,
 * and a new MoPub banner is built and loaded. clearAd empties and detaches the container, unhooks
 * and releases the native ad, and drops the callback.
 */
package com.cc.promote;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.cc.promote.banner.BannerCallback;
import com.cc.promote.banner.BannerManager;
import com.cc.promote.callback.CallbackRegistry;
import com.cc.promote.config.ConfigStore;
import com.mopub.mobileads.MoPubView;

import java.util.Map;

public final class AdManager {

    public static enum AdType {

        ADMOB, MOPUB, FAN, UNKNOW, ADMOB_NATIVE, FAN_NATIVE, ALTAMOB, MOBVISTA_NATIVE, ADMOB_EXPRESS_NATIVE, MOPUB_NATIVE, VK_NATIVE
    }

    // mopub declaration
    private MoPubView bannerView;
    /**
     * Created on first load and then kept; each later load releases it and reuses the same
     * instance.
     */
    private BannerAd nativeAdProvider;
    /**
     * Map from the latest showAd call; loadBannerAd writes the "adMopubId" entry into this same
     * map.
     */
    private Map<String, Object> localExtras;
    BannerCallback adCallback;

    /**
     * 在container中显示横幅广告，没有可复用的mopub广告时重新加载
     */
    public final synchronized void showAd(Activity activity, String adUnitId, Map<String, Object> localExtras, ViewGroup container, BannerCallback callback) {

        // A null container makes the call a no-op, so no field or BannerManager state changes.
        if (container != null) {
            this.localExtras = localExtras;
            BannerManager.getInstance().setContainer(container);
            this.adCallback = callback;

            if (BannerManager.getInstance().hasMopubView()) {

                boolean isMopub = CallbackRegistry.getInstance().getCallback(adUnitId) != null;

                if (TextUtils.equals(adUnitId, BannerManager.getInstance().getMopubView().getAdUnitId()) && isMopub)
                    BannerManager.getInstance().showBanner(activity, container, callback);
                else {
                    // bannerView is cleared too, because loadBannerAd only builds a new view while
                    // bannerView is null.
                    BannerManager.getInstance().getMopubView().destroy();
                    BannerManager.getInstance().setMopubView(null);
                    bannerView = null;
                }
            }
            // This is a separate check rather than an else, so a unit mismatch that just destroyed
            // the view falls through to a fresh load.
            if (!BannerManager.getInstance().hasMopubView()) {

                loadNativeAd(activity);
                loadBannerAd(activity, adUnitId);
            }

        }
    }

    synchronized private void loadNativeAd(Activity activity) {

        // Releases the previous native ad before the same object shows new content.
        if (nativeAdProvider != null)
            nativeAdProvider.release();
        else
            nativeAdProvider = new BannerAd();

        String selfAds = ConfigStore.getSelfAds(activity);
        if (!selfAds.equals("")) {// has native ad
            nativeAdProvider.setListener(new MarketLauncher(this, activity));

            // Uses the container that showAd stored in BannerManager just before this call.
            nativeAdProvider.show(activity, selfAds, BannerManager.getInstance().getContainer());
        }
    }

    /**
     * 加载mopub横幅广告
     */
    synchronized private void loadBannerAd(Context context, String adUnitId) {

        try {

            if (bannerView == null) {

                bannerView = new MoPubView(context);
                bannerView.setAdUnitId(adUnitId);
                if (localExtras != null) {

                    // Records the unit id in the caller's map before it is attached as the view's
                    // local extras.
                    localExtras.put("adMopubId", adUnitId);
                    bannerView.setLocalExtras(localExtras);
                }
                bannerView.setBannerAdListener(new MopubBannerListener(this, context));
                bannerView.loadAd();

                // Stored so the next showAd for the same unit can reuse this view instead of
                // loading again.
                BannerManager.getInstance().setMopubView(bannerView);
            }
        } catch (Exception e) {
            e.printStackTrace();

        } catch (Error e) {

            e.printStackTrace();
        }
    }

    /**
     * Empties and releases the banner container, releases the native ad and drops the callback.
     */
    public final void clearAd() {

        if (BannerManager.getInstance().getContainer() != null) {
            BannerManager.getInstance().getContainer().removeAllViews();
            BannerManager.getInstance().setContainer(null);
        }

        if (nativeAdProvider != null) {
            nativeAdProvider.setListener(null);
            nativeAdProvider.release();
        }

        adCallback = null;
    }

}
