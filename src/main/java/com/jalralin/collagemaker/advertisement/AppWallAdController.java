/*
 * Runs the home screen's app-wall promotion. showAd takes a weight from DeviceUtils, uses it to
 * choose between the Mobvista app wall and an in-layout PromoOverlay card, and stores both the
 * weight and the choice in preferences. Either outcome leads to the activity ending: the app wall
 * path finishes it at once, and the card's close listener finishes it later. The card's ad config,
 * native ad holder and particle effects are created lazily and kept here, so one overlay reuses
 * them.
 */
package com.jalralin.collagemaker.advertisement;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.POTO.PhotoCollage.Editor.R;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.utils.DeviceUtils;
import com.jalralin.collagemaker.utils.EventLogger;
import com.cc.promote.PromoOverlay;
import com.cc.promote.ad.AdConfig;
import com.cc.promote.ad.NativeAdHolder;
import com.cc.promote.effects.ParticleAnimator;
import com.cc.promote.effects.RandomUtils;
import com.cc.promote.utils.DensityUtils;
import cc.promote.mobvista.MobvistaLauncher;

import java.util.List;

public final class AppWallAdController {
    /**
     * Non-null only between showAd choosing the card and closeAdWall.
     */
    PromoOverlay adWall;
    private AdConfig adConfig;
    Activity activity;
    /**
     * Filled by AdCallbackAdapter.getEffects on first use.
     */
    List<ParticleAnimator> effects = null;
    private NativeAdHolder nativeAdAdapter;

    public AppWallAdController(Activity activity) {
        this.activity = activity;
    }

    public final void showAd(FrameLayout layout) {
        // 1 opens the Mobvista app wall, 2 shows the promo card
        int adType = 2;
        int weight = DeviceUtils.getAppWallWeight(this.activity);
        AppPreferences.getPreferences(this.activity).getInt("AppWallWeight", 100);
        new RandomUtils();
        AppPreferences.getPreferences(this.activity).getInt("FunnyAd", 0);
        // The weight just read is written back under "AppWallWeight".
        AppPreferences.getPreferences(this.activity).edit().putInt("AppWallWeight", weight).apply();
        // A weight from 1 to 99 picks the app wall when the random draw is at most the weight; for
        // example, weight 30 with a draw of 25 opens the wall. A weight of exactly 100 always
        // picks the wall. A weight of 0 or less, or above 100, keeps the card.
        if ((weight > 0) && (weight < 100)) {
            if (RandomUtils.randomIntUpTo(100) <= weight)
                adType = 1;
        } else if (weight == 100) {
            adType = 1;
        }
        // The choice, 1 or 2, is saved under "FunnyAd".
        AppPreferences.getPreferences(this.activity).edit().putInt("FunnyAd", adType).apply();
        if (adType == 1) {
            EventLogger.logEvent(this.activity, "HomeLightHouse", "MobvistaAppWall", "");
            MobvistaLauncher.openAppWall(this.activity);
            // The host activity finishes right after the app wall is launched.
            this.activity.finish();
        } else {
            EventLogger.logEvent(this.activity, "HomeLightHouse", "Card", "");
            // An overlay that is still open is reused instead of creating a new one.
            if (this.adWall == null)
                this.adWall = new PromoOverlay(this.activity, new AdCallbackAdapter(this));
            this.adWall.show(layout);
            // The listener finishes the activity when the card is closed or dismissed.
            this.adWall.setListener(new AppWallCloseListener(this));
        }
    }

    /**
     * Returns true only if an overlay existed and was hidden. Clearing the field makes the next
     * showAd build a fresh overlay.
     */
    public final boolean closeAdWall() {
        boolean flag = true;
        if (this.adWall != null) {
            this.adWall.hide();
            this.adWall = null;
        } else {
            flag = false;
        }
        return flag;
    }

    public final AdConfig getAdConfig() {
        if (this.adConfig == null)
            this.adConfig = new AppWallAdConfig(this);
        return this.adConfig;
    }

    public final NativeAdHolder getNativeAdAdapter() {
        if (this.nativeAdAdapter == null)
            this.nativeAdAdapter = new NativeAdView2(this.activity);
        return this.nativeAdAdapter;
    }

    /**
     * Inflates the native ad layout, hidden, and sizes its cover image to a 600:314 ratio of the
     * available width. The other getters look up child views by id on every call.
     */
    final class NativeAdView2 extends NativeAdHolder {
        View container = null;
        View coverImage = null;
        Context context = null;

        public NativeAdView2(Context context) {
            this.context = context;
            // Inflated with no parent, so this root view must be attached by whoever shows the ad.
            this.container = LayoutInflater.from(context).inflate(R.layout.native_ad_container_layout, null);
            this.container.setVisibility(View.GONE);
            this.coverImage = this.container.findViewById(R.id.ad_cover_image);
            // Screen width minus 16dp, and 12dp more before Lollipop. For example, 1080px at
            // density 3 gives 1032px width and 1032*314/600 = 540px height.
            int width = DensityUtils.getScreenWidth(context) - DensityUtils.dpToPx(context, 16.f);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
                width -= DensityUtils.dpToPx(context, 12.f);
            int height = width * 314 / 600;
            ViewGroup.LayoutParams layoutParams = this.coverImage.getLayoutParams();
            layoutParams.height = height;
            this.coverImage.setLayoutParams(layoutParams);
        }

        @Override
        public final ImageView getCoverImageView() {
            return (ImageView) this.coverImage;
        }

        @Override
        public final ImageView getIconImageView() {
            return (ImageView) this.container.findViewById(R.id.ad_icon);
        }

        @Override
        public final TextView getTitleView() {
            return (TextView) this.container.findViewById(R.id.ad_title);
        }

        @Override
        public final TextView getBodyView() {
            return (TextView) this.container.findViewById(R.id.ad_desc);
        }

        @Override
        public final TextView getCallToActionView() {
            return (TextView) this.container.findViewById(R.id.ad_action_button);
        }

        @Override
        public final void setLayoutStyle(byte style) {

        }

        @Override
        public final boolean toggleHeader(boolean expand) {
            return false;
        }

        @Override
        public final View getAdChoicesView() {
            return this.container.findViewById(R.id.fan_native_ad_layout);
        }

        @Override
        public final View getMediaView() {
            return this.container.findViewById(R.id.admob_native_layout);
        }

        @Override
        public final View getRootView() {
            return this.container;
        }

        @Override
        public final View getClickableView() {
            return this.container.findViewById(R.id.ad_sponsed);
        }
    }
}
