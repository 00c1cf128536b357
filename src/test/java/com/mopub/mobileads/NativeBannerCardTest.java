/*
 * A parameterized Robolectric test that runs once for each native banner custom event listed in
 * events(). Each run asks the slot to write inventory for the network key and starts it with a
 * one-entry line-item list naming the event class and its server extras. It then waits for the
 * MoPubView, checks where it is placed and what its views show, taps the title and counts clicks
 * on a fresh listener. The slot field is shared between the test and tearDown, which stops it
 * after every run.
 */
package com.mopub.mobileads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.widget.ImageView;
import android.widget.TextView;

import com.POTO.PhotoCollage.Editor.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collection;

/**
 * The card slot's native banner custom events: each is created from its line item, loads from its
 * network, binds title, call to action, icon and cover into the app's native card layout, is shown
 * in the card's unpadded layout, and a tap on its title reaches the MoPub banner listener as a click.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class NativeBannerCardTest {
    /**
     * The name pattern "{0}" labels each run with the custom event class, so a failure shows which
     * network broke.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> events() {
        // Each row holds the event class's simple name, its server extras JSON, the network key
        // for the inventory, and the expected call-to-action text; null in the last column means
        // the app's default call-to-action string is expected, as for Altamob.
        return Arrays.asList(new Object[][]{
                {"AdmobNativeBanner", "{\"adUnitID\":\"admob-1\"}", "admob", "Install"},
                {"FacebookNativeBanner", "{\"placement_id\":\"fan-1\"}", "facebook", "Install"},
                {"AltamobNativeBanner", "{\"altamob_id\":\"alt-1\"}", "altamob", null},
        });
    }

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final String event;
    private final String serverExtras;
    private final String network;
    private final String callToAction;
    /**
     * tmp is declared above this field, so the rule object already exists when the slot is built;
     * JUnit creates the folder itself only when the rule runs before the test.
     */
    private final CardSlot slot = new CardSlot(tmp);

    public NativeBannerCardTest(String event, String serverExtras, String network, String callToAction) {
        this.event = event;
        this.serverExtras = serverExtras;
        this.network = network;
        this.callToAction = callToAction;
    }

    @After
    public void tearDown() throws Exception {
        // This runs after every test, failed ones included, so a slot started in one run is
        // stopped before the next parameter set starts.
        slot.stop();
    }

    @Test
    public void loadsBindsTheCardAndReportsItsClick() throws Exception {
        slot.writeInventory(network);
        // For the Admob row this yields
        // [{"class":"com.mopub.mobileads.AdmobNativeBanner","data":{"adUnitID":"admob-1"}}].
        slot.start("[{\"class\":\"com.mopub.mobileads." + event + "\",\"data\":" + serverExtras + "}]");

        // awaitCard can yield null, and the next assertion reports that with the event's name.
        MoPubView banner = slot.awaitCard();
        assertNotNull(event + " did not fill the card", banner);
        assertSame(slot.unpadded, banner.getParent());
        TextView title = (TextView) banner.findViewById(R.id.ad_title);
        assertEquals(CardSlot.TITLE, title.getText().toString());
        String cta = callToAction != null ? callToAction
                : RuntimeEnvironment.getApplication().getString(com.cc.promote.R.string.ad_call_to_action);
        assertEquals(cta, ((TextView) banner.findViewById(R.id.ad_action)).getText().toString());
        assertNotNull(((ImageView) banner.findViewById(R.id.ad_icon)).getDrawable());
        assertNotNull(((ImageView) banner.findViewById(R.id.ad_cover)).getDrawable());

        CardSlot.Recorder listener = new CardSlot.Recorder();
        // The listener is attached only after loading, so clicks counts just what the tap below
        // produces; exactly one is expected.
        banner.setBannerAdListener(listener);
        CardSlot.tap(title);
        assertEquals(1, listener.clicks);
    }
}
