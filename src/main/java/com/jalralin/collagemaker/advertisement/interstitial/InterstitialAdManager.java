package com.jalralin.collagemaker.advertisement.interstitial;

import android.app.Activity;
import android.content.Context;

import com.jalralin.baseutils.log.Logger;
import com.jalralin.collagemaker.billing.BillingManager;
import com.jalralin.collagemaker.activity.collageMakerApplication;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.appdata.AppState;
import com.jalralin.collagemaker.ga.AnalyticsTracker;
import com.cc.promote.InterstitialManager;

import java.util.HashMap;

/**
 * Keeps at most one preloaded interstitial per AdType and shows it once.
 */
public final class InterstitialAdManager {

    // FIELDS

    static HashMap<AdType, InterstitialManager> adCache;   // preloaded ads, one per type
    static Runnable pendingAction;   // so that we can perform an action after the interstitial has been closed

    // API

    public static void preloadAd(Context context, AdType type) {
        // Checks run in order: ad-free purchase, due-ness for the save types, then a current
        // activity, which buildAd loads into.
        if (!BillingManager.getInstance(collageMakerApplication.getContext()).shouldShowAds()) {
            return;
        }

        if (adCache == null) {
            adCache = new HashMap<>();
        }

        /* Special check for photo save */
        if (type == AdType.AD_TYPE_PHOTO_AFTER_SAVE && !InterstitialControl.isPhotoAdDue(context)) {
            Logger.info("InterstitialAdManager", "Does not need to load ad for AD_TYPE_PHOTO_AFTER_SAVE");
            return;
        }

        /* Special check for video save */
        if (type == AdType.AD_TYPE_VIDEO_AFTER_SAVE && !InterstitialControl.isVideoAdDue(context)) {
            Logger.info("InterstitialAdManager", "Does not need to load ad for AD_TYPE_VIDEO_AFTER_SAVE");
            return;
        }

        if (AppState.currentActivity == null) {
            return;
        }

        // An existing entry is kept even if not yet ready; onAdFailed removes it so a later call
        // can rebuild.
        if (!adCache.containsKey(type)) {
            buildAd(type);
        }
    }

    /**
     * Show an ad to the user.
     *
     * @return true if a ready ad was found and shown, false otherwise.
     */
    public static boolean showAd(AdType type, Context context) {
        if (!BillingManager.getInstance(collageMakerApplication.getContext()).shouldShowAds()) {
            return false;
        }

        // A null context falls back to the application context for the preference writes below.
        context = context == null ? collageMakerApplication.getContext() : context;
        /* Log */
        AnalyticsTracker.trackAdEvent(type.name(), "AdShow");

        // "AdShow" is logged before this check, so it counts requests, not displays.
        if (adCache == null) {
            AnalyticsTracker.trackAdEvent(type.name(), "AdNotIntialized");
            return false;
        }

        // Both unlock-video and remove-watermark draw from the video-after-save ad; only these and
        // photo sticker unlocks trigger a rebuild afterwards.
        boolean preloadAfter = true;
        switch (type) {
            case AD_TYPE_VIDEO_UNLOCK_STICKERS:
            case AD_TYPE_REMOVE_WATERMARK:
                type = AdType.AD_TYPE_VIDEO_AFTER_SAVE;
                break;
            case AD_TYPE_PHOTO_UNLOCK_STICKERS:
                break;
            default:
                preloadAfter = false;
        }

        /* Check for cache */
        if (!adCache.containsKey(type)) {
            AnalyticsTracker.trackAdEvent(type.name(), "NoAdAvailable");
            return false;
        }

        // An entry can exist but be null or still loading; both count as no ad.
        InterstitialManager view = adCache.get(type);

        /* Check for view */
        if (view == null || !view.isReady()) {
            AnalyticsTracker.trackAdEvent(type.name(), "NoAdAvailable");
            return false;
        }

        // show ad
        // If show fails, no close callback runs the action, so it is run here.
        if (!view.show(context)) {
            if (pendingAction != null) {
                pendingAction.run();
                pendingAction = null;
            }
            return false;
        }

        /* Clear ad from cache */
        adCache.remove(type);

        // preload the next ad
        if (preloadAfter) {
            buildAd(type);
        }

        // With no stored time the default 0 makes the first reported interval the full epoch time.
        long lastTime = AppPreferences.getPreferences(context).getLong("LastInterstitialAdDisplayTime", 0);
        long freq_dayiy = System.currentTimeMillis() - lastTime;
        AnalyticsTracker.trackAdDisplayInterval(freq_dayiy);
        AppPreferences.getPreferences(context).edit().putLong("LastInterstitialAdDisplayTime", System.currentTimeMillis()).apply();
        return true;
    }

    /**
     * After a photo is saved: shows the after-save interstitial when the save rule says it is
     * due, counts the saves since the last one, and preloads the next.
     */
    public static boolean onPhotoSaved(Context context) {
        boolean shown = InterstitialControl.checkPhotoAfterSave(context)
                && showAd(AdType.AD_TYPE_PHOTO_AFTER_SAVE, context);
        if (shown) {
            AppPreferences.setFirstPhotoInterstitialFinished(context, true);
            AppPreferences.setPhotoSaveTimesSinceLastInterstitial(context, 0);
        } else {
            AppPreferences.setPhotoSaveTimesSinceLastInterstitial(context,
                    AppPreferences.getPhotoSaveTimesSinceLastInterstitial(context) + 1);
        }
        preloadAd(context, AdType.AD_TYPE_PHOTO_AFTER_SAVE);
        return shown;
    }

    // HELPER

    private static InterstitialManager buildAd(AdType type) {
        // The listener carries the type the ad is cached under, so a failure clears that entry.
        InterstitialManager view = new InterstitialManager();
        Activity activityContext = AppState.currentActivity;
        String placementId;

        switch (type) {
            case AD_TYPE_PHOTO_AFTER_SAVE:
                placementId = "YOUR_PHOTO_SAVED_INTERSTITIAL_ID";
                break;
            case AD_TYPE_VIDEO_AFTER_SAVE:
                placementId = "YOUR_VIDEO_SAVED_INTERSTITIAL_ID";
                break;
            case AD_TYPE_PHOTO_UNLOCK_STICKERS:
                // Both sticker types load the same placement ID.
                placementId = "YOUR_UNLOCK_STICKERS_INTERSTITIAL_ID";
                break;
            case AD_TYPE_VIDEO_UNLOCK_STICKERS:
                placementId = "YOUR_UNLOCK_STICKERS_INTERSTITIAL_ID";
                break;
            default:
                placementId = "YOUR_DEFAULT_INTERSTITIAL_ID";
                break;
        }
        // Cached before loading, so a failure reported during load() removes this entry.
        adCache.put(type, view);
        view.load(activityContext, placementId, new InterstitialAdListener(type));
        return view;
    }
}
