package com.cc.promote.widgets;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The bouncing button pulses once every 1.2 s (grow, shrink, a one-second wait), also after it
 * was hidden and shown again.
 */
@RunWith(RobolectricTestRunner.class)
public class BounceButtonTest {
    private static final class CountingButton extends BounceButton {
        int peaks;
        private boolean up;

        CountingButton(Activity activity) {
            super(activity, null);
        }

        @Override
        public void setScaleX(float scaleX) {
            if (scaleX > 1.04f && !up) {
                peaks++;
            }
            up = scaleX > 1.04f;
            super.setScaleX(scaleX);
        }
    }

    private static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void hiddenAndShownDuringTheWaitItKeepsOneBounce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CountingButton button = new CountingButton(activity);
        FrameLayout root = new FrameLayout(activity);
        root.addView(button);
        activity.setContentView(root);
        advance(400);
        assertEquals(1, button.peaks);

        // hidden and shown while the next pulse is still waiting
        button.setVisibility(View.GONE);
        button.setVisibility(View.VISIBLE);
        button.peaks = 0;
        advance(6000);
        assertEquals(5, button.peaks);
    }
}
