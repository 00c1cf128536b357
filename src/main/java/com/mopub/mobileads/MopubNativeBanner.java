/*
 * Fills a banner slot with a MoPub native ad. loadBanner reads its settings from the local extras,
 * then may decline at once or start an asynchronous MoPubNative request. The request answers
 * through onNativeLoad or onNativeFail. On success, loadMopubNativeView builds a FrameLayout
 * wrapper around the inflated layout and adds a choices icon. The ad renders into the wrapper, and
 * the wrapper goes back to the banner listener. CallbackRegistry records MOPUB_NATIVE for the
 * configured MoPub id, so the next load for that id reports NETWORK_NO_FILL instead of repeating
 * this ad type.
 */
package com.mopub.mobileads;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cc.promote.AdManager.AdType;
import com.cc.promote.R;
import com.cc.promote.callback.CallbackRegistry;
import com.cc.promote.callback.ImageRenderer;
import com.cc.promote.utils.DensityUtils;
import com.mopub.common.util.Views;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.RequestParameters;
import com.mopub.nativeads.ViewBinder;

import java.util.EnumSet;
import java.util.Map;

/**
 * Banner custom event that shows a MoPub native ad inside a banner slot.
 */
public class MopubNativeBanner extends CustomEventBanner implements MoPubNative.MoPubNativeNetworkListener,
        NativeAd.MoPubNativeEventListener {


    /*
     * Key of the ad unit id in the serverExtras
     */
    public static final String AD_UNIT_ID_KEY = "adUnitID";
    /**
     * Layout inflated for the ad. It can be replaced through the "mopubLayoutId" or "LayoutId"
     * local extra.
     */
    public int AD_LAYOUT_ID = R.layout.ad_native_banner;
    /**
     * Corner of the choices icon: 0 top-left, 1 top-right, 2 bottom-right, 3 bottom-left. -1 (the
     * default) means top-right, and any other value leaves the gravity unset.
     */
    public int AD_CHOICE_POSITION = -1;
    private CustomEventBannerListener mBannerListener;
    private ViewGroup mNativeAdViewWrapper;
    private NativeAd mNativeAd;
    private MoPubNative moPubNative;
    private Context context;
    /**
     * Width -1 equals MATCH_PARENT in the layout params below. Height gets a 50dp default in
     * loadBanner.
     */
    private int width = -1;
    private int height = -1;
    private boolean loadCover = false;
    private String mopubAdId = null;
    private ImageRenderer coverSizeChangeListener;


    @Override
    protected void loadBanner(final Context context,
                    final CustomEventBannerListener customEventBannerListener,
                    final Map<String, Object> localExtras,
                    final Map<String, String> serverExtras) {

        mBannerListener = customEventBannerListener;
        this.context = context;
        // The default height is set before the extras are read, so an "adHeight" extra overrides
        // it. For example, on a density of 2 the default is 100px.
        height = DensityUtils.dpToPx(context, 50);
        checkLocalExtras(localExtras);
        // Pass when the last ad shown for this MoPub id was a MoPub native ad
        if (mopubAdId != null) {
            AdType type = CallbackRegistry.getInstance().getCallback(mopubAdId);
            if (type == AdType.MOPUB_NATIVE) {
                mBannerListener.onBannerFailed(MoPubErrorCode.NETWORK_NO_FILL);
                return;
            }
        }
        // A null serverExtras is treated like a missing id and fails as a configuration error.
        String adUnitId = null;
        if (serverExtras != null) {
            adUnitId = serverExtras.get(AD_UNIT_ID_KEY);
        }

        if (TextUtils.isEmpty(adUnitId)) {
            mBannerListener.onBannerFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
            return;
        }

        // Anything thrown while the loader is built or the request is sent is reported as
        // NETWORK_NO_FILL rather than propagated.
        try {
            loadAd(context, adUnitId);
        } catch (Throwable t) {
            t.printStackTrace();
            mBannerListener.onBannerFailed(MoPubErrorCode.NETWORK_NO_FILL);
        }

    }


    private void loadAd(Context context, String adUnitId) {
        // The loader reports back to this object through onNativeLoad and onNativeFail.
        moPubNative = new MoPubNative(context, adUnitId, this);
        // The native custom events read the cover choice from their local extras.
        moPubNative.setLocalExtras(java.util.Collections.<String, Object>singletonMap("adLoadCover", loadCover));
        EnumSet<RequestParameters.NativeAdAsset> desiredAssets;
        ViewBinder viewBinder;
        // With a cover, MAIN_IMAGE is requested and bound to ad_cover. Without one, neither
        // happens, so the layout's cover view is left untouched by the renderer.
        if (loadCover) {
            desiredAssets = EnumSet.of(RequestParameters.NativeAdAsset.TITLE,
                    RequestParameters.NativeAdAsset.TEXT,
                    RequestParameters.NativeAdAsset.MAIN_IMAGE,
                    RequestParameters.NativeAdAsset.ICON_IMAGE,
                    RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT);
            viewBinder = new ViewBinder.Builder(AD_LAYOUT_ID)
                    .titleId(R.id.ad_title)
                    .textId(R.id.ad_description)
                    .mainImageId(R.id.ad_cover)
                    .callToActionId(R.id.ad_action)
                    .iconImageId(R.id.ad_icon)
                    .privacyInformationIconImageId(R.id.ad_choices)
                    .build();
        } else {
            desiredAssets = EnumSet.of(RequestParameters.NativeAdAsset.TITLE,
                    RequestParameters.NativeAdAsset.TEXT,
                    RequestParameters.NativeAdAsset.ICON_IMAGE,
                    RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT);
            viewBinder = new ViewBinder.Builder(AD_LAYOUT_ID)
                    .titleId(R.id.ad_title)
                    .textId(R.id.ad_description)
                    .callToActionId(R.id.ad_action)
                    .iconImageId(R.id.ad_icon)
                    .privacyInformationIconImageId(R.id.ad_choices)
                    .build();
        }
        // Create a renderer that binds the ad's assets to the views of the layout.
        MoPubStaticNativeAdRenderer renderer =
                new MoPubStaticNativeAdRenderer(viewBinder);

        // Set the renderer on your loader instance
        moPubNative.registerAdRenderer(renderer);
        final RequestParameters requestParameters = new RequestParameters.Builder()
                .desiredAssets(desiredAssets)
                .build();

        // Asynchronous: loadBanner returns before any result, which arrives later through the
        // listener methods.
        moPubNative.makeRequest(requestParameters);
    }

    /**
     * Removes the ad view and destroys the native ad and its loader.
     */

    @Override
    // Called when the banner is invalidated
    protected void onInvalidate() {
        // The wrapper is removed before the ad and the loader are destroyed, so nothing stays
        // attached to a parent. Both null checks cover a banner that is invalidated before any ad
        // arrived.
        Views.removeFromParent(mNativeAdViewWrapper);
        if (mNativeAd != null) {
            mNativeAd.destroy();
        }

        if (moPubNative != null) {
            moPubNative.destroy();
        }
    }

    /**
     * Each key is applied only when present, so absent keys keep the defaults. "mopubLayoutId"
     * takes precedence over "LayoutId" when both are given. The values are cast directly, so each
     * must have the type named in the cast.
     */
    private void checkLocalExtras(Map<String, Object> localExtras) {
        if (localExtras != null) {
            if (localExtras.containsKey("mopubLayoutId")) {
                AD_LAYOUT_ID = (Integer) localExtras.get("mopubLayoutId");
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
            if (localExtras.containsKey("coverSizeListener")) {
                coverSizeChangeListener = (ImageRenderer) localExtras.get("coverSizeListener");
            }
        }
    }


    @Override
    public void onNativeLoad(NativeAd nativeAd) {
        // The event listener is set before the view is built so that impression and click events
        // from prepare reach this object.
        nativeAd.setMoPubNativeEventListener(this);
        mNativeAd = nativeAd;

        View nativeView = loadMopubNativeView();

        if (mBannerListener != null) {
            if (nativeView != null) {
                if (mopubAdId != null) {
                    // This is read back by the check at the start of loadBanner, which makes the
                    // following request for the same id decline.
                    CallbackRegistry.getInstance().register(mopubAdId, AdType.MOPUB_NATIVE);
                }
                // mNativeAdViewWrapper is the object that loadMopubNativeView just returned.
                mBannerListener.onBannerLoaded(mNativeAdViewWrapper);
            } else {
                if (mBannerListener != null) {
                    mBannerListener.onBannerFailed(MoPubErrorCode.UNSPECIFIED);
                }
            }
        }
    }

    private View loadMopubNativeView() {
        try {
            // The wrapper is created first. If inflation fails, it is left empty and null is
            // returned, so onNativeLoad reports UNSPECIFIED.
            mNativeAdViewWrapper = new FrameLayout(context);
            View nativeView = null;
            try {
                nativeView = LayoutInflater.from(context).inflate(AD_LAYOUT_ID, null, false);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (nativeView == null) {
                return null;
            }
            ImageView adView = (ImageView) nativeView.findViewById(R.id.ad_flag);
            if (adView != null) {
                adView.setVisibility(View.VISIBLE);
            }
            // The inflated layout takes the configured size inside the wrapper, for example
            // MATCH_PARENT by 50dp with no extras.
            mNativeAdViewWrapper.addView(nativeView, new FrameLayout.LayoutParams(width, height));

            // The added icon carries the id that the view binder uses for the privacy information
            // icon, so the renderer can find it inside the wrapper.
            ImageView adChoiceView = new ImageView(context);
            adChoiceView.setId(R.id.ad_choices);
            FrameLayout.LayoutParams adChoiceParams = new FrameLayout.LayoutParams(
                    DensityUtils.dpToPx(context, 30),
                    DensityUtils.dpToPx(context, 30));

            // Example: AD_CHOICE_POSITION 2 puts the icon at the bottom-right, and 7 matches no
            // case, so the icon keeps the default FrameLayout placement.
            switch (AD_CHOICE_POSITION) {
                case 0:
                    adChoiceParams.gravity = Gravity.LEFT | Gravity.TOP;
                    break;
                case 1:
                    adChoiceParams.gravity = Gravity.RIGHT | Gravity.TOP;
                    break;
                case 2:
                    adChoiceParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                    break;
                case 3:
                    adChoiceParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
                    break;
                case -1:
                    adChoiceParams.gravity = Gravity.RIGHT | Gravity.TOP;
                    break;
            }
            // 5dp of padding inside the 30dp box leaves 20dp for the icon image.
            int padding = DensityUtils.dpToPx(context, 5);
            adChoiceView.setPadding(padding, padding, padding, padding);
            mNativeAdViewWrapper.addView(adChoiceView, adChoiceParams);

            // Binds the ad's assets into the wrapper's views, found by the ids in the view binder.
            mNativeAd.renderAdView(mNativeAdViewWrapper);
            if (loadCover) {
                ImageView coverView = (ImageView) nativeView.findViewById(R.id.ad_cover);
                if (coverView != null) {
                    if (coverSizeChangeListener != null) {
                        // The sizes are not known before the image loads, hence -1, -1.
                        coverSizeChangeListener.render(coverView, -1, -1);
                    }
                }
            }
            // Only the inflated layout is prepared, not the wrapper. This view drives onImpression
            // and onClick.
            mNativeAd.prepare(nativeView);
            return mNativeAdViewWrapper;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onNativeFail(NativeErrorCode errorCode) {
        errorCode.toString();
        if (mBannerListener != null) {
            // Every native error code is reported to the banner as UNSPECIFIED.
            mBannerListener.onBannerFailed(MoPubErrorCode.UNSPECIFIED);
        }
    }

    @Override
    public void onImpression(View view) {
        if (mBannerListener != null) {
            // An impression is passed on as a banner expansion.
            mBannerListener.onBannerExpanded();
        }
    }

    @Override
    public void onClick(View view) {
        if (mBannerListener != null) {
            mBannerListener.onBannerClicked();
        }
    }
}
