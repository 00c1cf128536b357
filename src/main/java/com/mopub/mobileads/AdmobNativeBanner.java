/*
 * Adapts Google Mobile Ads native app-install and content ads into a MoPub custom banner.
 * loadBanner checks the server and local extras, then loadAd requests a native ad. The listener
 * wraps the returned ad in an AdmobNativeAd and loads its icon or images. When those finish,
 * loadSuccess posts to the main thread, where loadAdmobNativeAdView inflates the configured
 * layout, binds the ad's text and bitmaps, and hands the view to the MoPub banner listener. The
 * context, uiHandler and customAdmobNativeAd fields are shared by these steps, and onInvalidate
 * clears them so the posted work and the ad-loaded callbacks then do nothing.
 */
package com.mopub.mobileads;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cc.promote.AdManager;
import com.cc.promote.R;
import com.cc.promote.admob.AdmobNativeAd;
import com.cc.promote.callback.AdMarker;
import com.cc.promote.callback.CallbackRegistry;
import com.cc.promote.callback.ImageRenderer;
import com.cc.promote.utils.DensityUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAdView;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.mopub.common.util.Views;

import java.util.Map;

public class AdmobNativeBanner extends CustomEventBanner {

    /**
     * Layout inflated for each ad. The local extra "admobLayoutId" replaces it, or "LayoutId" if
     * that key is absent.
     */
    public int AD_LAYOUT_ID = R.layout.admob_native_banner;

    /**
     * -1 means unset. loadAd sends placement 1 for any value outside 0..3.
     */
    public int AD_CHOICE_POSITION = -1;
    private NativeAdView adView;
    private AdmobNativeAd customAdmobNativeAd;
    Handler uiHandler;
    Context context;
    /**
     * Both sizes are pixel values passed to FrameLayout.LayoutParams, so the default width of -1
     * equals MATCH_PARENT. loadBanner sets height to 50dp before the extras may override it.
     */
    private int width = -1;
    private int height = -1;
    /**
     * When true, the ad-loaded callbacks call loadImages instead of loadIcon.
     */
    private boolean loadCover = false;
    CustomEventBannerListener mBannerListener;
    /**
     * Key into CallbackRegistry. Once a banner has loaded under this id, later loads with the same
     * id fail with no fill.
     */
    String mopubAdId = null;
    AdMarker mOnAdMetadataLoadListener;
    /**
     * Called with the cover view and the bitmap's size just before the cover bitmap is set.
     */
    private ImageRenderer coverSizeChangeListener;


    /**
     * Key read from the server extras (map1), not the local extras.
     */
    public static final String AD_UNIT_ID_KEY = "adUnitID";

    /**
     * Stores the listener first because every early exit reports through it. Sets the 50dp height
     * before checkLocalExtras so that "adHeight" can override it. Every path ends in exactly one
     * of three outcomes: a failure report, a thrown request, or a pending load whose result
     * arrives through AdmobAdvancedNativeAdListener.
     */
    @Override
    protected void loadBanner(Context context, CustomEventBannerListener customEventBannerListener, Map<String, Object> map, Map<String, String> map1) {
        mBannerListener = customEventBannerListener;
        this.context = context;
        // Devices on API level 18 are reported as no fill without making a request.
        if (Build.VERSION.SDK_INT == 18) {
            mBannerListener.onBannerFailed(MoPubErrorCode.NETWORK_NO_FILL);
            return;
        }
        height = DensityUtils.dipToPx(context, 50.0F);
        checkLocalExtras(map);

        // loadSuccess registers ADMOB_NATIVE under mopubAdId. A later load carrying the same id
        // therefore stops here.
        if (mopubAdId != null && CallbackRegistry.getInstance().getCallback(mopubAdId) == AdManager.AdType.ADMOB_NATIVE) {
            mBannerListener.onBannerFailed(MoPubErrorCode.NETWORK_NO_FILL);
            return;
        }

        String adUnitID = null;
        if (map1 != null) {
            adUnitID = map1.get(AD_UNIT_ID_KEY);
        }
        if (TextUtils.isEmpty(adUnitID)) {
            mBannerListener.onBannerFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
            return;
        }

        // Binds the handler to the main looper so view building runs on the UI thread. With a null
        // context, uiHandler stays null and the ad-loaded callbacks ignore any result.
        if (context != null) {
            uiHandler = new Handler(context.getMainLooper());
        }

        // Any Throwable from building or starting the request is reported as no fill instead of
        // reaching the caller.
        try {
            loadAd(context, adUnitID);
        } catch (Throwable e) {
            e.printStackTrace();
            mBannerListener.onBannerFailed(MoPubErrorCode.NETWORK_NO_FILL);
        }
    }

