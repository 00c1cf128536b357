/*
 * Tests the home card slot, using CardSlot as the harness. CardSlot writes a one-network ad
 * inventory whose images a loopback server serves, sets the card unit's line items, starts
 * MainActivity and provides the result page's container. One test gets an express native banner
 * after the first native line item has no fill, and checks its size and callbacks. Another renders
 * a native ad through the MoPub native banner and taps its title. The last releases the card
 * during a preload and shows it after the next preload.
 */
package com.mopub.mobileads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.POTO.PhotoCollage.Editor.R;
import com.google.android.gms.ads.NativeExpressAdView;
import com.jalralin.collagemaker.advertisement.card.CardAdManager;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The card slot's other two custom events: the express banner (after the native Admob line item
 * has no fill) sized to the card in dp, and the MoPub native banner that renders a myTarget ad
 * (VKNative) through MoPubNative with its cover, reporting impression and click.
 */
@RunWith(RobolectricTestRunner.class)
public class CardSlotBannerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Built with the rule's folder, which JUnit creates before each test; the helper reads its
     * root only once a test runs.
     */
    private final CardSlot slot = new CardSlot(tmp);

    @After
    public void tearDown() throws Exception {
        // Releases the card manager, clears the ad settings and stops the image server, so each
        // test starts with no card.
        slot.stop();
    }

    /**
     * xxhdpi gives a density of 3, so the dp-to-pixel sizes are checked at a scale other than 1.
     */
    @Test
    @Config(qualifiers = "xxhdpi")
    public void expressBannerFillsAfterANoFillAtTheCardWidthAndReportsOpenAndClick() throws Exception {
        slot.writeInventory("admob_express");
        // Only admob_express has inventory, so the first line item gets no fill and the slot falls
        // through to the second.
        slot.start("[{\"class\":\"com.mopub.mobileads.AdmobNativeBanner\",\"data\":{\"adUnitID\":\"admob-1\"}},"
                + "{\"class\":\"com.mopub.mobileads.AdmobExpressNativeBanner\",\"data\":{\"adUnitID\":\"express-1\"}}]");

        MoPubView banner = slot.awaitCard();
        assertNotNull(banner);
        NativeExpressAdView express = find(banner, NativeExpressAdView.class);
        assertNotNull(express);
        DisplayMetrics metrics = slot.activity.getResources().getDisplayMetrics();
        // The card width is the screen width less 32 dp of margin, which at density 3 is 96 px.
        int cardWidth = metrics.widthPixels - Math.round(32 * metrics.density);
        assertEquals(cardWidth, express.getAdSize().getWidthInPixels(slot.activity), metrics.density);
        // The height is 8/9 of the width; both size checks use the density as the delta, allowing
        // one dp of rounding.
        assertEquals(cardWidth * 8 / 9, express.getAdSize().getHeightInPixels(slot.activity), metrics.density);

        CardSlot.Recorder listener = new CardSlot.Recorder();
        banner.setBannerAdListener(listener);
        // A single click counts as one expansion and one click on the recorder.
        express.performClick();
        assertEquals(1, listener.expanded);
        assertEquals(1, listener.clicks);
    }

    @Test
    public void mopubNativeBannerRendersTheMyTargetAdWithItsCoverAndReportsImpressionAndClick() throws Exception {
        slot.writeInventory("mytarget");
        // The JSON closes the card unit's array and adds a second unit, native-1, whose only line
        // item renders through VKNative with slot id 7.
        slot.start("[{\"class\":\"com.mopub.mobileads.MopubNativeBanner\",\"data\":{\"adUnitID\":\"native-1\"}}],"
                + "\"native-1\":[{\"class\":\"com.mopub.nativeads.VKNative\",\"data\":{\"slotId\":\"7\"}}]");
        // Idling lets the preload started by the home screen finish.
        shadowOf(Looper.getMainLooper()).idle();

        // The card is shown at once with no wait loop, so it must already be ready from the
        // preload.
        assertTrue(CardAdManager.getInstance().showInContainer(slot.container));
        MoPubView banner = slot.shown();
        CardSlot.Recorder listener = new CardSlot.Recorder();
        banner.setBannerAdListener(listener);
        TextView title = (TextView) banner.findViewById(R.id.ad_title);
        assertEquals(CardSlot.TITLE, title.getText().toString());
        assertEquals("Install", ((TextView) banner.findViewById(R.id.ad_action)).getText().toString());
        assertNotNull(((ImageView) banner.findViewById(R.id.ad_icon)).getDrawable());
        assertNotNull(((ImageView) banner.findViewById(R.id.ad_cover)).getDrawable());

        shadowOf(Looper.getMainLooper()).idle();
        // After the looper runs again, the impression is reported to the recorder as an expansion.
        assertEquals(1, listener.expanded);
        // tap climbs from the title to the nearest ancestor that has a click listener.
        CardSlot.tap(title);
        assertEquals(1, listener.clicks);
    }

    @Test
    public void aCardReleasedWhileLoadingLoadsOnTheNextPreload() throws Exception {
        slot.writeInventory("mytarget");
        slot.start("[{\"class\":\"com.mopub.mobileads.MopubNativeBanner\",\"data\":{\"adUnitID\":\"native-1\"}}],"
                + "\"native-1\":[{\"class\":\"com.mopub.nativeads.VKNative\",\"data\":{\"slotId\":\"7\"}}]");
        shadowOf(Looper.getMainLooper()).idle();
        // the result page is left before a new preload has answered
        CardAdManager.getInstance().loadAd();
        CardAdManager.getInstance().release();
        CardAdManager.getInstance().loadAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(CardAdManager.getInstance().showInContainer(slot.container));
    }

    /**
     * A depth-first search that returns the first view of the given type, the root included, or
     * null if there is none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
