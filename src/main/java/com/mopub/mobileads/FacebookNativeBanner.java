/*
 * Serves a MoPub custom banner from Facebook native ads fetched by the promote NativeAdLoader.
 * loadBanner reads overrides from the local extras, skips ids that the registry already marks as
 * FAN_NATIVE, and starts a load with the placement id. The inner callback stores the AdResult and
 * posts to a main-looper Handler, where loadFacebookNativeAdView binds the ad, attaches an
 * AdChoices view and registers clickable children. Clicks reach MoPub through the AdListener set
 * on the NativeAd. onInvalidate detaches the view, releases the result and nulls context and
 * uiHandler, which every posted runnable checks first.
 */
package com.mopub.mobileads;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cc.promote.AdManager;
import com.cc.promote.R;
import com.cc.promote.callback.AdMarker;
import com.cc.promote.callback.CallbackRegistry;
import com.cc.promote.callback.ImageRenderer;
import com.cc.promote.nativead.AdResult;
import com.cc.promote.nativead.NativeAdLoader;
import com.cc.promote.utils.DensityUtils;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.mopub.common.util.Views;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Banner for MoPub to load Native Ad from FB
 */
public class FacebookNativeBanner extends CustomEventBanner {
    /**
     * Server-extras key for the placement id; a null or empty value fails with
     * ADAPTER_CONFIGURATION_ERROR.
     */
    public static final String PLACEMENT_ID_KEY = "placement_id";
    /**
     * facebookLayoutId in the local extras wins over the shared LayoutId key; the layout's ad_*
     * views are filled if present, and any may be missing.
     */
    public int AD_LAYOUT_ID = R.layout.ad_native_banner;
    /**
     * -1 and 1 give top right, 0 top left, 2 bottom right, 3 bottom left; other values leave the
     * AdChoices view at FrameLayout's default placement.
     */
    public int AD_CHOICE_POSITION = -1;

    Context context;
    Handler uiHandler;

    private NativeAdLoader mFacebookNative;
    /**
     * Set by the load callback, used on the main thread to build the view, and released in
     * onInvalidate.
     */
    private AdResult mNativeAdData;
    AdMarker mOnAdMetadataLoadListener;

    private ImageRenderer coverSizeChangeListener;

    CustomEventBannerListener mBannerListener;
    /**
     * -1 equals MATCH_PARENT; height is replaced with 50 dp in pixels in loadBanner unless an
     * adHeight extra is given.
     */
    private int width = -1;
    private int height = -1;
    private boolean loadCover = false;
    /**
     * Registry key; a built banner records FAN_NATIVE under it, and the next loadBanner for the
     * same id then reports no fill.
     */
    String mopubAdId = null;

    @Override
    protected void loadBanner(Context context,
                              CustomEventBannerListener customEventBannerListener,
                              Map<String, Object> localExtras,
                              Map<String, String> serverExtras) {
        this.context = context;
        this.mBannerListener = customEventBannerListener;
        // Set before the extras are read, so adHeight overrides it.
        height = DensityUtils.dp2px(context, 50.0F);
        // Outside the try below, so a wrongly typed extra throws instead of failing the banner.
        checkLocalExtras(localExtras);

        // No config or SDK check precedes the load here; only this registry mapping causes an
        // early no-fill.
        if (mopubAdId != null && CallbackRegistry.getInstance().getCallback(mopubAdId) == AdManager.AdType.FAN_NATIVE) {
            mBannerListener.onBannerFailed(MoPubErrorCode.NETWORK_NO_FILL);
            return;
        }

        // A null or empty placement id is reported as a configuration error.
        if (!serverExtrasAreValid(serverExtras)) {
            mBannerListener.onBannerFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
            return;
        }
        String placementId = serverExtras.get(PLACEMENT_ID_KEY);
        if (context != null) {
            // Main-thread handler; all view creation and MoPub success or failure calls are posted
            // through it.
            uiHandler = new Handler(context.getMainLooper());
        }
        // Any Throwable raised while starting the load becomes no fill.
        try {
            loadAd(context, placementId);
        } catch (Throwable e) {
            e.printStackTrace();
            mBannerListener.onBannerFailed(MoPubErrorCode.NETWORK_NO_FILL);
        }
    }