    /**
     * Each key is optional, but a value that is present must have the type cast to. A wrong type
     * throws ClassCastException, and a null for an int or boolean key throws NullPointerException
     * on unboxing. "admobLayoutId" wins when both layout keys are present.
     */
    private void checkLocalExtras(Map<String, Object> localExtras) {
        if (localExtras != null) {
            if (localExtras.containsKey("admobLayoutId")) {
                AD_LAYOUT_ID = (int) localExtras.get("admobLayoutId");
            } else if (localExtras.containsKey("LayoutId")) {
                AD_LAYOUT_ID = (int) localExtras.get("LayoutId");
            }

            if (localExtras.containsKey("adWidth")) {
                width = (int) localExtras.get("adWidth");
            }
            if (localExtras.containsKey("adHeight")) {
                height = (int) localExtras.get("adHeight");
            }
            if (localExtras.containsKey("adChoicePosition")) {
                AD_CHOICE_POSITION = (int) localExtras.get("adChoicePosition");
            }

            if (localExtras.containsKey("adLoadCover")) {
                loadCover = (boolean) localExtras.get("adLoadCover");
            }

            if (localExtras.containsKey("adMopubId")) {
                mopubAdId = (String) localExtras.get("adMopubId");
            }

            if (localExtras.containsKey("metadataLoadListener")) {
                mOnAdMetadataLoadListener = (AdMarker) localExtras.get("metadataLoadListener");
            }

            if (localExtras.containsKey("coverSizeListener")) {
                coverSizeChangeListener = (ImageRenderer) localExtras.get("coverSizeListener");
            }

        }
    }

    /**
     * Nulling context and uiHandler is what makes the posted Runnables and the ad-loaded callbacks
     * skip their work after invalidation.
     */
    @Override
    protected void onInvalidate() {
        if (adView != null) {
            Views.removeFromParent(adView);
            adView = null;
        }
        if (customAdmobNativeAd != null) {
            customAdmobNativeAd.recycle();
        }

        customAdmobNativeAd = null;
        context = null;
        uiHandler = null;
    }

    /**
     * One listener serves both ad formats and the general ad events. Returning URLs for image
     * assets means the SDK supplies no decoded images here; the bitmaps reach this class only
     * through AdmobNativeAd's loadIcon or loadImages.
     */
    private void loadAd(Context context, String id) {

        AdmobAdvancedNativeAdListener listener = new AdmobAdvancedNativeAdListener();
        // Example: the unset value -1, or 7, becomes placement 1, while 2 is kept as 2.
        int choicePlacement = AD_CHOICE_POSITION;

        // Only placements 0..3 are valid; anything else falls back to 1
        switch (AD_CHOICE_POSITION) {
            case 0:
            case 1:
            case 2:
            case 3:
                break;
            default:
                choicePlacement = 1;
                break;
        }

        AdLoader adLoader = new AdLoader.Builder(context, id)
                .forAppInstallAd(listener)
                .forContentAd(listener)
                .withAdListener(listener)
                .withNativeAdOptions(
                        new NativeAdOptions.Builder()
                                .setReturnUrlsForImageAssets(true)
                                .setRequestMultipleImages(false)
                                .setAdChoicesPlacement(choicePlacement)
                                .setImageOrientation(NativeAdOptions.ORIENTATION_LANDSCAPE)
                                .build()
                )
                .build();

        // Default request, with no targeting or test-device settings.
        AdRequest adRequest = new AdRequest.Builder().build();
        adLoader.loadAd(adRequest);
    }

