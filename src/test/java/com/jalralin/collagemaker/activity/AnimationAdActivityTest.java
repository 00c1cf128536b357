/*
 * Checks the animation ad screen end to end under Robolectric. The test writes an ad inventory and
 * a two-entry list for the animation ad unit into a temporary folder, builds the activity, and
 * idles the main looper so the load can finish. It then reads the filled card and advances the
 * looper's clock to see the close button appear and finish the screen. tearDown puts the shared ad
 * manager and the test settings back after each test so the next one starts from the same state.
 */
package com.jalralin.collagemaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.POTO.PhotoCollage.Editor.R;
import com.cc.promote.AdTestSettings;
import com.jalralin.collagemaker.advertisement.present.MoPubWrapperManager;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The home screen's news entry: the animation ad screen shows the MoPub native ad (the waterfall
 * passes an empty Altamob line to Mobvista), then its close button.
 */
@RunWith(RobolectricTestRunner.class)
public class AnimationAdActivityTest {
    /**
     * Holds the files that AdTestSettings writes; JUnit deletes the folder after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void tearDown() {
        // The manager is reached through getInstance, so it outlives the activity; these calls run
        // after every test, pass or fail, so it is not left in the state this test put it in.
        MoPubWrapperManager.getInstance().markAdExposed();
        MoPubWrapperManager.getInstance().switchWrapper();
        AdTestSettings.clear();
    }

    @Test
    public void showsTheNativeAdThenTheCloseButtonWhichClosesTheScreen() throws Exception {
        // The title given here is the one asserted on the card below.
        AdTestSettings.writeInventory(tmp, "mobvista", "Mobvista App");
        AdTestSettings.writeAdUnits(tmp, "{\"YOUR_ANIMATION_AD_UNIT_ID\":["
                + "{\"class\":\"com.mopub.nativeads.AltamobNative\",\"data\":{\"altamob_id\":\"alt-1\"}},"
                + "{\"class\":\"com.mopub.nativeads.MobvistaNative\",\"data\":{\"mobvista_id\":\"mv-1\"}}]}");
        // setup() runs create, start and resume; the idle after it runs the posted callbacks so
        // the card is filled before it is read.
        AnimationAdActivity activity = Robolectric.buildActivity(AnimationAdActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup card = (ViewGroup) activity.findViewById(R.id.animation_ad_container);
        TextView title = (TextView) card.findViewById(R.id.ad_title);
        assertNotNull(title);
        assertEquals("Mobvista App", title.getText().toString());
        assertNotNull(card.findViewById(R.id.admob_native_cover));

        View close = activity.findViewById(R.id.close_button);
        assertEquals(View.GONE, close.getVisibility());
        // The main looper runs on a paused clock, so idleFor moves it six seconds ahead and runs
        // each delayed post due by then, including the one that shows the button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(View.VISIBLE, close.getVisibility());
        // Checked before the click so the finish is known to come from the close button and not
        // from the load.
        assertFalse(activity.isFinishing());
        close.performClick();
        assertTrue(activity.isFinishing());
    }
}
