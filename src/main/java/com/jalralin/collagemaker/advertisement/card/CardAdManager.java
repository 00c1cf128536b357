/*
 * Process-wide singleton that loads one MoPub card ad and places it in a FrameLayout the caller
 * supplies. loadAd builds a MoPubView whose local extras describe a native card layout and an
 * express size. MopubBannerListener then reports the result back through the package-private
 * loading, adLoaded and loadedAdType fields. showInContainer remembers the container and, once an
 * ad has loaded, moves the view into the padded layout for MoPub ads or the unpadded layout for
 * any other type, then slides the container into view. Because the container is remembered, a load
 * that finishes later is shown at once. release forgets the container and stops refresh.
 */
package com.jalralin.collagemaker.advertisement.card;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.POTO.PhotoCollage.Editor.R;
import com.jalralin.collagemaker.billing.BillingManager;
import com.jalralin.collagemaker.activity.collageMakerApplication;
import com.jalralin.collagemaker.appdata.AppState;
import com.jalralin.collagemaker.utils.EventLogger;
import com.jalralin.collagemaker.utils.ScreenUtils;
import com.cc.promote.AdManager;
import com.cc.promote.utils.DensityUtils;
import com.mopub.common.util.Views;
import com.mopub.mobileads.MoPubView;

import java.util.HashMap;
import java.util.Map;

public final class CardAdManager {

    // FIELDS

    private static CardAdManager instance;

    /**
     * The single ad view. loadAd destroys and replaces it whenever no load is in flight.
     */
    private MoPubView mopubView;
    /**
     * True from the start of a request until the banner listener reports success or failure, or
     * until release clears it. While it is set and a view exists, loadAd does nothing.
     */
    boolean loading;
    private boolean shown;
    /**
     * Last container passed to showInContainer. The banner listener shows a freshly loaded ad
     * here, and release clears it.
     */
    FrameLayout container;
    boolean adLoaded;             // whether mopubView is ready to be shown
    AdManager.AdType loadedAdType = AdManager.AdType.UNKNOW;   // which platform did mopubView come from? (important to know which layout to use)

    // SINGLETON

    public static synchronized CardAdManager getInstance() {
        if (instance == null) {
            instance = new CardAdManager();
        }
        return instance;
    }

    private CardAdManager() {
        // nothing to do here
    }

    // API

    public final void loadAd() {
        if (!BillingManager.getInstance(collageMakerApplication.getContext()).shouldShowAds()) {
            return;
        }

        // MoPubView needs an Activity, so without a current one the preload is only logged as an
        // event.
        if (AppState.currentActivity == null) {
            EventLogger.logEvent(collageMakerApplication.getContext(), "CardAdManager", "preload", "NoContext");
            return;
        }

        // A view that is not mid-load is destroyed, so each call outside a load starts a fresh
        // request.
        if (!loading && mopubView != null) {
            mopubView.destroy();
            mopubView = null;
        }
        if (mopubView == null) {
            loading = true;
            if (loading) {
                try {
                    Activity activity = AppState.currentActivity;
                    final MoPubView view = new MoPubView(activity);
                    // Cleared before the request, so showInContainer cannot show this view until
                    // its listener reports success.
                    adLoaded = false;
                    view.setAdUnitId("YOUR_CARD_AD_UNIT_ID");

                    Map<String, Object> adLocalExtras = new HashMap<>();
                    // Screen width minus a 16 dp margin on each side, in pixels. For example, a
                    // 1080 px screen where 16 dp is 48 px gives 1080 - 96 = 984.
                    int expressWidth = DensityUtils.getScreenWidth(activity) - ScreenUtils.dpToPx(activity, 16.0F) * 2;
                    // Height is eight ninths of that width with integer division, e.g. 984 * 8 / 9
                    // = 874.
                    int expressHeight = expressWidth * 8 / 9;
                    adLocalExtras.put("adWidth", ViewGroup.LayoutParams.MATCH_PARENT);
                    adLocalExtras.put("adHeight", ViewGroup.LayoutParams.WRAP_CONTENT);
                    adLocalExtras.put("LayoutId", R.layout.native_card_ad_layout);
                    adLocalExtras.put("adLoadCover", true);
                    adLocalExtras.put("adMopubId", "YOUR_CARD_AD_UNIT_ID");
                    // The express ad size is given in dp.
                    float density = activity.getResources().getDisplayMetrics().density;
                    // Truncating division by density, e.g. at density 3: 984 / 3 = 328 and 874 / 3
                    // = 291.
                    adLocalExtras.put("expressWidth", (int) (expressWidth / density));
                    adLocalExtras.put("expressHeight", (int) (expressHeight / density));
                    // Cover images are later widened to this pixel width, not the dp value.
                    adLocalExtras.put("coverSizeListener", new CoverSizeListener(this, expressWidth));
                    view.setLocalExtras(adLocalExtras);
                    // The listener keeps this view so it can switch off refresh on the exact view
                    // that loaded.
                    view.setBannerAdListener(new MopubBannerListener(this, view));
                    view.loadAd();
                    // Assigned only after the request starts without throwing, so on an exception
                    // mopubView stays null.
                    mopubView = view;

                } catch (Throwable e) {
                    // Failures while building the ad are printed and reported to Crashlytics
                    // instead of reaching the caller.
                    e.printStackTrace();
                    com.crashlytics.android.Crashlytics.logException(e);
                }
            }
        }
    }

