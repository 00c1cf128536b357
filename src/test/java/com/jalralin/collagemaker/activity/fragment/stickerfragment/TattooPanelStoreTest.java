/*
 * Tests open TattooFragment over a hand-built editor layout and place the first built-in body
 * sticker from its first page as a PhotoItem in the ItemManager singleton. From there they adjust
 * its opacity on ImageTattooFragment, apply it, erase a stroke through it and check how it blends
 * onto a grey photo. openPanel resets the item list and builds the views the panel looks up, and
 * placeBodySticker calls openPanel and checks the two built-in pages before adding the sticker.
 * openAdjustScreen can only follow placeBodySticker, because it clicks the panel's apply button.
 */
package com.jalralin.collagemaker.activity.fragment.stickerfragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.POTO.PhotoCollage.Editor.R;

import com.jalralin.collagemaker.activity.fragment.utils.FragmentFactory;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicsItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemManager;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemView;
import com.jalralin.collagemaker.photoproc.graphicsitems.PhotoItem;
import com.jalralin.collagemaker.store.CloudStickerManager;
import com.jalralin.collagemaker.store.StoreCatalogueTest;
import com.jalralin.collagemaker.storeserver.LocalStoreServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

/**
 * The body-sticker panel: its built-in pages, putting a body sticker on, adjusting, erasing and
 * applying it, and the packs' multiply blend.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TattooPanelStoreTest {
    /**
     * Started and stopped around each test, so the catalogue loads from a local server.
     */
    private LocalStoreServer server;
    /**
     * Set anew by each openPanel call and read by openAdjustScreen to find the adjust screen.
     */
    private AppCompatActivity activity;
    /**
     * The apply view built in openPanel. The adjust test clicks it to finish the body sticker.
     */
    private TextView apply;
    private TattooFragment panel;

    @Before
    public void setUp() throws Exception {
        server = StoreCatalogueTest.startServer();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /**
     * Returns the first PhotoItem in the shared list, or null when there is none. The list is
     * reset in openPanel, so the one found is the sticker just placed.
     */
    private static PhotoItem bodySticker() {
        for (GraphicsItem item : ItemManager.getInstance().items) {
            if (item instanceof PhotoItem) {
                return (PhotoItem) item;
            }
        }
        return null;
    }

    /** Opens the body-sticker panel over an editor's views. */
    private void openPanel() {
        // Empties the shared item list, so bodySticker cannot find an item left from another test.
        ItemManager.getInstance().reset();
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // the editor's views the body panels use: the bottom panel area and the body toolbar's apply
        LinearLayout editor = new LinearLayout(activity);
        FrameLayout bottom = new FrameLayout(activity);
        // The ids bottom_layout and btn_tattoo_apply are the ones the body panels look up. The
        // views are given these ids before the panel is shown.
        bottom.setId(R.id.bottom_layout);
        apply = new TextView(activity);
        apply.setId(R.id.btn_tattoo_apply);
        editor.addView(bottom);
        editor.addView(apply);
        // The editor layout becomes the content, and the panel is added into android.R.id.content
        // on top of it.
        activity.setContentView(editor);
        panel = (TattooFragment) FragmentFactory.showFragmentInContainer(
                activity, TattooFragment.class, null, android.R.id.content, false);
        // Runs the fragment transaction, so the panel's pages and labels exist before anything
        // reads them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the body-sticker panel and puts the first body sticker on. */
    private PhotoItem placeBodySticker() {
        StoreCatalogueTest.loadCatalogue();
        openPanel();
        // The two labels are the built-in body pages. Here no downloaded pack adds a tab.
        assertEquals(Arrays.asList("bodyabs", "tattoogeneral"), BaseStickerFragment.stickerLabels);

        final GeneralStickerPanel page = (GeneralStickerPanel) panel.getChildFragmentManager().getFragments().get(0);
        // The first page is expected to be the DarkForcesStickerPanel kind of GeneralStickerPanel.
        assertTrue(page instanceof DarkForcesStickerPanel);
        // The adapter is created after the page loads its items, so the test polls for it before
        // counting 2 entries.
        StoreCatalogueTest.waitFor(() -> page.adapter != null);
        assertEquals(2, page.adapter.getItemCount());
        // Adds the first listed item as a URI, passing the page's own isEnabled flag. The multiply
        // test relies on that flag for the blend.
        page.addImage(android.net.Uri.parse(page.items.get(0)), page.isEnabled);
        PhotoItem item = bodySticker();
        assertNotNull(item);
        return item;
    }

    /** The panel's apply button opens the adjust screen for the body sticker. */
    private ImageTattooFragment openAdjustScreen() {
        // The panel's apply button opens the adjust screen. Idling runs that transaction before
        // the lookup.
        panel.mBtnApply.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ImageTattooFragment adjust = (ImageTattooFragment) FragmentFactory.findFragmentByActivity(activity, ImageTattooFragment.class);
        assertNotNull(adjust);
        return adjust;
    }

    @Test
    public void aPackDownloadedWhileNoBodyPackIsListedLeavesThePanelEmpty() {
        // Clearing the local pack list first means no downloaded pack is listed when the panel
        // opens.
        CloudStickerManager.getInstance().getLocalStickers().clear();
        openPanel();
        assertTrue(BaseStickerFragment.stickerLabels.isEmpty());
        // A download finishing now still adds no label, so the list stays empty.
        panel.onDownloadSuccess("sticker_free1");
        assertTrue(BaseStickerFragment.stickerLabels.isEmpty());
    }

    @Test
    public void bodyStickerIsPlacedAdjustedAndApplied() {
        PhotoItem item = placeBodySticker();
        ImageTattooFragment adjust = openAdjustScreen();
        // setProgress with animation off does not call the listener here, so the callback is
        // called directly as if the user had dragged.
        adjust.mSeekBar.getSeekBar().setProgress(40, false);
        adjust.onProgressChanged(adjust.mSeekBar.getSeekBar(), 40, true);
        // A progress of 40 gives alpha 102, which is 40 percent of 255 (255 times 40 is 10200,
        // divided by 100).
        assertEquals(102, item.getAlpha());
        apply.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Clicking the editor's apply view and idling locks the sticker.
        assertTrue(item.isLocked());
    }

    @Test
    public void eraserClearsTheBodyStickerAlongTheDrag() {
        PhotoItem item = placeBodySticker();
        openAdjustScreen().mBtnEraser.performClick();
        // A new ItemView is used as the touch surface, and it works on the same ItemManager items.
        ItemView canvas = new ItemView(activity);
        // Copies the matrix so the test can check the drag did not move the sticker.
        Matrix position = new Matrix(item.getMatrix());
        PointF c = item.getCenter();
        // A horizontal stroke from 40 left of the centre to 40 right of it. With the eraser on, it
        // clears pixels instead of dragging the item.
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, c.x - 40, c.y, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, c.x + 40, c.y, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, c.x + 40, c.y, 0));
        assertTrue(item.isEraserUsed());
        assertEquals(position, item.getMatrix());
        Bitmap pixels = item.getBitmap();
        // The bitmap's centre lies on the stroke and must be fully clear, while a pixel 2 rows
        // from the top stays opaque.
        assertEquals(0, Color.alpha(pixels.getPixel(pixels.getWidth() / 2, pixels.getHeight() / 2)));
        assertEquals(255, Color.alpha(pixels.getPixel(pixels.getWidth() / 2, 2)));
    }

    @Test
    public void multiplyPackMultipliesWithThePhotoBeneath() {
        PhotoItem item = placeBodySticker();
        // the built-in packs ask for multiply (config "enabled")
        Bitmap sticker = item.getBitmap();
        // The sticker's own colour at its centre, before any blending.
        int inside = sticker.getPixel(sticker.getWidth() / 2, sticker.getHeight() / 2);
        Bitmap photo = Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888);
        // A 1000 by 1000 photo in flat grey 128 gives an easy multiply result: each channel
        // becomes sticker times 128 over 255.
        photo.eraseColor(Color.rgb(128, 128, 128));
        item.draw(new Canvas(photo));
        float[] corner = {0, 0};
        // Maps the bitmap's top-left corner into photo coordinates, where the sticker is clear, to
        // check the photo is left as it was there.
        item.getMatrix().mapPoints(corner);
        PointF c = item.getCenter();
        int drawn = photo.getPixel((int) c.x, (int) c.y);
        // With a sticker red of 255, for example, the expected value is 128, and 2 levels of
        // rounding are allowed either way.
        assertEquals(Color.red(inside) * 128 / 255f, Color.red(drawn), 2);
        assertEquals(Color.blue(inside) * 128 / 255f, Color.blue(drawn), 2);
        // where the sticker is clear the photo stays as it was
        assertEquals(Color.rgb(128, 128, 128), photo.getPixel((int) corner[0] + 1, (int) corner[1] + 1));
    }
}
