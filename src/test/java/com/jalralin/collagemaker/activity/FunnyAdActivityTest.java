/*
 * Robolectric tests drive the promo overlay activity from a written ad config to its close. Each
 * test stores a config through AdTestSettings, builds and sets up the activity, then advances the
 * main looper's virtual clock so the overlay's timed steps run. The card's images load on another
 * thread, so awaitCard alternates looper idling with real sleeps until the title view exists.
 * Clicks on the card, the close button, the dismiss view and the particles are then checked
 * against the started store intent, the recorded ad click and the activity's finishing state, and
 * the settings are cleared after each test.
 */
package com.jalralin.collagemaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.POTO.PhotoCollage.Editor.R;
import com.cc.promote.AdTestSettings;
import com.cc.promote.config.ConfigStore;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The home screen's gift entry: the promo overlay with its self-promo card, close and tap outside. */
@RunWith(RobolectricTestRunner.class)
public class FunnyAdActivityTest {
    /**
     * Gives each test a fresh directory for the config file that configure writes, and JUnit
     * deletes it afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void clearSetting() {
        AdTestSettings.clear();
    }

    /**
     * Wraps the given JSON under the "funny_ad" key and writes it as the config, so "{}" becomes
     * {"funny_ad":{}}, before ConfigStore.prepare loads it for the application.
     */
    private void configure(String funnyAd) throws Exception {
        AdTestSettings.writeConfig(tmp, "{\"funny_ad\":" + funnyAd + "}");
        // As a previous run's card did.
        ConfigStore.prepare(RuntimeEnvironment.getApplication());
    }

    /**
     * Advances the paused main looper by virtual time and runs every task posted for that span,
     * without waiting on the real clock.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The card's images load on their own thread: runs the main looper until its title is shown. */
    private static void awaitCard(FunnyAdActivity activity) throws InterruptedException {
        // Runs at most 1500 rounds of 20 ms looper time plus a 20 ms real sleep, about 30 s of
        // wall time: the image thread needs real time, while the result it posts needs the looper.
        // If the title never appears the loop simply ends and the assertions that follow fail.
        for (int i = 0; i < 1500 && activity.findViewById(R.id.ad_title) == null; i++) {
            idle(20);
            Thread.sleep(20);
        }
    }

    @Test
    public void selfPromoCardShowsAndOpensTheStorePageThenCloses() throws Exception {
        configure("{}");
        ActivityController<FunnyAdActivity> controller = Robolectric.buildActivity(FunnyAdActivity.class).setup();
        FunnyAdActivity activity = controller.get();
        // One virtual second lets the overlay's posted slide-in and load steps run before waiting
        // on the card.
        idle(1000);
        awaitCard(activity);

        View overlay = activity.findViewById(com.cc.promote.R.id.bannerContainer);
        assertNotNull(overlay);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals(AdTestSettings.PROMO_TITLE, ((TextView) activity.findViewById(R.id.ad_title)).getText().toString());
        assertEquals("Get it", ((TextView) activity.findViewById(R.id.ad_action_button)).getText().toString());

        // The card opens the promoted app's store page, in the Play Store app first.
        View card = (View) activity.findViewById(R.id.ad_title).getParent();
        // Walks up from the title to the first ancestor that has no id but does have a click
        // listener, and takes it as the card's clickable root.
        while (card.getId() != View.NO_ID || !card.hasOnClickListeners()) {
            card = (View) card.getParent();
        }
        card.performClick();
        Application app = RuntimeEnvironment.getApplication();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(AdTestSettings.PROMO_URL, store.getDataString());
        assertEquals("com.android.vending", store.getPackage());
        // Apart from starting the store intent, the click is recorded for the promoted package,
        // and the test reads that record back.
        assertTrue(ConfigStore.wasAdClicked(app, "com.example.promo", 1));

        // The close button appears once the card has slid in, and closes the screen.
        View close = activity.findViewById(com.cc.promote.R.id.closeButton);
        assertEquals(View.VISIBLE, close.getVisibility());
        // With neither dismiss nor refresh set in this config, the dismiss view stays gone; the
        // second test turns it on.
        assertEquals(View.GONE, activity.findViewById(com.cc.promote.R.id.dismissView).getVisibility());
        close.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tapOutsideClosesTheScreenAndRefreshBringsAnotherCard() throws Exception {
        // Both options are on, so the dismiss view is shown as a refresh control and a tap on the
        // particles view closes the screen.
        configure("{\"dismissByClickOutside\":true,\"enableRefresh\":true}");
        FunnyAdActivity activity = Robolectric.buildActivity(FunnyAdActivity.class).setup().get();
        idle(1000);

        View refresh = activity.findViewById(com.cc.promote.R.id.dismissView);
        assertEquals(View.VISIBLE, refresh.getVisibility());
        // The refresh click loads a new card; two virtual seconds followed by awaitCard let it
        // arrive.
        refresh.performClick();
        idle(2000);
        awaitCard(activity);
        assertEquals(AdTestSettings.PROMO_TITLE, ((TextView) activity.findViewById(R.id.ad_title)).getText().toString());
        assertFalse(activity.isFinishing());

        activity.findViewById(com.cc.promote.R.id.particles).performClick();
        assertTrue(activity.isFinishing());
        // Once finishing, the particles view can no longer be found in the activity's views.
        assertNull(activity.findViewById(com.cc.promote.R.id.particles));
    }

    @Test
    public void withNoAdTheScreenClosesItselfAfterAMinute() {
        // configure is not called here, so no funny_ad config is written for this test.
        FunnyAdActivity activity = Robolectric.buildActivity(FunnyAdActivity.class).setup().get();
        // 30 s of virtual time does not close the screen, but a further 31 s (61 s in all) does,
        // which places the timeout between those two values.
        idle(30000);
        assertFalse(activity.isFinishing());
        idle(31000);
        assertTrue(activity.isFinishing());
    }
}