    /**
     * Missing keys keep their defaults. Values are cast unchecked, so a wrong type throws
     * ClassCastException, and a null under adWidth, adHeight, adChoicePosition or adLoadCover
     * throws on unboxing.
     */
    private void checkLocalExtras(Map<String, Object> localExtras) {
        if (localExtras != null) {
            if (localExtras.containsKey("facebookLayoutId")) {
                AD_LAYOUT_ID = (Integer) localExtras.get("facebookLayoutId");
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

    private void loadAd(Context context, String placementId) {
        FacebookNativeBannerAdListener aDListener = new FacebookNativeBannerAdListener();
        mFacebookNative = new NativeAdLoader();
        // The loader gets the application context, while the view is later built with the banner's
        // own context.
        mFacebookNative.load(context.getApplicationContext(), placementId, aDListener, loadCover);
    }

    @Override
    protected void onInvalidate() {
        if (nativeAdView != null) {
            // Detaches the frame from the parent MoPub placed it in.
            Views.removeFromParent(nativeAdView);
            nativeAdView = null;
        }
        // Release needs both a loader and a result; nothing here cancels a running load, and the
        // nulls below only disarm its callbacks.
        if (mFacebookNative != null && mNativeAdData != null) {
            NativeAdLoader.release(mNativeAdData);
            mNativeAdData = null;
        }
        mFacebookNative = null;
        context = null;
        uiHandler = null;
    }

    /**
     * Loader callback, possibly called off the main thread, so it only stores data and posts to
     * uiHandler; clicks arrive instead through the AdListener set while building the view.
     */
    class FacebookNativeBannerAdListener implements NativeAdLoader.LoadCallback {
        private FacebookNativeBannerAdListener() {
        }

        @Override
        public void update(final AdResult data) {
            // Results arriving after onInvalidate are dropped before being stored.
            if (uiHandler != null && context != null) {
                mNativeAdData = data;
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Rechecked because onInvalidate may run between the post and its
                        // execution.
                        if (uiHandler != null && context != null) {
                            View bannerView = loadFacebookNativeAdView();
                            if (bannerView != null) {
                                if (mopubAdId != null) {
                                    // Recorded only when a view was built, so a failed bind leaves
                                    // the id open to another load.
                                    CallbackRegistry.getInstance().register(mopubAdId, AdManager.AdType.FAN_NATIVE);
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
                // Failure is delivered on the main thread, like success.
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
    }

    private boolean serverExtrasAreValid(final Map<String, String> serverExtras) {
        // For example, a placement_id of "" fails the length test; a null map throws here.
        final String placementId = serverExtras.get(PLACEMENT_ID_KEY);
        return placementId != null && placementId.length() > 0;
    }

    private FrameLayout nativeAdView;

    /**
     * Builds the banner on the main thread: a FrameLayout with the inflated layout at width by
     * height and an AdChoices view in the chosen corner. Returns null when the result, its
     * NativeAd or context is missing, when inflation fails, or when any binding step throws;
     * update turns that null into INTERNAL_ERROR.
     */
    final View loadFacebookNativeAdView() {
        View mContainerView;
        if (mNativeAdData == null || mNativeAdData.ad == null || context == null) {
            return null;
        }
        NativeAd nativeAd = mNativeAdData.ad;
        nativeAdView = new FrameLayout(context);
        try {
            // Inflated with no parent, so the explicit width and height below set the layout's
            // size.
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
            // A choices icon in the layout, if present, is always made visible for this network.
            ImageView ad_choicesIcon = (ImageView) mContainerView.findViewById(R.id.ad_choices_icon);
            if (ad_choicesIcon != null) {
                ad_choicesIcon.setVisibility(View.VISIBLE);
            }

            if (title != null) {
                title.setText(nativeAd.getAdTitle());
            }
            if (description != null) {
                description.setText(nativeAd.getAdBody());
            }
            // Only a TextView gets the ad's call-to-action text.
            if (callToAction != null && callToAction instanceof TextView) {
                ((TextView) callToAction).setText(nativeAd.getAdCallToAction());
            }
            if (icon != null) {
                Bitmap iconBitmap = mNativeAdData.icon;
                // Recycled bitmaps are treated as missing and hide the view, since drawing them
                // would throw.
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
                Bitmap coverBitmap = mNativeAdData.cover;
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
            // Set before registration so taps on registered views reach MoPub through onAdClicked;
            // the other three events are ignored.
            nativeAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded(Ad ad) {

                }

                @Override
                public void onError(Ad ad, AdError adError) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }

                @Override
                public void onAdClicked(Ad ad) {
                    if (mBannerListener != null) {
                        mBannerListener.onBannerClicked();
                    }
                }
            });
            nativeAdView.addView(mContainerView, new FrameLayout.LayoutParams(width, height));
            // Always added here, 20 dp wide; as the later child it draws over the layout.
            AdChoicesView adChoicesView = new AdChoicesView(context, nativeAd, true);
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
            // Only the title, icon, cover and action are clickable, not the description or the
            // rest of the layout. Missing views are skipped, so the list can be empty.
            List<View> clickableViews = new ArrayList<>();
            if (title != null) {
                clickableViews.add(title);
            }
            if (icon != null) {
                clickableViews.add(icon);
            }
            if (coverImage != null) {
                clickableViews.add(coverImage);
            }
            if (callToAction != null) {
                clickableViews.add(callToAction);
            }
            // The container is registered as the ad view, with the list limiting which children
            // respond to taps.
            nativeAd.registerViewForInteraction(mContainerView, clickableViews);
            return nativeAdView;
        } catch (Exception exc) {
            exc.printStackTrace();
        }
        return null;
    }
}
