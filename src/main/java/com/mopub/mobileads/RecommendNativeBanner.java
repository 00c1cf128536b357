/*
 * Shows an app chosen at random from the self-ad list held in ConfigStore. fetchRecommend parses
 * the JSON list into a static candidate pool. The pool leaves out apps that are installed, already
 * clicked or without a cover, and it is rebuilt only when empty. Each pick is removed from the
 * pool. loadView inflates the layout, fills in the text right away, and loads the icon and,
 * optionally, the cover on worker threads that post back through uiHandler. A click opens the
 * market link and records the click, which keeps that app out of later rebuilds.
 */
package com.mopub.mobileads;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cc.promote.AdManager.AdType;
import com.cc.promote.R;
import com.cc.promote.callback.CallbackRegistry;
import com.cc.promote.callback.ImageRenderer;
import com.cc.promote.config.ConfigStore;
import com.cc.promote.model.CardAd;
import android.graphics.BitmapFactory;
import com.cc.promote.utils.DensityUtils;
import com.cc.promote.utils.DeviceUtils;
import com.mopub.common.util.Views;

import java.util.ArrayList;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Banner custom event that shows one of the recommended apps from the configured self-ad list.
 */
public class RecommendNativeBanner extends CustomEventBanner {

    /**
     * Shared by every instance, so consecutive banners draw without repeats until the pool is used
     * up and rebuilt.
     */
    private static ArrayList<CardAd> randomList = new ArrayList<>();
    CardAd selfAd;
    Context context;
    public int AD_LAYOUT_ID = R.layout.ad_native_banner;
    CustomEventBannerListener mBannerListener;
    private FrameLayout nativeAdView;
    private int width = -1;
    private int height = -1;
    private boolean loadCover = false;
    private String mopubAdId = null;
    /**
     * Set when the self-ad JSON cannot be parsed. It turns an empty pick into a configuration
     * error instead of a no-fill.
     */
    private boolean selfAdsMalformed = false;
    ImageRenderer coverSizeChangeListener;
    /**
     * Bound to the main looper in loadBanner. The icon thread and CoverLoadTask post their bitmaps
     * through it.
     */
    Handler uiHandler;


    @Override
    protected void loadBanner(final Context context,
                    final CustomEventBannerListener customEventBannerListener,
                    final Map<String, Object> localExtras,
                    final Map<String, String> serverExtras) {

        mBannerListener = customEventBannerListener;
        this.context = context;
        height = DensityUtils.dpToPx(context, 50);
        checkLocalExtras(localExtras);

        // An empty or missing list fails at once, without a handler ever being made.
        String ads = ConfigStore.getSelfAds(context);
        if (TextUtils.isEmpty(ads)) {
            mBannerListener.onBannerFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
        } else {
            if (context != null) {
                uiHandler = new Handler(context.getMainLooper());
            }
            loadRecommend(ads);
        }

    }