    /**
     * Loads an ad into the CardView container, but only if mopubView is ready.
     *
     * @param container CardView
     * @return whether a loaded mopubView was available
     */
    public final boolean showInContainer(FrameLayout container) {
        if (!BillingManager.getInstance(collageMakerApplication.getContext()).shouldShowAds()) {
            return false;
        }

        // Stored even when no ad is ready yet, so the banner listener can show the ad here as soon
        // as loading completes.
        this.container = container;

        boolean shouldDisplay = (mopubView != null && adLoaded);
        boolean below = false;

        if (!shouldDisplay) {
            return below;
        }

        // MoPub-sourced ads go into the padded layout and the unpadded one is hidden and emptied.
        // Every other type gets the reverse treatment.
        if (loadedAdType == AdManager.AdType.MOPUB) {
            if (this.container != null) {
                RelativeLayout adLayout = (RelativeLayout)
                        this.container.findViewById(R.id.ad_layout_with_padding);
                if (adLayout != null) {
                    RelativeLayout pureLayout = (RelativeLayout)
                            this.container.findViewById(R.id.ad_layout_without_padding);
                    if (pureLayout != null) {
                        pureLayout.setVisibility(View.GONE);
                        pureLayout.removeAllViews();
                    }
                    // A view can have only one parent, so it is detached from its previous
                    // container before being added.
                    ViewGroup vp = (ViewGroup) mopubView.getParent();
                    if (vp != null) {
                        vp.removeView(mopubView);
                    }
                    adLayout.removeAllViews();
                    adLayout.addView(mopubView);
                    adLayout.setVisibility(View.VISIBLE);
                    this.container.setVisibility(View.VISIBLE);
                    mopubView.setVisibility(View.VISIBLE);
                    // setY stores an offset in translationY. For example, with a 2000 px screen
                    // the container starts 1600 px down, fully transparent, and animating
                    // translationY to 0 over 800 ms slides it back to its laid-out place while
                    // fading in.
                    this.container.setAlpha(0f);
                    this.container.setY(ScreenUtils.getScreenHeight(collageMakerApplication.getContext()) * 4 / 5);
                    this.container.animate().setListener(new PaddedAdAnimatorListener(this))
                            .translationY(0).alpha(1).setDuration(800).start();
                    below = true;
                }
            }

        } else {
            if (this.container != null) {
                RelativeLayout adLayout = (RelativeLayout) this.container.findViewById(R.id.ad_layout_with_padding);
                if (adLayout != null) {
                    adLayout.setVisibility(View.GONE);
                    adLayout.removeAllViews();
                }

                RelativeLayout pureLayout = (RelativeLayout) this.container.findViewById(R.id.ad_layout_without_padding);
                if (pureLayout != null) {
                    ViewGroup vp = (ViewGroup) mopubView.getParent();
                    if (vp != null) {
                        vp.removeView(mopubView);
                    }
                    pureLayout.removeAllViews();
                    pureLayout.addView(mopubView);
                    pureLayout.setVisibility(View.VISIBLE);
                    this.container.setVisibility(View.VISIBLE);
                    mopubView.setVisibility(View.VISIBLE);
                    this.container.setAlpha(0f);
                    this.container.setY(ScreenUtils.getScreenHeight(collageMakerApplication.getContext()) * 4 / 5);
                    this.container.animate().setListener(new UnpaddedAdAnimatorListener(this))
                            .translationY(0).alpha(1).setDuration(800).start();
                    below = true;
                }
            }
        }

        // Refresh is switched on only when the view was actually placed. If the expected layout id
        // is absent, the method still returns true.
        if (below) {
            mopubView.setAutorefreshEnabled(true);
        }
        shown = true;
        return true;
    }

    /**
     * Detaches the view and drops its listener but keeps the object. The next loadAd, seeing
     * loading false, destroys it and starts a new request.
     */
    public final void release() {
        this.container = null;
        Views.removeFromParent(mopubView);
        if (mopubView != null) {
            mopubView.setBannerAdListener(null);
            mopubView.setAutorefreshEnabled(false);
            loading = false;
        }
    }
}
