/*
 * Serves as a MoPub custom banner that loads a Google AdMob native express ad. loadBanner reads
 * the size and a MoPub id from local extras, and the AdMob unit id from server extras. It fails at
 * once if the unit id is empty or if the CallbackRegistry already maps that MoPub id to
 * ADMOB_EXPRESS_NATIVE. AdMob listener events are turned into MoPub banner callbacks. On load, the
 * ad view is wrapped in a FrameLayout that pauses and resumes it as its visibility changes, and
 * onInvalidate detaches and destroys it.
 */
package com.mopub.mobileads;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.cc.promote.AdManager.AdType;
import com.cc.promote.callback.CallbackRegistry;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.mopub.common.util.Views;

import java.util.Map;

public class AdmobExpressNativeBanner extends CustomEventBanner {


    /**
     * Shared with the wrapper view; it lets each visibility change call pause or resume only once.
     */
    boolean paused;
    CustomEventBannerListener mBannerListener;
    NativeExpressAdView nativeExpressAdView;
    /**
     * Set only from the "adMopubId" local extra. When it stays null, the registry check and
     * registration are skipped.
     */
    String mopubAdId = null; //mopub广告id
    private Context context;

    /**
     * The default ad size is 320 by 250; the local extras can override it.
     */
    private int width = 320;
    private int height = 250;


    public final static String AD_UNIT_ID_KEY = "adUnitID";

    @Override
    protected void loadBanner(Context bannerContext,
                              CustomEventBannerListener bannerListener,
                              Map<String, Object> localExtras, Map<String, String> serverExtras) {

        mBannerListener = bannerListener;
        context = bannerContext;
        // This must run before the registry check, because it sets mopubAdId.
        checkLocalExtras(localExtras);

        // onAdLoaded registers the MoPub id. Once an ad has loaded for an id, later loads with the
        // same id report NETWORK_NO_FILL without contacting AdMob.
        if (mopubAdId != null && CallbackRegistry
                .getInstance().getCallback(mopubAdId) == AdType.ADMOB_EXPRESS_NATIVE) {
            mBannerListener.onBannerFailed(MoPubErrorCode.NETWORK_NO_FILL);

        } else {
            String adUnitID;
            if (serverExtras == null) {
                adUnitID = null;
            } else {
                adUnitID = serverExtras.get(AD_UNIT_ID_KEY);
            }
            if (TextUtils.isEmpty(adUnitID)) {
                mBannerListener
                        .onBannerFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);

            } else {
                // Catching Throwable means errors from building or loading the AdMob view are also
                // reported as NETWORK_NO_FILL instead of propagating.
                try {
                    loadAd(bannerContext, adUnitID);

                } catch (Throwable e) {
                    e.printStackTrace();
                    mBannerListener
                            .onBannerFailed(MoPubErrorCode.NETWORK_NO_FILL);
                }
            }
        }
    }


    @Override
    protected void onInvalidate() {
        if (nativeExpressAdView != null) {
            // This removes the wrapper FrameLayout, which is the ad view's parent, from its own
            // parent. The listener is cleared before destroy so no further events reach the MoPub
            // listener.
            Views.removeFromParent(
                    (View) nativeExpressAdView.getParent());
            nativeExpressAdView.setAdListener(null);
            nativeExpressAdView.destroy();

            nativeExpressAdView = null;

        }
    }

    private void checkLocalExtras(Map<String, Object> localExtras) {
        if (localExtras != null) {
            // These extras must be Integer objects, because the casts throw for any other type.
            if (localExtras.containsKey("expressWidth"))
                width = ((Integer) localExtras.get("expressWidth")).intValue();
            if (localExtras.containsKey("expressHeight"))
                height = ((Integer) localExtras.get("expressHeight")).intValue();

            if (localExtras.containsKey("adMopubId"))
                mopubAdId = (String) localExtras.get("adMopubId");
        }
    }


    /**
     * 加载admob广告
     */
    private void loadAd(Context adContext, String adUnitId) {
        AdSize adViewSize = new AdSize(this.width, this.height);
        // The view is built with the application context rather than the banner context.
        this.nativeExpressAdView = new NativeExpressAdView(adContext.getApplicationContext());
        this.nativeExpressAdView.setAdUnitId(adUnitId);
        this.nativeExpressAdView.setAdSize(adViewSize);
        this.nativeExpressAdView.setAdListener(new AdListener() {

            public void onAdClosed() {
                super.onAdClosed();
                if (mBannerListener != null) {
                    mBannerListener.onBannerCollapsed();
                }
            }

            // Every AdMob error code is reported as NETWORK_NO_FILL.
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                if (mBannerListener != null) {
                    mBannerListener
                            .onBannerFailed(MoPubErrorCode.NETWORK_NO_FILL);
                }
            }

            // Leaving the app is reported as a click, an opened ad as expanded, and a closed ad as
            // collapsed.
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                if (mBannerListener != null) {
                    mBannerListener.onBannerClicked();
                }
            }

            public void onAdOpened() {
                super.onAdOpened();
                if (mBannerListener != null) {
                    mBannerListener.onBannerExpanded();
                }

            }

            public void onAdLoaded() {
                super.onAdLoaded();
                if (mBannerListener != null) {
                    // Registration happens before onBannerLoaded, so a loadBanner call that
                    // follows with the same id already fails.
                    if (mopubAdId != null) {
                        CallbackRegistry
                                .getInstance().register(mopubAdId, AdType.ADMOB_EXPRESS_NATIVE);
                    }
                    mBannerListener.onBannerLoaded(loadExpressNativeView());
                }
            }
        });
        AdRequest.Builder builder = new AdRequest.Builder();
        this.nativeExpressAdView.loadAd(builder.build());
    }

    final View loadExpressNativeView() {
        // The wrapper pauses the ad when it becomes non-visible and resumes it when it becomes
        // visible again. For example, hidden then shown gives one pause and then one resume.
        FrameLayout customAdMobView = new FrameLayout(this.context) {
            protected void onVisibilityChanged(View changedView, int visibility) {
                super.onVisibilityChanged(changedView, visibility);
                if (nativeExpressAdView != null) {
                    if (visibility == View.VISIBLE) {
                        if (paused) {
                            nativeExpressAdView.resume();
                            paused = false;

                        }

                    } else if (!paused) {
                        nativeExpressAdView.pause();
                        paused = true;

                    }
                }
            }
        };

        // The ad fills the parent's width (-1, MATCH_PARENT) and wraps its content in height (-2,
        // WRAP_CONTENT).
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -2);
        // The view is detached from any earlier parent first, because Android refuses to add a
        // view that already has a parent.
        Views.removeFromParent(nativeExpressAdView);
        customAdMobView.addView(nativeExpressAdView, params);
        return customAdMobView;

    }


}
