/*
 * A Robolectric test of the banner slot in BatchEditActivity, opened with one generated JPEG.
 * AdTestSettings writes an empty config and an ad-unit table into a temporary folder; the
 * application's onCreate is run again so it starts with that config, and the ad units list two
 * banner classes in order for the multi-fit key. The test checks that the slot ends up holding one
 * MoPubView that shows the self-promo title, and that clicking it opens the promo link and records
 * the click. tearDown clears AdTestSettings after each test.
 */
package com.jalralin.collagemaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.POTO.PhotoCollage.Editor.R;
import com.cc.promote.AdTestSettings;
import com.cc.promote.config.ConfigStore;
import com.mopub.mobileads.MoPubView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * The multi-fit editor's banner slot: the MoPub banner's waterfall, created by class name from
 * the ad-unit setting, falls over from an empty network to the self-promo banner.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiFitBannerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void tearDown() {
        // Clears the written settings so later tests do not load these ad units.
        AdTestSettings.clear();
    }

    @Test
    public void waterfallFallsOverToTheSelfPromoBannerAndItsClickOpensTheStore() throws Exception {
        // Writes the config before onCreate runs, so the app starts with it in place.
        AdTestSettings.writeConfig(tmp, "{}");
        // the app starts with the configuration in place
        RuntimeEnvironment.getApplication().onCreate();
        // Two waterfall entries in order; the asserts below show that the first fills nothing here
        // and the second, the self-promo banner, fills the slot.
        AdTestSettings.writeAdUnits(tmp, "{\"YOUR_MULTIFIT_BANNER_AD_UNIT_ID\":["
                + "{\"class\":\"com.mopub.mobileads.FacebookNativeBanner\",\"data\":{\"placement_id\":\"fan-1\"}},"
                + "{\"class\":\"com.mopub.mobileads.RecommendNativeBanner\"}]}");

        File photo = tmp.newFile("photo.jpg");
        FileOutputStream out = new FileOutputStream(photo);
        // Writes a real 40x30 JPEG so the activity gets a decodable photo from the path it
        // receives.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        ArrayList<String> paths = new ArrayList<>();
        paths.add(photo.getAbsolutePath());
        BatchEditActivity activity = Robolectric.buildActivity(BatchEditActivity.class,
                new Intent().putStringArrayListExtra("EXTRA_KEY_LIST_PATHS", paths)).setup().get();
        // Runs the posted waterfall steps so the banner has loaded before the slot is checked.
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup slot = (ViewGroup) activity.findViewById(R.id.promote_layout);
        // The slot holds exactly one child, the MoPubView hosting the banner.
        assertEquals(1, slot.getChildCount());
        assertTrue(slot.getChildAt(0) instanceof MoPubView);
        TextView title = (TextView) slot.findViewById(R.id.ad_title);
        assertEquals(AdTestSettings.PROMO_TITLE, title.getText().toString());

        ((android.view.View) title.getParent().getParent().getParent()).performClick();
        // The click starts the store from the application context, so the intent is read from the
        // application's shadow rather than the activity's.
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AdTestSettings.PROMO_URL, store.getDataString());
        // The click is also recorded in ConfigStore for the promoted package.
        assertTrue(ConfigStore.wasAdClicked(activity, "com.example.promo", 1));
    }
}
