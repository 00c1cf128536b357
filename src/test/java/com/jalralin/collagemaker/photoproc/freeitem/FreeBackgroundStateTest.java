/*
 * Tests the free-canvas background singleton FreeBackgroundState. They check which source shows
 * when a blur source, a picture file, a colour and a drawable are set one after another, and how
 * blur level widens a sharp edge. They also cover how saved state and reset behave. All tests
 * share the one instance, so setUp returns it to an empty state first.
 */
package com.jalralin.collagemaker.photoproc.freeitem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Which background the free canvas shows, and the state kept for a reopened editor.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FreeBackgroundStateTest {
    private FreeBackgroundState state;

    @Before
    public void setUp() {
        state = FreeBackgroundState.getInstance();
        // Keep-background is turned off before reset because, as the last test shows, reset leaves
        // the colour in place while it is on.
        state.setKeepBackground(false);
        FreeBackgroundState.reset();
        state.clearSavedState();
    }

    /**
     * Paints the current background onto a fresh 40×40 bitmap and returns its middle pixel at (20,
     * 20).
     */
    private int drawnColour() {
        Bitmap b = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        state.drawBackground(new Canvas(b), 40, 40);
        return b.getPixel(20, 20);
    }

    @Test
    public void gradientThenColourThenPictureThenBlur() throws Exception {
        Bitmap photo = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GREEN);
        // Each source set below is expected to win over the ones set before it: green blur, yellow
        // picture, blue colour, then magenta drawable.
        state.setBlurSource(photo);
        assertEquals(Color.GREEN, drawnColour());

        Bitmap tile = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        tile.eraseColor(Color.YELLOW);
        // The tile is saved as a PNG in the cache because the background is given as a file path.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "tile.png");
        FileOutputStream os = new FileOutputStream(file);
        tile.compress(Bitmap.CompressFormat.PNG, 100, os);
        os.close();
        state.setBgPath(file.getAbsolutePath());
        state.setBgPathRepeat(true);
        assertEquals(Color.YELLOW, drawnColour());

        state.setBgColor(Color.BLUE);
        assertEquals(Color.BLUE, drawnColour());

        state.setBackgroundDrawable(new ColorDrawable(Color.MAGENTA));
        assertEquals(Color.MAGENTA, drawnColour());
    }

    @Test
    public void blurSpreadsAnEdgeAndGrowsWithTheLevel() {
        Bitmap photo = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLACK);
        // Left half stays black and columns 32 to 63 turn white, so the edge lies between x = 31
        // and x = 32.
        for (int y = 0; y < 64; y++) {
            for (int x = 32; x < 64; x++) {
                photo.setPixel(x, y, Color.WHITE);
            }
        }
        Bitmap low = FreeBackgroundState.blur(photo, 0);
        Bitmap high = FreeBackgroundState.blur(photo, 4);
        // Next to the edge even level 0 mixes white into black, so red must land strictly between
        // 0 and 255.
        int lowMix = Color.red(low.getPixel(31, 32));
        assertTrue(lowMix > 0 && lowMix < 255);
        // Six pixels from the edge only the higher level reaches.
        assertEquals(0, Color.red(low.getPixel(26, 32)));
        assertTrue(Color.red(high.getPixel(26, 32)) > 0);
    }

    @Test
    public void savedStateComesBackAndResetKeepsAKeptBackground() {
        ArrayList<String> paths = new ArrayList<>();
        paths.add("/a.jpg");
        state.setPaths(paths);
        state.setBgColor(Color.RED);
        // The snapshot holds red and the one-path list; the later change to black and null must be
        // undone by restoreState.
        state.saveState();
        state.setBgColor(Color.BLACK);
        state.setPaths(null);
        assertTrue(state.hasSavedState());
        state.restoreState();
        assertEquals(Color.RED, state.getBgColor());
        assertEquals(paths, state.getPaths());
        state.clearSavedState();
        assertFalse(state.hasSavedState());

        // With keep-background on, reset drops the paths but keeps red; once it is off, reset
        // returns the colour to NO_COLOR.
        state.setKeepBackground(true);
        FreeBackgroundState.reset();
        assertNull(state.getPaths());
        assertEquals(Color.RED, state.getBgColor());
        state.setKeepBackground(false);
        FreeBackgroundState.reset();
        assertEquals(FreeBackgroundState.NO_COLOR, state.getBgColor());
    }
}
