/*
 * Tests ISGPUFilter and ISCropFilter on small solid-colour bitmaps. Inputs come from the solid
 * helper, and pixels reads results as a row-major array. They check when the filter returns the
 * same bitmap and that a type's result blends with the original by alpha. They also cover clamping
 * of brightness, repeatable grain, darker vignette corners, and crop sizes taken from a fractional
 * rectangle.
 */
package com.jalralin.collagemaker.photoproc.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ISGPUFilterTest {

    /**
     * Fills a w by h ARGB_8888 bitmap with one colour through setPixels with stride w.
     */
    private static Bitmap solid(int w, int h, int color) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        int[] px = new int[w * h];
        Arrays.fill(px, color);
        bitmap.setPixels(px, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * Returns the pixels in row-major order, so index y times width plus x is pixel (x, y).
     */
    private static int[] pixels(Bitmap b) {
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return px;
    }

    @Test
    public void nothingToApplyKeepsTheBitmap() {
        ISGPUFilter filter = new ISGPUFilter();
        Bitmap src = solid(4, 4, Color.RED);
        // With default settings the same bitmap instance comes back, and null in gives null out.
        assertSame(src, filter.applyFilter(src));
        assertNull(filter.applyFilter(null));

        // a type at alpha 0 is no change either
        FilterProperties none = new FilterProperties();
        none.setAlpha(0f);
        filter.setFilterType(4);
        filter.setFilterProperties(none);
        // A type set at alpha 0 still returns the very same instance.
        assertSame(src, filter.applyFilter(src));
    }

    @Test
    public void typeChangesThePixelsAndAlphaMixesWithTheOriginal() {
        int mono = Arrays.asList(FilterTypes.FILTER_NAMES).indexOf("Mono");
        ISGPUFilter filter = new ISGPUFilter();
        filter.setFilterType(mono);
        Bitmap src = solid(3, 3, Color.rgb(200, 40, 20));

        // In a 3 by 3 bitmap, index 4 is the centre pixel (1, 1). Mono makes its red, green and
        // blue equal.
        int full = pixels(filter.applyFilter(src))[4];
        assertEquals(Color.red(full), Color.green(full));
        assertEquals(Color.green(full), Color.blue(full));

        FilterProperties half = new FilterProperties();
        half.setAlpha(0.5f);
        filter.setFilterProperties(half);
        int mixed = pixels(filter.applyFilter(src))[4];
        // Alpha 0.5 averages with the source, so red is expected at (200 plus mono red) divided by
        // 2, within 1.
        assertEquals((200 + Color.red(full)) / 2f, Color.red(mixed), 1f);
        assertEquals((20 + Color.blue(full)) / 2f, Color.blue(mixed), 1f);
        // the source is left as it was
        assertEquals(Color.rgb(200, 40, 20), pixels(src)[4]);
    }

    @Test
    public void adjustmentsClampAndGrainRepeats() {
        FilterProperties p = new FilterProperties();
        p.setBrightness(0.5f);
        ISGPUFilter filter = new ISGPUFilter();
        filter.setFilterProperties(p);
        int bright = pixels(filter.applyFilter(solid(2, 2, Color.rgb(200, 100, 0))))[0];
        // Brightness 0.5 adds about 128 to each channel and clamps: 200 plus 128 gives 255, 100
        // plus 128 gives 228, and 0 plus 128 gives 128.
        assertEquals(Color.rgb(255, 228, 128), bright);

        FilterProperties grain = new FilterProperties();
        grain.setGrain(1f);
        filter.setFilterProperties(grain);
        Bitmap src = solid(8, 8, Color.GRAY);
        int[] first = pixels(filter.applyFilter(src));
        // Two runs on the same source give equal pixels, so the grain repeats, yet it differs from
        // the plain grey.
        assertTrue(Arrays.equals(first, pixels(filter.applyFilter(src))));
        assertTrue(!Arrays.equals(first, pixels(src)));

        FilterProperties vignette = new FilterProperties();
        vignette.setVignette(1f);
        filter.setFilterProperties(vignette);
        int[] v = pixels(filter.applyFilter(solid(5, 5, Color.WHITE)));
        // In 5 by 5, index 0 is a corner and index 12 is the centre (2, 2). The vignette makes the
        // corner darker.
        assertTrue(Color.red(v[0]) < Color.red(v[12]));
    }

    @Test
    public void cropKeepsThePartOfThePhoto() {
        Bitmap src = solid(10, 20, Color.BLUE);
        // The fractions are applied to a 10 by 20 bitmap: width 10 times 0.5 is 5, and height 20
        // times 0.5 (0.75 minus 0.25) is 10.
        Bitmap cropped = new ISCropFilter(new RectF(0.5f, 0.25f, 1f, 0.75f)).apply(src);
        assertEquals(5, cropped.getWidth());
        assertEquals(10, cropped.getHeight());
        // A full-frame rectangle returns the source itself, while any other rectangle, even a
        // zero-size one, returns a new bitmap.
        assertSame(src, new ISCropFilter(new RectF(0f, 0f, 1f, 1f)).apply(src));
        assertNotSame(src, new ISCropFilter(new RectF(0.9f, 0.9f, 0.9f, 0.9f)).apply(src));
    }
}
