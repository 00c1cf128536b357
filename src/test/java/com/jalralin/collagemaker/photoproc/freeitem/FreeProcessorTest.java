/*
 * Tests the free collage save by having FreeProcessor render a photo and a background colour to a
 * file, then reading the saved pixels back. The photo's placement is given as fractions of the
 * canvas on the shared FreeBackgroundState, and the photo also goes into ItemManager. setUp clears
 * both singletons and swaps the processor's executor, so each test starts empty and start()
 * finishes before it returns. Storage mount state and free space are faked with Robolectric
 * shadows; the second test lowers them to get the failure codes.
 */
package com.jalralin.collagemaker.photoproc.freeitem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;

import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * The free collage's save: the picture at the chosen width, the canvas's ratio, background and
 * photos where the editor placed them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FreeProcessorTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // With Runnable::run, work handed to the executor runs at once on the test thread, so the
        // asserts right after start() see a finished save.
        FreeProcessor.executor = Runnable::run;
        // Both singletons outlive a test, so photos or colours set by an earlier test would
        // otherwise be drawn into this save.
        FreeBackgroundState.reset();
        ItemManager.getInstance().items.clear();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Gives the storage dir plenty of free blocks so the space check passes;
        // failuresGiveTheirCodes lowers this to zero to get code "3".
        ShadowStatFs.registerStats(AppPreferences.getStorageDir(context), 100000, 100000, 100000);
    }

    /**
     * Writes a solid-colour PNG of the given size into the cache dir and returns its path, ready
     * to be used as a photo.
     */
    static String writePhoto(Context context, String name, int w, int h, int color) throws Exception {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        File f = new File(context.getCacheDir(), name);
        FileOutputStream os = new FileOutputStream(f);
        b.compress(Bitmap.CompressFormat.PNG, 100, os);
        os.close();
        return f.getAbsolutePath();
    }

    /**
     * Compares each of red, green and blue within 40, so small colour shifts from scaling or
     * compression don't fail a check; alpha is not compared.
     */
    static boolean near(int expected, int actual) {
        return Math.abs(Color.red(expected) - Color.red(actual)) < 40
                && Math.abs(Color.green(expected) - Color.green(actual)) < 40
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 40;
    }

    @Test
    public void savesBackgroundAndPhotoAtTheChosenWidth() throws Exception {
        FreeItemData data = new FreeItemData(writePhoto(context, "red.png", 200, 100, Color.RED));
        data.setImageSize(200, 100);
        // Centred, half the canvas wide, not turned.
        data.setPlacement(0.5f, 0.5f, 0.5f, 0f);
        FreeBackgroundState state = FreeBackgroundState.getInstance();
        ArrayList<FreeItemData> items = new ArrayList<>();
        items.add(data);
        state.setItemData(items);
        state.setBgColor(Color.BLUE);
        state.setShadowEnabled(false);
        state.setBorderProgress(0);
        ItemManager.getInstance().items.add(new FreeImageItem(data));

        // A one-element array lets the anonymous listener set a flag that the test can read
        // afterwards.
        final boolean[] done = {false};
        FreeProcessor processor = new FreeProcessor(context, 300, 400, new FreeProcessor.Listener() {
            @Override
            public void onSaveDone() {
                done[0] = true;
            }

            @Override
            public void onProgressUpdate(int progress) {
            }
        });
        processor.setSaveWidth(800);
        processor.start();

        assertTrue(done[0]);
        // The result is a string code: "0" means success, and the other test gets "1", "2" and "3"
        // for its failures.
        assertEquals("0", processor.getSaveResult());
        assertNotNull(processor.getSavedPath());
        Bitmap saved = BitmapFactory.decodeStream(new FileInputStream(processor.getSavedPath()));
        // The 300 x 400 canvas gives a 4:3 picture, so at a save width of 800 the height is 800 *
        // 3 / 4 = 600.
        assertEquals(800, saved.getWidth());
        assertEquals(600, saved.getHeight());
        // (20, 20) is far outside the centred photo, so only the background colour can show there.
        assertTrue(near(Color.BLUE, saved.getPixel(20, 20)));
        assertTrue(near(Color.RED, saved.getPixel(400, 300)));
        // The photo is 400 x 200 at this size: its edge sits at x = 200..600, y = 200..400.
        assertTrue(near(Color.BLUE, saved.getPixel(400, 180)));
        // (590, 390) lies just inside the photo's bottom-right corner at (600, 400).
        assertTrue(near(Color.RED, saved.getPixel(590, 390)));
    }

    @Test
    public void failuresGiveTheirCodes() {
        // A zero-size canvas fails with code "1"; these failing saves are started with no
        // listener.
        FreeProcessor noSize = new FreeProcessor(context, 0, 0, null);
        noSize.start();
        assertEquals("1", noSize.getSaveResult());

        // No free blocks on the storage dir makes the save fail with code "3".
        ShadowStatFs.registerStats(AppPreferences.getStorageDir(context), 100, 0, 0);
        FreeProcessor full = new FreeProcessor(context, 300, 400, null);
        full.setSaveWidth(720);
        full.start();
        assertEquals("3", full.getSaveResult());

        // The zero-free-space stats are still registered here, so getting "2" shows that the mount
        // state is checked before the free space.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        FreeProcessor unmounted = new FreeProcessor(context, 300, 400, null);
        unmounted.setSaveWidth(720);
        unmounted.start();
        assertEquals("2", unmounted.getSaveResult());
    }
}
