/*
 * Gives the banner, card, interstitial and native paths ad units that would fill, and records the
 * remove-ads purchase before any of them loads. It then asks each path to load and show, and
 * expects no child in any container and false from each show call.
 */
package com.android.billingclient.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.cc.promote.AdTestSettings;
import com.cc.promote.config.ConfigStore;
import com.jalralin.collagemaker.advertisement.card.CardAdManager;
import com.jalralin.collagemaker.advertisement.interstitial.AdType;
import com.jalralin.collagemaker.advertisement.interstitial.InterstitialAdManager;
import com.jalralin.collagemaker.advertisement.present.MoPubWrapperManager;
import com.jalralin.collagemaker.appdata.AppState;
import com.jalralin.collagemaker.billing.BillingManager;
import com.jalralin.collagemaker.mvp.presenter.BatchEditPresenter;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** With the remove-ads purchase made (the billing stand-in set to paid here only), no ad loads. */
@RunWith(RobolectricTestRunner.class)
public class RemoveAdsTest {
    /**
     * Holds the config, ad-unit and image files; JUnit deletes it after the test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void tearDown() {
        BillingClient.ownedSkus.clear();
        // BillingManager is a singleton, so it is restored again with ownedSkus empty. Otherwise
        // the remove-ads state could carry into later tests in the same process.
        BillingManager.getInstance(Robolectric.buildActivity(Activity.class).get())
                .restorePurchases(Collections.<String>emptyList());
        AppState.currentActivity = null;
        // Drops the file-path system properties, which would otherwise point later tests at a
        // deleted folder.
        AdTestSettings.clear();
    }

    @Test
    public void noBannerCardInterstitialOrNativeAdLoads() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // An empty extends_data object; the config then holds only the self-promo entry.
        AdTestSettings.writeConfig(tmp, "{}");
        // Prepared after writeConfig has set the property, so it reads this file.
        ConfigStore.prepare(activity);
        // Every unit gets the same filling line item, so an empty container below comes from the
        // purchase and not from a unit with no ads.
        String filled = "[{\"class\":\"com.mopub.mobileads.RecommendNativeBanner\"}]";
        AdTestSettings.writeAdUnits(tmp, "{\"YOUR_MULTIFIT_BANNER_AD_UNIT_ID\":" + filled
                + ",\"YOUR_CARD_AD_UNIT_ID\":" + filled + ",\"YOUR_PHOTO_SAVED_INTERSTITIAL_ID\":" + filled + "}");
        BillingClient.ownedSkus.add(BillingManager.SKU_REMOVE_ADS);
        // The SKU is owned before restorePurchases runs, so the purchase is recorded before any ad
        // manager is asked to load.
        BillingManager.getInstance(activity).restorePurchases(Collections.<String>emptyList());
        // Gives the ad managers a live current activity; it is reset to null in tearDown.
        AppState.currentActivity = activity;

        FrameLayout banner = new FrameLayout(activity);
        new BatchEditPresenter().createAdManager(activity, banner);
        CardAdManager.getInstance().loadAd();
        InterstitialAdManager.preloadAd(activity, AdType.AD_TYPE_PHOTO_AFTER_SAVE);
        FrameLayout news = new FrameLayout(activity);
        MoPubWrapperManager.getInstance().loadAd();
        MoPubWrapperManager.getInstance().showAd(news);
        // Runs any posted ad work before the containers are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, banner.getChildCount());
        assertFalse(CardAdManager.getInstance().showInContainer(new FrameLayout(activity)));
        assertFalse(InterstitialAdManager.onPhotoSaved(activity));
        assertEquals(0, news.getChildCount());
    }
}
