/*
 * Fixed ad settings for the promo card that AppWallAdController builds. Only isInterstitial and
 * getAdSize are computed, from device checks, preferences and the screen width.
 */
package com.jalralin.collagemaker.advertisement;

import android.content.Context;

import com.jalralin.collagemaker.activity.collageMakerApplication;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.utils.DeviceUtils;
import com.cc.promote.ad.AdConfig;
import com.cc.promote.config.ConfigStore;
import com.cc.promote.utils.DensityUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;

final class AppWallAdConfig implements AdConfig {
    final AppWallAdController owner;

    AppWallAdConfig(AppWallAdController adWallAd) {
        this.owner = adWallAd;
    }

    @Override
    public final boolean isTestMode() {
        return true;
    }

    @Override
    public final String getAppId() {
        return "YOUR_ADMOB_AD_UNIT_ID";
    }

    @Override
    public final String getAdUnitId() {
        return "YOUR_ADMOB_AD_UNIT_ID";
    }

    @Override
    public final String getCreativeType() {
        return "YOUR_FACEBOOK_PLACEMENT_ID";
    }

    @Override
    public final boolean isInterstitial() {
        Context context = collageMakerApplication.getContext();
        // Both checks must pass. If the "hasFacebook" preference was never written, it reads as
        // false.
        return (DeviceUtils.isFacebookAdAllowed(context)) && (AppPreferences.getPreferences(context).getBoolean("hasFacebook", false));
    }

    @Override
    public final boolean isAutoRefresh() {
        return true;
    }

    @Override
    public final AdSize getAdSize() {
        Context context = this.owner.activity;
        // Screen width in dp, rounded by adding 0.5 and truncating, minus a 16dp margin. For
        // example, 1080px at density 3 gives 360 - 16 = 344, and the height is 344*8/9 = 305.
        int w = (int) (DensityUtils.getScreenWidth(this.owner.activity) / context.getResources().getDisplayMetrics().density + 0.5F) - 16;
        int h = w * 8 / 9;
        // The height never drops below 250. For example, a 280dp screen gives w 264 and h 234,
        // which is raised to 250.
        if (h < 250)
            h = 250;
        return new AdSize(w, h);
    }

    @Override
    public final String getPlacementId(Context context) {
        // The placement comes from ConfigStore under the "AD_R_N_HOME" key, so it depends on the
        // context passed in.
        return ConfigStore.getAdTypeOrder(context, "AD_R_N_HOME");
    }

    @Override
    public final AdRequest.Builder createAdRequestBuilder() {
        AdRequest.Builder builder = new AdRequest.Builder();
        // Every request built here names this test device.
        builder.addTestDevice("YOUR_TEST_DEVICE_ID");
        return builder;
    }
}
