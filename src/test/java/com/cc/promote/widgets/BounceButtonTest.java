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
        /** Runs once, at the first frame of a shrink. */
        Runnable onShrink;

        CountingButton(Activity activity) {
            super(activity, null);
        }

        @Override
        public void setScaleX(float scaleX) {
            if (scaleX > 1.04f && getScaleX() <= 1.04f) {
                peaks++;
            }
            if (onShrink != null && scaleX < getScaleX()) {
                Runnable action = onShrink;
                onShrink = null;
                action.run();
            }
            super.setScaleX(scaleX);
        }
    }

    private static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void hiddenAndShownAgainItKeepsOneBounce() {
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

        // hidden while it shrinks, shown again during the wait
        button.onShrink = () -> {
            button.setVisibility(View.GONE);
            button.postDelayed(() -> button.setVisibility(View.VISIBLE), 300);
        };
        advance(1500);
        button.peaks = 0;
        advance(6000);
        assertEquals(5, button.peaks);
    }
}
