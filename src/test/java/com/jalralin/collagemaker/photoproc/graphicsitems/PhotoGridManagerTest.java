/*
 * Drives the grid engine as the editor does. Each test gets a fresh PhotoGridManager, writes
 * solid-colour PNGs into a temporary folder and loads them into the grid container that
 * ItemManager holds. The grid is then edited through presenters, ImageEditor or the grid item
 * itself, and drawn into a bitmap for pixel checks. Loading and saving finish off the test thread
 * and report through callbacks, so each test waits in runUntil, which idles the main looper
 * between polls. The save test points the storage dir at a temporary folder and gives it free
 * space.
 */
package com.jalralin.collagemaker.photoproc.graphicsitems;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;

import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.imageedit.base.ImageEditor;
import com.jalralin.collagemaker.imageedit.collagemenu.ImageBackgroundPresenter;
import com.jalralin.collagemaker.imageedit.collagemenu.ImageBorderPresenter;
import com.jalralin.collagemaker.mvp.collagemenuview.ImageBorderView;
import com.jalralin.collagemaker.mvp.view.BlurBackgroundView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;

/** The grid engine as the editor drives it: load photos into a grid, edit it, save the JPEG. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoGridManagerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Context context;
    private PhotoGridManager manager;
    private boolean loaded;

    @Before
    public void setUp() throws Exception {
        // The manager keeps the first Application it sees; each test has a new one.
        java.lang.reflect.Field field = PhotoGridManager.class.getDeclaredField("instance");
        // The field is private static, so it has to be made accessible before it can be nulled;
        // getInstance then builds a new manager with this test's context.
        field.setAccessible(true);
        field.set(null, null);
        context = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // GraphicItemHolder is static, so counts such as getPhotoCount would otherwise include
        // items from earlier tests.
        GraphicItemHolder.resetItems();
        manager = PhotoGridManager.getInstance(context);
        // load() waits on this flag, so it must start false for each test.
        loaded = false;
    }

    private String photo(String name, int width, int height, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // TemporaryFolder.newFile throws if the name already exists, so each name can be used only
        // once per test; the files are deleted after the test.
        File file = tmp.newFile(name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /** Runs the main looper until the condition holds; the grid's tasks run on a worker thread. */
    private static void runUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
        // Polls up to 1000 times, 10 ms apart (about 10 s). Idling the main looper runs the
        // callbacks the worker posts; if the condition is still false, the assert after the loop
        // fails the test.
        for (int i = 0; i < 1000 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("background task did not finish", done.call());
    }

    private GridContainerItem load(int side, String... paths) throws Exception {
        // The canvas is sized before loading, so the cells are laid out on a square of this side.
        manager.resizeCanvas(side, side);
        manager.loadPhotoGrid(new ArrayList<>(Arrays.asList(paths)), null, false, new PhotoGridManager.LoadCallback() {
            @Override
            public void onLoadTotal(int count) {
            }

            @Override
            public void onLoadProgress(int progress) {
            }

            @Override
            public void onSingleMode(boolean single) {
            }

            @Override
            public void onLoadFinished() {
                loaded = true;
            }
        });
        runUntil(() -> loaded);
        // Load replaces the container held by ItemManager, so the grid is read from there after
        // the callback.
        return (GridContainerItem) ItemManager.getInstance().gridContainer;
    }

    private static Bitmap render(GridContainerItem grid) {
        // The bitmap matches the grid's current size, so a later canvas resize changes what render
        // returns.
        Bitmap bitmap = Bitmap.createBitmap(grid.getWidth(), grid.getHeight(), Bitmap.Config.ARGB_8888);
        grid.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static boolean near(int actual, int expected) {
        return Math.abs(Color.red(actual) - Color.red(expected)) < 40
                && Math.abs(Color.green(actual) - Color.green(expected)) < 40
                && Math.abs(Color.blue(actual) - Color.blue(expected)) < 40;
    }

    @SuppressWarnings("unchecked")
    private static <T> T view(Class<T> type) {
        // Every method on the proxy returns null. That is harmless for void methods, but a view
        // method returning a primitive would throw NullPointerException on unboxing.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (p, m, a) -> null);
    }

    @Test
    public void loadsPhotosIntoTheDefaultLayoutAndSavesTheJpeg() throws Exception {
        // Two photos go into the default layout: red in the left half and blue in the right, as
        // the checks at x 50 and 150 show.
        GridContainerItem grid = load(200, photo("red.png", 40, 30, Color.RED), photo("blue.png", 30, 40, Color.BLUE));

        assertEquals(2, GraphicItemHolder.getPhotoCount());
        assertTrue(GraphicItemHolder.isMultiPhoto());
        Bitmap shown = render(grid);
        assertTrue(near(shown.getPixel(50, 100), Color.RED));
        assertTrue(near(shown.getPixel(150, 100), Color.BLUE));

        File folder = tmp.newFolder("saved");
        AppPreferences.setStorageDir(context, folder.getAbsolutePath());
        // The storage dir and its free space are both set, so the save's mount and space checks
        // pass on the temporary folder.
        ShadowStatFs.registerStats(folder, 100000, 100000, 100000);
        String out = new File(folder, "collage.jpg").getAbsolutePath();
        manager.setSavedImagePath(out);
        final int[] result = {-1};
        // The sizes are passed as strings; 2048 x 2048 comes out as the saved JPEG's size.
        manager.savePhotoGrid(new PhotoGridManager.ImageInfo() {
            public String getHeight() { return "2048"; }
            public String getWidth() { return "2048"; }
            public boolean isCollage() { return true; }
            public String getInstagramId() { return null; }
            public String getFacebookId() { return null; }
        }, (code, path) -> result[0] = code);
        runUntil(() -> result[0] != -1);

        assertEquals(0, result[0]);
        Bitmap saved = BitmapFactory.decodeFile(out);
        assertNotNull(saved);
        assertEquals(2048, saved.getWidth());
        assertEquals(2048, saved.getHeight());
        // 512 and 1536 are 1/4 and 3/4 of 2048, the same places as x 50 and 150 on the 200 px
        // canvas.
        assertTrue(near(saved.getPixel(512, 1024), Color.RED));
        assertTrue(near(saved.getPixel(1536, 1024), Color.BLUE));
    }

    @Test
    public void borderSliderWidensTheGapAndTheBackgroundColourFillsIt() throws Exception {
        GridContainerItem grid = load(200, photo("red.png", 40, 30, Color.RED), photo("blue.png", 30, 40, Color.BLUE));
        // With no border, a pixel 3 px from the left edge is still photo.
        assertTrue(near(render(grid).getPixel(3, 100), Color.RED));

        ImageBorderPresenter border = new ImageBorderPresenter();
        border.attachView(view(ImageBorderView.class));
        // With these arguments the border is 0.05 of the grid, which is 0.05 * 200 = 10 px on this
        // canvas.
        border.setBorderSize(50, 0.1f);
        assertEquals(0.05f, grid.getBorderSize(), 1e-4);

        ImageBackgroundPresenter background = new ImageBackgroundPresenter();
        background.attachView(view(BlurBackgroundView.class));
        background.selectBackgroundColor(Color.GREEN);
        Bitmap shown = render(grid);
        // 10 px of border at the edge and between the cells, in the background colour.
        assertTrue(near(shown.getPixel(3, 100), Color.GREEN));
        // (100, 100) is the canvas centre, inside the gap between the two cells.
        assertTrue(near(shown.getPixel(100, 100), Color.GREEN));
        assertTrue(near(shown.getPixel(50, 100), Color.RED));
    }

    @Test
    public void ratioResizesTheCanvasAndSwapExchangesThePhotos() throws Exception {
        GridContainerItem grid = load(200, photo("red.png", 40, 30, Color.RED), photo("blue.png", 30, 40, Color.BLUE));
        ImageEditor editor = ImageEditor.getInstance();
        // The canvas area is 320 x 320, so a 16:9 ratio gives 320 x 320 * 9 / 16 = 320 x 180.
        editor.setCanvasArea(320, 320);

        assertTrue(editor.applyRatio(context, 16 / 9f));
        assertEquals(320, grid.getWidth());
        assertEquals(180, grid.getHeight());
        // The second cell starts halfway across, at 160, within 1 px.
        assertEquals(160, grid.getMembers().get(1).getCellInfo().getRect().left, 1);

        // The swap exchanges both the drawn photos and the order of the paths.
        grid.swapMembers(grid.getMembers().get(0), grid.getMembers().get(1));
        Bitmap shown = render(grid);
        // (80, 90) and (240, 90) are the centres of the left and right cells on the 320 x 180
        // grid.
        assertTrue(near(shown.getPixel(80, 90), Color.BLUE));
        assertTrue(near(shown.getPixel(240, 90), Color.RED));
        assertEquals(Arrays.asList("blue.png", "red.png"),
                Arrays.asList(new File(grid.getPaths().get(0)).getName(), new File(grid.getPaths().get(1)).getName()));
    }

    @Test
    public void tappingACellSelectsItAndAGapSelectsNone() throws Exception {
        GridContainerItem grid = load(200, photo("red.png", 40, 30, Color.RED), photo("blue.png", 30, 40, Color.BLUE));
        // A 0.05 border puts a 10 px gap around x = 100, so a tap there misses both cells.
        grid.setBorderAndRadius(0.05f, 0);

        grid.selectMemberAt(150, 100);
        assertEquals(grid.getMembers().get(1), GraphicItemHolder.getSelectedGroupMember());
        // A tap in the gap clears the selection made by the tap before.
        grid.selectMemberAt(100, 100);
        assertFalse(grid.isMemberSelected());
        // the hit test only answers
        assertTrue(grid.contains(50, 100));
        assertFalse(grid.isMemberSelected());
        assertFalse(grid.contains(250, 100));
    }

    @Test
    public void aPhotoThatCannotBeReadStillLeavesTheOthersLoaded() throws Exception {
        // The new file is empty, so it cannot be decoded as a photo.
        File broken = tmp.newFile("broken.jpg");
        GridContainerItem grid = load(200, photo("red.png", 40, 30, Color.RED), broken.getAbsolutePath());

        // The unreadable photo still gets a member, with a null bitmap; the readable one loads and
        // draws.
        assertEquals(2, grid.getMemberCount());
        assertNotNull(grid.getMembers().get(0).getBitmap());
        assertEquals(null, grid.getMembers().get(1).getBitmap());
        assertTrue(near(render(grid).getPixel(50, 100), Color.RED));
    }

    @Test
    public void blurGradientAndCancelOfTheBackgroundPanel() throws Exception {
        GridContainerItem grid = load(200, photo("red.png", 40, 30, Color.RED), photo("blue.png", 30, 40, Color.BLUE));
        grid.setBorderAndRadius(0.05f, 0);
        ImageBackgroundPresenter background = new ImageBackgroundPresenter();
        background.attachView(view(BlurBackgroundView.class));
        // With no background chosen, the border shows white.
        assertTrue(near(render(grid).getPixel(3, 100), Color.WHITE));

        background.applyBlurBackground();
        background.setBackgroundType(2);
        // The blurred background is made from the first photo when no cell is selected.
        assertTrue(near(render(grid).getPixel(3, 100), Color.RED));

        // (100, 3) lies in the top border, so it shows the gradient; this gradient is dark there
        // on all three channels.
        background.selectBackgroundGradient(12);
        int edge = render(grid).getPixel(100, 3);
        assertTrue(Color.red(edge) < 80 && Color.green(edge) < 80 && Color.blue(edge) < 80);

        // Cancel brings back the background from before the panel opened.
        background.confirmBackground(true);
        // The cancel restores white, not the gradient or blur chosen after the panel opened.
        assertTrue(near(render(grid).getPixel(3, 100), Color.WHITE));
    }
}
