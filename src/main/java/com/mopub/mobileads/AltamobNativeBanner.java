/*
 * Serves a MoPub custom banner from the Altamob native loader. loadBanner first checks config, SDK
 * state and the callback registry, then reads layout and sizing overrides from the local extras
 * and starts NativeAdLoader with the placement id from the server extras. The loader answers
 * through the inner listener, which stores the result and posts to a main-looper Handler. On the
 * main thread, loadNativeAdView inflates the layout, fills its text and images and hands the view
 * to MoPub. onInvalidate nulls context and uiHandler, and every queued runnable checks both before
 * doing any work.
 */
package com.mopub.mobileads;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cc.promote.AdManager;
import com.cc.promote.R;
import com.cc.promote.altamob.NativeAdLoader;
import com.cc.promote.altamob.NativeAdResult;
import com.cc.promote.callback.AdMarker;
import com.cc.promote.callback.CallbackRegistry;
import com.cc.promote.callback.ImageRenderer;
import com.cc.promote.config.ConfigStore;
import com.cc.promote.utils.AdLog;
import com.cc.promote.utils.DensityUtils;
import com.facebook.ads.AdChoicesView;
import com.mobi.sdk.AD;
import com.mobi.sdk.AdSource;
import com.mopub.common.util.Views;

import java.util.Map;

/**
 * Banner for MoPub to load Native Ad from {AD}
 */

public class AltamobNativeBanner extends CustomEventBanner {
    /**
     * Server-extras key whose value is the placement id passed to the loader; a null or empty
     * value fails with ADAPTER_CONFIGURATION_ERROR.
     */
    public static final String PLACEMENT_ID_KEY = "altamob_id";
    /**
     * Layout inflated for the banner, replaceable from the local extras; views with the ad_title,
     * ad_description, ad_action, ad_icon and ad_cover ids are filled if present, and any of them
     * may be absent.
     */
    public int AD_LAYOUT_ID = R.layout.ad_native_banner;
    /**
     * Corner for the AdChoices view: -1 and 1 give top right, 0 top left, 2 bottom right, 3 bottom
     * left; any other value leaves FrameLayout's default placement.
     */
    public int AD_CHOICE_POSITION = -1;

    /**
     * Both are set in loadBanner and nulled in onInvalidate; the listener and its posted runnables
     * test both, so work queued before invalidation does nothing.
     */
    Context context;
    Handler uiHandler;

    private NativeAdLoader mNativeAd;
    /**
     * Result delivered to update; read by loadNativeAdView and gaAdInfo, and released in
     * onInvalidate.
     */
    private NativeAdResult mNativeAdData;
    AdMarker mOnAdMetadataLoadListener;

    private ImageRenderer coverSizeChangeListener;

    CustomEventBannerListener mBannerListener;
    /**
     * -1 equals ViewGroup.LayoutParams.MATCH_PARENT, so without an adWidth extra the inflated
     * layout fills the frame's width; height is replaced with 50 dp in pixels in loadBanner.
     */
    private int width = -1;
    private int height = -1;
    private boolean loadCover;
    /**
     * Key under which a successful fill is recorded in CallbackRegistry; when null, both the
     * record and the repeat check are skipped.
     */
    String mopubAdId = null;

