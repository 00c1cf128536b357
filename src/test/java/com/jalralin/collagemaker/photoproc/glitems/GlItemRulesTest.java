/*
 * Checks, one test each, the rules the batch pages rest on: photo-rect blending between fit and
 * fill, which background modes count as patterns, how a cancel on the background presenter
 * restores the old mode, how often BatchPhotosManager loads, blur strength and ImageSaver's result
 * codes. GlItemManager and BatchPhotosManager are reached through static calls, so state can carry
 * across tests. setUp releases the GlItemManager2 instance before each test.
 */
package com.jalralin.collagemaker.photoproc.glitems;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;

import com.jalralin.collagemaker.mvp.presenter.BackgroundPresenter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

/**
 * The rules the batch pages rest on: fit and fill, pattern modes, cancel, one load a batch, the
 * blur levels and a save that cannot read its photo.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GlItemRulesTest {

    @Before
    public void setUp() {
        GlItemManager2.getInstance().release();
    }

    @Test
    public void scaleBlendsFromFitToFill() {
        RectF cell = new RectF(0, 0, 100, 100);
        // The 200 x 100 photo in a 100 x 100 cell at scale 0 fits by width: 100 x 50, centred
        // vertically at y 25..75.
        RectF fit = ImageItem.getPhotoRect(cell, 200, 100, 0f);
        assertEquals(new RectF(0, 25, 100, 75), fit);
        // At scale 1 it fills by height: 200 x 100, centred horizontally at x -50..150.
        RectF fill = ImageItem.getPhotoRect(cell, 200, 100, 1f);
        assertEquals(new RectF(-50, 0, 150, 100), fill);
    }

    @Test
    public void patternModesAreTheSingleBitsOtherThanColourBlurWhiteAndGradient() {
        // Every single bit from 4 to 16384 except 32 and 64 is a pattern mode; the second loop
        // shows that 1, 2, 32 and 64 are not.
        for (int mode : new int[]{4, 8, 16, 128, 256, 512, 1024, 2048, 4096, 8192, 16384}) {
            GlItemManager.setPattern(mode, null);
            assertTrue("mode " + mode, GlItemManager.isPatternBackground());
        }
        for (int mode : new int[]{1, 2, 32, 64}) {
            GlItemManager.setPattern(mode, null);
            assertFalse("mode " + mode, GlItemManager.isPatternBackground());
        }
    }

    @Test
    public void cancelPutsBackTheBackgroundThePanelOpenedWith() {
        // The blur level is set before the presenter exists. After cancel, the mode goes back to 2
        // and the level to 3, even though setBackgroundColor had switched the mode to 1.
        GlItemManager.setBlurLevel(3);
        BackgroundPresenter presenter = new BackgroundPresenter();
        presenter.setBackgroundColor(1, Color.GREEN);
        assertEquals(1, GlItemManager.getBgMode());
        presenter.cancel();
        assertEquals(2, GlItemManager.getBgMode());
        assertEquals(3, GlItemManager.getBlurLevel());
    }

    @Test
    public void aBatchIsLoadedOnceUntilReset() {
        Rect rect = new Rect(0, 0, 100, 100);
        // The first call loads both paths and returns true. The second returns false and leaves
        // the count at 2, because a batch is loaded only once until reset.
        assertTrue(BatchPhotosManager.createImageItems(rect, Arrays.asList("/a.jpg", "/b.jpg"), 0f));
        assertFalse(BatchPhotosManager.createImageItems(rect, Arrays.asList("/c.jpg"), 0f));
        assertEquals(2, GlItemManager.getItemCount());
        BatchPhotosManager.reset();
        assertTrue(BatchPhotosManager.createImageItems(rect, Arrays.asList("/c.jpg"), 0f));
        assertEquals(Arrays.asList("/c.jpg"), GlItemManager.getFilePaths());
        // After the load above, another call returns false, here with an empty Rect.
        assertFalse(BatchPhotosManager.createImageItems(new Rect(), Arrays.asList("/d.jpg"), 0f));
    }

    @Test
    public void higherBlurLevelsSpreadFurther() {
        // The bitmap is 40 x 10 with black in columns 0..19 and white in 20..39. Pixel (14, 5) is
        // black and sits 6 columns from the edge, so only a wide blur brings white into it.
        Bitmap half = Bitmap.createBitmap(40, 10, Bitmap.Config.ARGB_8888);
        int[] px = new int[400];
        for (int i = 0; i < px.length; i++) {
            px[i] = i % 40 < 20 ? Color.BLACK : Color.WHITE;
        }
        half.setPixels(px, 0, 40, 0, 0, 40, 10);
        // Blur levels 1 and 9 are compared by the red channel at the same pixel; a higher value
        // means more white has spread in.
        int light = Color.red(GlItem.blur(half, 1).getPixel(14, 5));
        int strong = Color.red(GlItem.blur(half, 9).getPixel(14, 5));
        assertEquals(0, Color.red(half.getPixel(14, 5)));
        assertTrue(light + " < " + strong, light < strong);
    }

    @Test
    public void aPhotoThatCannotBeReadIsNotSaved() {
        BatchPhotosManager.createImageItems(new Rect(0, 0, 100, 100), Arrays.asList("/missing.jpg"), 0f);
        String out = RuntimeEnvironment.getApplication().getCacheDir() + "/page.jpg";
        // An unreadable photo gives 258 and leaves no file behind; a null output path gives 256.
        assertEquals(258, ImageSaver.saveImage(RuntimeEnvironment.getApplication(), 0, out));
        assertFalse(new java.io.File(out).exists());
        assertEquals(256, ImageSaver.saveImage(RuntimeEnvironment.getApplication(), 0, null));
    }
}
