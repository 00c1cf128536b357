package com.jalralin.collagemaker.activity.fragment.stickerfragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.POTO.PhotoCollage.Editor.R;

import com.jalralin.collagemaker.activity.fragment.utils.FragmentFactory;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicsItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemManager;
import com.jalralin.collagemaker.photoproc.graphicsitems.PhotoItem;
import com.jalralin.collagemaker.store.StoreCatalogueTest;
import com.jalralin.collagemaker.storeserver.LocalStoreServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The body-sticker panel: its built-in pages, putting a body sticker on, adjusting and applying it. */
@RunWith(RobolectricTestRunner.class)
public class TattooPanelStoreTest {
    private LocalStoreServer server;

    @Before
    public void setUp() throws Exception {
        server = StoreCatalogueTest.startServer();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    private static PhotoItem bodySticker() {
        for (GraphicsItem item : ItemManager.getInstance().items) {
            if (item instanceof PhotoItem) {
                return (PhotoItem) item;
            }
        }
        return null;
    }

    @Test
    public void bodyStickerIsPlacedAdjustedAndApplied() {
        StoreCatalogueTest.loadCatalogue();
        ItemManager.getInstance().reset();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // the editor's views the body panels use: the bottom panel area and the body toolbar's apply
        LinearLayout editor = new LinearLayout(activity);
        FrameLayout bottom = new FrameLayout(activity);
        bottom.setId(R.id.bottom_layout);
        TextView apply = new TextView(activity);
        apply.setId(R.id.btn_tattoo_apply);
        editor.addView(bottom);
        editor.addView(apply);
        activity.setContentView(editor);
        final TattooFragment panel = (TattooFragment) FragmentFactory.showFragmentInContainer(
                activity, TattooFragment.class, null, android.R.id.content, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("bodyabs", "tattoogeneral"), BaseStickerFragment.stickerLabels);

        final GeneralStickerPanel page = (GeneralStickerPanel) panel.getChildFragmentManager().getFragments().get(0);
        assertTrue(page instanceof DarkForcesStickerPanel);
        StoreCatalogueTest.waitFor(() -> page.adapter != null);
        assertEquals(2, page.adapter.getItemCount());
        page.addImage(android.net.Uri.parse(page.items.get(0)), page.isEnabled);
        PhotoItem item = bodySticker();
        assertNotNull(item);

        // the panel's apply button opens the adjust screen for the body sticker
        panel.mBtnApply.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ImageTattooFragment adjust = (ImageTattooFragment) FragmentFactory.findFragmentByActivity(activity, ImageTattooFragment.class);
        assertNotNull(adjust);
        adjust.mSeekBar.getSeekBar().setProgress(40, false);
        adjust.onProgressChanged(adjust.mSeekBar.getSeekBar(), 40, true);
        assertEquals(102, item.getAlpha());
        apply.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(item.isLocked());
    }
}