    @Override
    protected void loadBanner(Context context,
                              CustomEventBannerListener customEventBannerListener,
                              Map<String, Object> localExtras,
                              Map<String, String> serverExtras) {

        this.context = context;
        mBannerListener = customEventBannerListener;

        // A disabled config fails before the SDK is initialised or any extra is read.
        if (!ConfigStore.isAltamobEnabled(context)) {
            mBannerListener.onBannerFailed(MoPubErrorCode.NETWORK_NO_FILL);
            return;
        }

        NativeAdLoader.initSdk(context);
        // The default height is set before checkLocalExtras, so an adHeight extra overrides it.
        height = DensityUtils.dp2px(context, 50.0F);
        // Runs outside the try below, so a wrongly typed local extra throws out of loadBanner
        // instead of being reported as a failure.
        checkLocalExtras(localExtras);

        // Reports no fill when the SDK is still not initialised after initSdk, or when the
        // registry already maps this MoPub id to ALTAMOB. update records that mapping after each
        // built banner, so while it stays, the same id is not filled by this network again.
        if (!NativeAdLoader.isSdkInitialized() || (mopubAdId != null && CallbackRegistry.getInstance().getCallback(mopubAdId) == AdManager.AdType.ALTAMOB)) {
            mBannerListener.onBannerFailed(MoPubErrorCode.NETWORK_NO_FILL);
            return;
        }

        // A null or empty placement id is treated as a configuration error rather than no fill.
        if (!serverExtrasAreValid(serverExtras)) {
            mBannerListener.onBannerFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
            return;
        }
        String placementId = serverExtras.get(PLACEMENT_ID_KEY);
        if (context != null) {
            // Main-looper handler through which the listener posts all view work and MoPub
            // callbacks; with no context no handler exists and the listener's guards drop every
            // result.
            uiHandler = new Handler(context.getMainLooper());
        }
        // Any Throwable raised while starting the load is reported as no fill.
        try {
            loadAd(context, placementId);
        } catch (Throwable e) {
            e.printStackTrace();
            mBannerListener.onBannerFailed(MoPubErrorCode.NETWORK_NO_FILL);
        }
    }