    private CardAd fetchRecommend(String ads) {
        // Rebuilding only when the pool is empty means a changed config list takes effect only
        // after the current pool is used up.
        if (randomList.isEmpty()) {
            try {
                JSONArray adArray = new JSONArray(ads);
                for (int i = 0; i < adArray.length(); i++) {
                    JSONObject adObj = adArray.optJSONObject(i);
                    if (adObj == null) {
                        continue;
                    }
                    String adPackage = adObj.optString("package", "");
                    // Example: five entries, two already installed and one with an empty
                    // "app_cover", give a pool of two. The first banner takes one and the second
                    // takes the other. The third rebuilds the pool.
                    if (!DeviceUtils.getInstance().isAppInstalled(context, adPackage)) {
                        if (!ConfigStore.wasAdClicked(context, adPackage, 1)) {
                            CardAd ad = new CardAd();
                            ad.packageName = adPackage;
                            ad.marketUrl = adObj.optString("market_url", "");
                            ad.appName = adObj.optString("app_name", "");
                            ad.appDesc = adObj.optString("app_des", "");
                            ad.iconUrl = adObj.optString("app_icon", "");
                            ad.action = adObj.optString("action", "");
                            ad.coverUrl = adObj.optString("app_cover", "");
                            if (!ad.coverUrl.equals("")) {
                                randomList.add(ad);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                selfAdsMalformed = true;
            }
        }
        if (randomList.size() > 0) {
            Random ra =new Random();
            // A uniform random index, and the pick is then removed, so each candidate is shown
            // once per pool.
            selfAd = randomList.get(ra.nextInt(randomList.size()));
            randomList.remove(selfAd);
        }
        // When the pool stays empty, the field keeps its earlier value, which is null for a fresh
        // instance or after onInvalidate.
        return selfAd;
    }

    private void loadRecommend(String ads) {
        selfAd = fetchRecommend(ads);
        if (selfAd == null) {
            mBannerListener.onBannerFailed(selfAdsMalformed
                    ? MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR : MoPubErrorCode.NETWORK_NO_FILL);
            return;
        }
        View view = loadView();
        if (view != null) {
            if (mopubAdId != null) {
                // Records this id's last type as MOBVISTA_NATIVE, which is not the MOPUB_NATIVE
                // value that MopubNativeBanner declines on.
                CallbackRegistry.getInstance().register(mopubAdId, AdType.MOBVISTA_NATIVE);
            }
            if (mBannerListener != null) {
                mBannerListener.onBannerLoaded(view);
            }
        } else {
            if (mBannerListener != null) {
                mBannerListener.onBannerFailed(MoPubErrorCode.INTERNAL_ERROR);
            }
        }
    }

    private View loadView() {
        nativeAdView = new FrameLayout(context);
        View nativeView = null;
        try {
            nativeView = LayoutInflater.from(context).inflate(AD_LAYOUT_ID, null, false);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        try {
            TextView adTitle = (TextView) nativeView.findViewById(R.id.ad_title);
            TextView adDescription = (TextView) nativeView.findViewById(R.id.ad_description);
            View adAction = nativeView.findViewById(R.id.ad_action);
            final ImageView adIcon = (ImageView) nativeView.findViewById(R.id.ad_icon);
            ImageView adCover = (ImageView) nativeView.findViewById(R.id.ad_cover);

            if (adTitle != null) {
                if (TextUtils.isEmpty(selfAd.appName)) {
                    adTitle.setVisibility(View.GONE);
                } else {
                    // Only the title is parsed as HTML, and the description is set as plain text.
                    adTitle.setText(Html.fromHtml(selfAd.appName));
                }
            }
            if (adDescription != null) {
                if (TextUtils.isEmpty(selfAd.appDesc)) {
                    adDescription.setVisibility(View.GONE);
                } else {
                    adDescription.setText(selfAd.appDesc);
                }
            }
            if (adAction != null) {
                // A non-TextView action view is left as inflated but is still part of the
                // clickable layout.
                if (adAction instanceof TextView) {
                    ((TextView) adAction).setText(selfAd.action);
                }
            }
            if (adIcon != null) {
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            String url = selfAd.iconUrl;
                            // iconUrl is read as a local file path. A missing or undecodable file
                            // gives null, and then nothing is posted.
                            Bitmap iconBmp = BitmapFactory.decodeFile(url);

                            if (iconBmp != null) {
                                final Bitmap setBmp = iconBmp;
                                uiHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (setBmp != null && !setBmp.isRecycled()) {
                                            adIcon.setImageBitmap(setBmp);

                                            if (adIcon.getVisibility() != View.VISIBLE) {
                                                adIcon.setVisibility(View.VISIBLE);
                                            }
                                        } else {
                                            adIcon.setVisibility(View.INVISIBLE);
                                        }
                                    }
                                });

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } catch (Error error) {
                            error.printStackTrace();
                        }
                    }
                }).start();
            }

            // The cover is loaded only when the layout has an ad_cover view and the "adLoadCover"
            // extra was true.
            if (adCover != null && loadCover) {
                Thread coverTask = new Thread(new CoverLoadTask(this, adCover));
                coverTask.start();
            }

            nativeAdView.addView(nativeView, new FrameLayout.LayoutParams(width, height));
            nativeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // selfAd is cleared by onInvalidate, so clicks after invalidation do nothing.
                    if (selfAd == null)
                        return;
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(selfAd.marketUrl));
                        // NEW_TASK is needed because the banner's context may not be an Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The click is recorded even when no activity could be started, so this app is
                    // still dropped from the next pool rebuild.
                    ConfigStore.recordAdClick(context, selfAd.packageName);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return nativeAdView;
    }

    /**
     * Unlike MopubNativeBanner, only "LayoutId" is read, and there is no choices-icon position.
     */
    private void checkLocalExtras(Map<String, Object> localExtras) {
        if (localExtras != null) {
            if (localExtras.containsKey("LayoutId")) {
                AD_LAYOUT_ID = (Integer) localExtras.get("LayoutId");
            }
            if (localExtras.containsKey("adWidth")) {
                width = (Integer) localExtras.get("adWidth");
            }
            if (localExtras.containsKey("adHeight")) {
                height = (Integer) localExtras.get("adHeight");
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
    // Called when the banner is invalidated
    protected void onInvalidate() {
        if (nativeAdView != null) {
            Views.removeFromParent(nativeAdView);
            // Clearing the field lets a later loadBanner create a fresh wrapper, and repeat calls
            // do nothing.
            nativeAdView = null;
        }
        selfAd = null;
    }
}
