/*
 * Tests the after-save interstitial policy in InterstitialAdManager against a configuration
 * written to a temporary folder. The configuration allows 2 shows a day with a 10-minute gap,
 * shows on the first save and then on every second save. setUp clears the cached policy and ad
 * cache, writes the configuration and ad units, and re-runs the application's onCreate, so each
 * test starts from that configuration. Each test preloads an ad, idles the main looper so the load
 * completes, and then calls onPhotoSaved. It checks the show count, the saves counted since the
 * last ad and the first-show flag.
 */
package com.jalralin.collagemaker.advertisement.interstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.cc.promote.AdTestSettings;
import com.cc.promote.config.ConfigStore;
import com.cc.promote.interstitial.InterstitialConfig;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.appdata.AppState;
import com.jalralin.collagemaker.billing.BillingManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Collections;

/** The after-save interstitial: shown when due, within the policy's daily cap and gap. */
@RunWith(RobolectricTestRunner.class)
public class AfterSaveInterstitialTest {
    /**
     * Holds the configuration and ad unit files written for each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // The policy's limits are read once per process: start from the configuration below.
        Field field = InterstitialConfig.class.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
        InterstitialAdManager.adCache = null;

        // interstitialad_count 2 is the daily cap and interval 10 is the gap in minutes.
        // firstPhotoInterstitialInterval 1 shows on the first save, and photoInterstitialInterval
        // 2 needs two saves after that.
        AdTestSettings.writeConfig(tmp, "{\"interstitialad\":{\"interstitialad_count\":2,"
                + "\"interstitialad_update_interval\":10},\"interstitialControl\":{\"enablePhotoInterstitial\":true,"
                + "\"photoInterstitialInterval\":2,\"firstPhotoInterstitialInterval\":1}}");
        // The unit for the after-save slot has one network entry, which lets a preload fill.
        AdTestSettings.writeAdUnits(tmp, "{\"YOUR_PHOTO_SAVED_INTERSTITIAL_ID\":[{\"class\":\"network\"}]}");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // the app starts with the configuration in place
        RuntimeEnvironment.getApplication().onCreate();
        // Restoring an empty purchase list makes the test run as a user with no purchases.
        BillingManager.getInstance(activity).restorePurchases(Collections.<String>emptyList());
        // The current activity is set so the ad can be shown. tearDown clears it again so no later
        // test sees this activity.
        AppState.currentActivity = activity;
    }

    @After
    public void tearDown() {
        AppState.currentActivity = null;
        AdTestSettings.clear();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** As if the last interstitial had been shown the given minutes ago. */
    private static void lastShownMinutesAgo(Context context, long minutes) {
        // Shifts the stored show time back by minutes times 60000 ms. Eleven minutes is 660000 ms,
        // just past the 10-minute gap.
        ConfigStore.getPrefs(context).edit().putLong("last_interstitial_ad_show_time",
                System.currentTimeMillis() - minutes * 60000).commit();
    }

    @Test
    public void showsWhenDueAndKeepsTheGapAndTheDailyCap() {
        Context context = activity;
        InterstitialAdManager.preloadAd(context, AdType.AD_TYPE_PHOTO_AFTER_SAVE);
        idle();
        // The first save shows at once, because the first interval is 1. The show count becomes 1
        // and the first-show flag is set.
        assertTrue(InterstitialAdManager.onPhotoSaved(context));
        assertEquals(1, InterstitialConfig.getShowCount(context));
        assertTrue(AppPreferences.isFirstPhotoInterstitialFinished(context));
        idle();

        // Within the 10-minute gap the policy refuses to load one.
        assertFalse(InterstitialAdManager.onPhotoSaved(context));
        assertEquals(1, AppPreferences.getPhotoSaveTimesSinceLastInterstitial(context));

        // After the gap, the second save since the last ad (interval 2) shows the next one.
        lastShownMinutesAgo(context, 11);
        InterstitialAdManager.preloadAd(context, AdType.AD_TYPE_PHOTO_AFTER_SAVE);
        idle();
        // This is the second save since the last ad, which meets interval 2 now that the gap has
        // passed, so it shows and the count becomes 2.
        assertTrue(InterstitialAdManager.onPhotoSaved(context));
        assertEquals(2, InterstitialConfig.getShowCount(context));

        // Two a day: the third never loads, gap or not.
        lastShownMinutesAgo(context, 11);
        // Five saves since the last ad is more than enough, so only the daily cap of 2 can hold
        // this one back.
        AppPreferences.setPhotoSaveTimesSinceLastInterstitial(context, 5);
        InterstitialAdManager.preloadAd(context, AdType.AD_TYPE_PHOTO_AFTER_SAVE);
        idle();
        assertFalse(InterstitialAdManager.onPhotoSaved(context));
        assertEquals(2, InterstitialConfig.getShowCount(context));
    }

    @Test
    public void aReadyAdThatThePolicyHoldsBackCountsTheSaveAndShowsAfterTheGap() {
        InterstitialAdManager.preloadAd(activity, AdType.AD_TYPE_PHOTO_AFTER_SAVE);
        idle();
        // loaded, but the last interstitial was shown inside the 10-minute gap
        lastShownMinutesAgo(activity, 1);
        // The ad is loaded, but the gap rejects showing it. The save is still counted, and the
        // show count stays 0.
        assertFalse(InterstitialAdManager.onPhotoSaved(activity));
        assertEquals(1, AppPreferences.getPhotoSaveTimesSinceLastInterstitial(activity));
        assertEquals(0, InterstitialConfig.getShowCount(activity));

        lastShownMinutesAgo(activity, 11);
        // With no new preload, the ad that was held back shows once the gap has passed.
        assertTrue(InterstitialAdManager.onPhotoSaved(activity));
        assertEquals(1, InterstitialConfig.getShowCount(activity));
    }

    @Test
    public void anUnfilledUnitShowsNothingAndCountsTheSave() throws Exception {
        // An empty unit list leaves nothing to load, so the save is counted and nothing is shown.
        AdTestSettings.writeAdUnits(tmp, "{}");
        InterstitialAdManager.preloadAd(activity, AdType.AD_TYPE_PHOTO_AFTER_SAVE);
        idle();
        assertFalse(InterstitialAdManager.onPhotoSaved(activity));
        assertEquals(1, AppPreferences.getPhotoSaveTimesSinceLastInterstitial(activity));
        assertEquals(0, InterstitialConfig.getShowCount(activity));
    }
}