    /**
     * Copies optional overrides into fields, and a missing key keeps the current value;
     * altamobLayoutId wins over the shared LayoutId key. Values are cast unchecked, so a wrong
     * type throws ClassCastException and a null under an int or boolean key throws on unboxing.
     */
    private void checkLocalExtras(Map<String, Object> localExtras) {
        if (localExtras != null) {
            if (localExtras.containsKey("altamobLayoutId")) {
                AD_LAYOUT_ID = (Integer) localExtras.get("altamobLayoutId");
            } else if (localExtras.containsKey("LayoutId")) {
                AD_LAYOUT_ID = (Integer) localExtras.get("LayoutId");
            }
            if (localExtras.containsKey("adWidth")) {
                width = (Integer) localExtras.get("adWidth");
            }
            if (localExtras.containsKey("adHeight")) {
                height = (Integer) localExtras.get("adHeight");
            }
            if (localExtras.containsKey("adChoicePosition")) {
                AD_CHOICE_POSITION = (Integer) localExtras.get("adChoicePosition");
            }
            if (localExtras.containsKey("adLoadCover")) {
                loadCover = (Boolean) localExtras.get("adLoadCover");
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
     * A new loader is made on every call; the listener is its only route back into this banner,
     * and loadCover is passed through unchanged.
     */
    private void loadAd(Context context, String placementId) {
        AltamobNativeBannerAdListener mAdListener = new AltamobNativeBannerAdListener();
        mNativeAd = new NativeAdLoader();
        mNativeAd.loadAd(context, placementId, mAdListener, loadCover);
    }


    private boolean localExtrasAreValid(final Map<String, Object> localExtras) {
        final Object adWidth = localExtras.get("com_mopub_ad_width");
        final Object adHeight = localExtras.get("com_mopub_ad_height");
        return adWidth instanceof Integer && adHeight instanceof Integer;
    }

    @Override
    protected void onInvalidate() {
        // Detaches the built frame from whatever parent MoPub added it to.
        if (nativeAdView != null) {
            Views.removeFromParent(nativeAdView);
            nativeAdView = null;
        }
        // The ad data is released only when a loader and a result both exist; the loader itself is
        // just dropped.
        if (mNativeAd != null && mNativeAdData != null) {
            NativeAdLoader.release(mNativeAdData);
            mNativeAdData = null;
        }
        mNativeAd = null;
        // Nulling these disarms the guards in update, loadFailed and their runnables, so late or
        // already queued results are ignored.
        context = null;
        uiHandler = null;
    }

    /**
     * Receives loader events, which may arrive off the main thread, and moves all view building
     * and MoPub success or failure calls onto uiHandler.
     */
    class AltamobNativeBannerAdListener implements NativeAdLoader.NativeAdListener {

        private AltamobNativeBannerAdListener() {
        }

        @Override
        public void update(final NativeAdResult data) {
            // The data is stored and logged on the calling thread before posting; a result
            // arriving after onInvalidate is dropped entirely.
            if (uiHandler != null && context != null) {
                mNativeAdData = data;
                gaAdInfo();
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again because onInvalidate may run between the post and the run.
                        if (uiHandler != null && context != null) {
                            // A null view, from missing data, failed inflation or an exception
                            // while binding, becomes INTERNAL_ERROR below.
                            View bannerView = loadNativeAdView();
                            if (bannerView != null) {
                                if (mopubAdId != null) {
                                    // Recorded only after a view was built; this is the mapping
                                    // the repeat check in loadBanner looks for.
                                    CallbackRegistry.getInstance().register(mopubAdId, AdManager.AdType.ALTAMOB);
                                }
                                if (mOnAdMetadataLoadListener != null) {
                                    AdMarker metadataLoadListener = mOnAdMetadataLoadListener;
                                }
                                if (mBannerListener != null) {
                                    mBannerListener.onBannerLoaded(bannerView);
                                }
                            } else {
                                if (mOnAdMetadataLoadListener != null) {
                                    AdMarker metadataLoadListener = mOnAdMetadataLoadListener;
                                }
                                if (mBannerListener != null) {
                                    mBannerListener.onBannerFailed(MoPubErrorCode.INTERNAL_ERROR);
                                }
                            }
                        }
                    }
                });
            }
        }

        @Override
        public void loadFailed() {
            if (uiHandler != null && context != null) {
                // Failure is posted to the main thread so MoPub receives both outcomes on the same
                // thread.
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (uiHandler != null && context != null) {
                            if (mOnAdMetadataLoadListener != null) {
                                AdMarker metadataLoadListener = mOnAdMetadataLoadListener;
                            }
                            if (mBannerListener != null) {
                                mBannerListener.onBannerFailed(MoPubErrorCode.INTERNAL_ERROR);
                            }
                        }
                    }
                });
            }
        }

        @Override
        public void onShowed() {
        }

        @Override
        public void onClicked() {
            // Forwards the loader's click to MoPub; this is the only click path, since the whole
            // container is registered with the ad.
            if (mBannerListener != null) {
                mBannerListener.onBannerClicked();
            }
        }
    }

    private boolean serverExtrasAreValid(final Map<String, String> serverExtras) {
        // For example, an altamob_id of "" fails the length test; a null map throws here.
        final String placementId = serverExtras.get(PLACEMENT_ID_KEY);
        return placementId != null && placementId.length() > 0;
    }

    private FrameLayout nativeAdView;
    /**
     * Builds the banner on the main thread: a FrameLayout holding the inflated layout at width by
     * height, plus an AdChoices view for Facebook-sourced ads. Returns null when data or context
     * is missing, when inflation fails, or when binding throws. The frame is kept in nativeAdView
     * so onInvalidate can detach it.
     */
    final View loadNativeAdView() {
        View mContainerView;
        if (mNativeAdData == null || mNativeAdData.nativeAd == null || context == null) {
            return null;
        }
        AD nativeAd = mNativeAdData.ad;
        nativeAdView = new FrameLayout(context);
        try {
            // Inflated with no parent, so the root's own layout params are dropped and the
            // explicit width and height below apply.
            mContainerView = LayoutInflater.from(context).inflate(AD_LAYOUT_ID, null, false);
        } catch (Exception exc) {
            exc.printStackTrace();
            mContainerView = null;
        }
        if (mContainerView == null) {
            return null;
        }

        try {
            TextView title = (TextView) mContainerView.findViewById(R.id.ad_title);
            TextView description = (TextView) mContainerView.findViewById(R.id.ad_description);
            View callToAction = mContainerView.findViewById(R.id.ad_action);
            ImageView icon = (ImageView) mContainerView.findViewById(R.id.ad_icon);
            ImageView coverImage = (ImageView) mContainerView.findViewById(R.id.ad_cover);

            if (title != null) {
                title.setText(nativeAd.getTitle());
            }
            if (description != null) {
                description.setText(nativeAd.getDesc());
            }
            // Only a TextView action gets the fixed call-to-action string; other view types keep
            // what the layout gives them.
            if (callToAction != null && callToAction instanceof TextView) {
                ((TextView) callToAction).setText(context.getString(R.string.ad_call_to_action));
            }
            if (icon != null) {
                Bitmap iconBitmap = mNativeAdData.iconBitmap;
                // A recycled bitmap would throw when drawn, so it is treated like a missing one
                // and the icon is hidden.
                if (iconBitmap != null && !iconBitmap.isRecycled()) {
                    icon.setImageBitmap(iconBitmap);
                    if (icon.getVisibility() != View.VISIBLE) {
                        icon.setVisibility(View.VISIBLE);
                    }
                } else {
                    icon.setVisibility(View.GONE);
                }
            }

            if (coverImage != null) {
                Bitmap coverBitmap = mNativeAdData.coverBitmap;
                if (coverBitmap != null && !coverBitmap.isRecycled()) {
                    // The renderer receives the cover view and the bitmap's pixel size before the
                    // image is set.
                    if (coverSizeChangeListener != null) {
                        coverSizeChangeListener.render(coverImage, coverBitmap.getWidth(), coverBitmap.getHeight());
                    }
                    coverImage.setImageBitmap(coverBitmap);
                    if (coverImage.getVisibility() != View.VISIBLE) {
                        coverImage.setVisibility(View.VISIBLE);
                    }
                } else {
                    coverImage.setVisibility(View.GONE);
                }
            }

            nativeAdView.addView(mContainerView, new FrameLayout.LayoutParams(width, height));

            // AdChoices is added only for Facebook-sourced ads, built from the meta-native object
            // the loader returns for this ad.
            if (nativeAd.getAdSource().equals(AdSource.FACEBOOK)) {
                AdChoicesView adChoicesView = new AdChoicesView(context, mNativeAdData.nativeAd.getMetaNatived(nativeAd), true);
                // 20 dp wide with wrapped height; the switch below picks the corner.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DensityUtils.dp2px(context, 20.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
                switch (AD_CHOICE_POSITION) {
                    case -1:
                    case 1: // TOP_RIGHT
                        layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
                        break;
                    case 0: // TOP_LEFT
                        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
                        break;
                    case 2: // BOTTOM_RIGHT
                        layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                        break;
                    case 3: // BOTTOM_LEFT
                        layoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
                        break;
                    default:
                        break;
                }
                nativeAdView.addView(adChoicesView, layoutParams);
            }

            // The whole inflated layout, not selected children, is registered with the loader for
            // interaction.
            mNativeAdData.nativeAd.registerViewForInteraction(mNativeAdData.ad, mContainerView);
            return nativeAdView;
        }catch (Exception exc){
            exc.printStackTrace();
        }
        return null;
    }

    /**
     * Logs the ad's package name, or its title when the package name is empty, through AdLog. It
     * runs once per update before the view is built, so it also counts results whose view later
     * fails.
     */
    private void gaAdInfo() {
        if (mNativeAdData != null && mNativeAdData.ad != null) {
            AD mNativeAd = mNativeAdData.ad;
            if (!TextUtils.isEmpty(mNativeAd.getPackage_name())) {
                AdLog.init();
                AdLog.record(context, mNativeAd.getPackage_name());
            } else {
                AdLog.init();
                AdLog.record(context, mNativeAd.getTitle());
            }
        }
    }
}
