/*
 * Shows RemoveAdsFragment inside a StoreActivity's full-screen container and checks its buy and
 * back buttons. Billing here answers unpaid, so a buy click leaves ads on and the button enabled.
 * When the ads-removed preference is already set, the button shows the bought text and is
 * disabled. show() idles the main looper so the fragment's view exists before a test reads it.
 */
package com.jalralin.collagemaker.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.POTO.PhotoCollage.Editor.R;
import com.jalralin.collagemaker.appdata.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The store's remove-ads page: buying with billing that answers unpaid, the bought state, back. */
@RunWith(RobolectricTestRunner.class)
public class RemoveAdsFragmentTest {
    private static RemoveAdsFragment show(StoreActivity store) {
        RemoveAdsFragment page = new RemoveAdsFragment();
        store.getSupportFragmentManager().beginTransaction()
                .add(R.id.full_screen_fragment_for_store, page).addToBackStack(null).commitAllowingStateLoss();
        // Fragment commits run later on the main looper; idling here creates the fragment's view.
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    @Test
    public void unpaidPurchaseKeepsAdsAndBackClosesThePage() {
        StoreActivity store = Robolectric.buildActivity(StoreActivity.class).setup().get();
        RemoveAdsFragment page = show(store);
        TextView buy = (TextView) page.getView().findViewById(R.id.remove_ads_buy);
        assertEquals(store.getString(R.string.remove_ads), buy.getText().toString());
        buy.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AppPreferences.isAdsRemoved(store));
        assertTrue(buy.isEnabled());

        page.getView().findViewById(R.id.remove_ads_back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After back, the fragment is no longer added to the activity.
        assertFalse(page.isAdded());
    }

    @Test
    public void removedAdsShowAsBought() {
        StoreActivity store = Robolectric.buildActivity(StoreActivity.class).setup().get();
        // The preference is set before the page is shown, so the page reads it when it builds its
        // button.
        AppPreferences.setAdsRemoved(store, true);
        TextView buy = (TextView) show(store).getView().findViewById(R.id.remove_ads_buy);
        assertEquals(store.getString(R.string.settings_ads_removed), buy.getText().toString());
        assertFalse(buy.isEnabled());
    }
}