    /**
     * Returns null when there is no wrapped ad, no context, neither ad kind, a failed inflation,
     * or an exception while binding. It creates views, so it is called only from the Runnable
     * posted to uiHandler.
     */
    final NativeAdView loadAdmobNativeAdView() {

        NativeAdView result = null;
        if (customAdmobNativeAd != null) {

            if (context != null && (customAdmobNativeAd.getInstallAd() != null || customAdmobNativeAd.getContentAd() != null)) {

                // The install ad takes precedence when both are present, and the view type decides
                // which branch binds assets below.
                adView = customAdmobNativeAd.getInstallAd() != null ? new NativeAppInstallAdView(context) : new NativeContentAdView(context);

                View adLayout = null;
                try {
                    // Passing adView with attachToRoot false only resolves layout params. The
                    // layout is attached later with the explicit width and height.
                    adLayout = LayoutInflater.from(context).inflate(AD_LAYOUT_ID, adView, false);
                    if (adLayout == null) {
                        return null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;

                }

                TextView title = (TextView) adLayout.findViewById(R.id.ad_title);
                TextView desc = (TextView) adLayout.findViewById(R.id.ad_body);
                View calltoaction = adLayout.findViewById(R.id.ad_action);
                ImageView logoView = (ImageView) adLayout.findViewById(R.id.ad_icon);
                ImageView coverImgView = (ImageView) adLayout.findViewById(R.id.ad_cover);
                ImageView adChoiceImageView = (ImageView) adLayout.findViewById(R.id.ad_choices);
                // The ad-choices slot is shown for both ad kinds when the layout has one.
                if (adChoiceImageView != null) {
                    adChoiceImageView.setVisibility(View.VISIBLE);
                }

                try {
                    if (title != null) {
                        title.setText(customAdmobNativeAd.getHeadline());
                    }
                    if (desc != null) {
                        desc.setText(customAdmobNativeAd.getBody());
                    }

                    // Text is set only when the action view is a TextView. Other view types keep
                    // their own content.
                    if (calltoaction != null) {
                        if (calltoaction instanceof TextView) {
                            ((TextView) calltoaction).setText(customAdmobNativeAd.getCallToAction());
                        }

                    }
                    // Each call inflates fresh views, so visibility simply follows whether a
                    // usable bitmap exists. A null or recycled icon hides the view.
                    if (logoView != null) {
                        Bitmap adLogo = customAdmobNativeAd.getIconBitmap();
                        if (adLogo != null && !adLogo.isRecycled()) {
                            logoView.setImageBitmap(adLogo);
                            if (logoView.getVisibility() != View.VISIBLE) {
                                logoView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (logoView.getVisibility() == View.VISIBLE) {
                                logoView.setVisibility(View.GONE);
                            }
                        }
                    }

                    if (coverImgView != null) {
                        Bitmap adCover = customAdmobNativeAd.getImageBitmap();
                        if (adCover != null && !adCover.isRecycled()) {
                            // Gets the bitmap's pixel size before display. For example, a 1200x628
                            // cover calls render(coverImgView, 1200, 628), after which the bitmap
                            // is set.
                            if (coverSizeChangeListener != null) {
                                coverSizeChangeListener.render(coverImgView, adCover.getWidth(), adCover.getHeight());
                            }
                            coverImgView.setImageBitmap(adCover);
                            if (coverImgView.getVisibility() != View.VISIBLE) {
                                coverImgView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (coverImgView.getVisibility() == View.VISIBLE) {
                                coverImgView.setVisibility(View.GONE);
                            }
                        }
                    }


                    // Registering asset views with the SDK's native ad view is how the SDK
                    // attributes clicks to them. The whole inflated layout is registered as the
                    // call-to-action, so a tap anywhere counts as one. Content ads take the icon
                    // as the logo, and install ads take it as the icon.
                    if (adView instanceof NativeContentAdView) {
                        NativeContentAdView adContentView = ((NativeContentAdView) adView);
                        if (title != null) {
                            adContentView.setHeadlineView(title);
                        }
                        if (desc != null) {
                            adContentView.setBodyView(desc);
                        }
                        adContentView.setCallToActionView(adLayout);
                        if (logoView != null) {
                            adContentView.setLogoView(logoView);
                        }
                        // setNativeAd is called only after all asset views are registered.
                        adView.setNativeAd(customAdmobNativeAd.getContentAd());
                    } else {
                        NativeAppInstallAdView adInstallView = ((NativeAppInstallAdView) adView);
                        if (title != null) {
                            adInstallView.setHeadlineView(title);
                        }
                        if (desc != null) {
                            adInstallView.setBodyView(desc);
                        }
                        adInstallView.setCallToActionView(adLayout);
                        if (logoView != null) {
                            adInstallView.setIconView(logoView);
                        }
                        adView.setNativeAd(customAdmobNativeAd.getInstallAd());
                    }

                    // Example: width -1 with a 100px height gives a layout that fills the parent's
                    // width and is 100 pixels tall.
                    adView.addView(adLayout, new FrameLayout.LayoutParams(width, height));
                    result = adView;
                } catch (Exception e) {

                }
            }


        }

        return result;
    }

    /**
     * Receives the SDK's per-format load callbacks, failures and leave-app events, plus
     * AdmobNativeAd's image-load results, and forwards outcomes to mBannerListener.
     */
    class AdmobAdvancedNativeAdListener extends AdListener implements AdmobNativeAd.ImageLoadListener,
            NativeAppInstallAd.OnAppInstallAdLoadedListener, NativeContentAd.OnContentAdLoadedListener {

        private AdmobAdvancedNativeAdListener() {
        }

        /**
         * Posts to the main thread, then re-checks uiHandler and context inside the Runnable,
         * because onInvalidate may clear them between post and run.
         */
        @Override
        public void loadSuccess(final AdmobNativeAd customNativeAd) {
            if (uiHandler != null && context != null) {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (uiHandler == null || context == null) {
                            return;
                        }
                        NativeAdView banner = loadAdmobNativeAdView();

                        if (banner != null) {
                            // This registration is what makes a later loadBanner with the same id
                            // fail with no fill.
                            if (mopubAdId != null) {
                                CallbackRegistry.getInstance().register(mopubAdId, AdManager.AdType.ADMOB_NATIVE);
                            }

                            if (mOnAdMetadataLoadListener != null) {
                                AdMarker metadataListener = mOnAdMetadataLoadListener;
                            }
                            if (mBannerListener != null) {
                                mBannerListener.onBannerLoaded(banner);
                            }

                        } else {
                            if (mOnAdMetadataLoadListener != null) {
                                AdMarker metadataListener = mOnAdMetadataLoadListener;
                            }
                            if (mBannerListener != null) {
                                mBannerListener.onBannerFailed(MoPubErrorCode.INTERNAL_ERROR);
                            }
                        }
                    }
                });

            }
        }

        /**
         * An image-load failure after a successful ad load is reported as INTERNAL_ERROR, while a
         * failed ad request gives NETWORK_NO_FILL.
         */
        @Override
        public void loadFailed(final AdmobNativeAd customNativeAd) {
            if (uiHandler != null && context != null) {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (uiHandler == null || context == null) {
                            return;
                        }
                        if (mOnAdMetadataLoadListener != null) {
                            AdMarker metadataListener = mOnAdMetadataLoadListener;
                        }
                        if (mBannerListener != null) {
                            mBannerListener.onBannerFailed(MoPubErrorCode.INTERNAL_ERROR);
                        }
                    }
                });

            }
        }

        /**
         * Runs directly rather than through uiHandler. Every error code maps to NETWORK_NO_FILL.
         */
        @Override
        public void onAdFailedToLoad(int errorCode) {
            if (mOnAdMetadataLoadListener != null) {
                AdMarker metadataListener = mOnAdMetadataLoadListener;
            }
            if (mBannerListener != null) {
                mBannerListener.onBannerFailed(MoPubErrorCode.NETWORK_NO_FILL);
            }

        }

        /**
         * Success is reported only after images load, through loadSuccess, so nothing happens
         * here.
         */
        @Override
        public void onAdLoaded() {

        }

        @Override
        public void onAdOpened() {

        }

        /**
         * Lets MoPub record that a click took the user out of the app.
         */
        @Override
        public void onAdLeftApplication() {
            if (mBannerListener != null) {
                mBannerListener.onLeaveApplication();
            }
        }


        /**
         * Replaces any earlier wrapped ad. Passing this routes the image result to loadSuccess or
         * loadFailed. Results that arrive after onInvalidate are dropped.
         */
        @Override
        public void onAppInstallAdLoaded(final NativeAppInstallAd appInstallAd) {
            if (uiHandler != null && context != null) {
                customAdmobNativeAd = new AdmobNativeAd(context, appInstallAd);

                if (loadCover) {
                    customAdmobNativeAd.loadImages(loadCover, this);
                } else {
                    customAdmobNativeAd.loadIcon(this);
                }
            }
        }

        /**
         * Same flow as for install ads. The content ad is wrapped, so loadAdmobNativeAdView builds
         * a NativeContentAdView.
         */
        @Override
        public void onContentAdLoaded(final NativeContentAd contentAd) {
            if (uiHandler != null && context != null) {
                customAdmobNativeAd = new AdmobNativeAd(context, contentAd);

                if (loadCover) {
                    customAdmobNativeAd.loadImages(loadCover, this);
                } else {
                    customAdmobNativeAd.loadIcon(this);
                }
            }
        }
    }
}
