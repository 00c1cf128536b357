/*
 * Runs ImageFreeActivity end to end under Robolectric with small solid-colour PNGs as photos. The
 * tests cover placing photos, drawing the background behind them and saving through
 * FreeResultActivity. They also cover an unreadable file, touch selection, dragging and deleting,
 * switching from the grid editor, the background, ratio and border panels, and adding and cropping
 * photos. FreeBackgroundState and ItemManager are process-wide singletons, so setUp clears both
 * and prepares the storage directory before each test. Most actions are followed by idling the
 * main looper so that posted work finishes before the assertions.
 */
package com.jalralin.collagemaker.photoproc.freeitem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.POTO.PhotoCollage.Editor.R;
import com.jalralin.baseutils.utils.ClickThrottleReset;
import com.jalralin.collagemaker.activity.FreeResultActivity;
import com.jalralin.collagemaker.activity.ImageCropActivity;
import com.jalralin.collagemaker.activity.ImageEditActivity;
import com.jalralin.collagemaker.activity.ImageEditActivityTest;
import com.jalralin.collagemaker.activity.ImageFreeActivity;
import com.jalralin.collagemaker.activity.ImageSelectorActivity;
import com.jalralin.collagemaker.activity.fragment.freefragment.FreeBgListFragment;
import com.jalralin.collagemaker.activity.fragment.freefragment.FreeBgRatioBorderFragment;
import com.jalralin.collagemaker.activity.fragment.freefragment.FreeBorderFragment;
import com.jalralin.collagemaker.activity.fragment.freefragment.FreeRatioFragment;
import com.jalralin.collagemaker.activity.fragment.utils.FragmentFactory;
import com.jalralin.collagemaker.event.ToolbarEvent;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicsItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.GridContainerItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The free editor opened with photos: they come onto the canvas, the background draws behind
 * them, and save hands the canvas size to the result page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FreeEditorJobsTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Both executors become Runnable::run, so any work handed to them runs at once on the
        // calling thread instead of later.
        FreeItemManager.executor = Runnable::run;
        FreeProcessor.executor = Runnable::run;
        // Keep-background is switched off before reset so the colour is cleared too, and the saved
        // snapshot is dropped so no earlier test's state carries over.
        FreeBackgroundState.getInstance().setKeepBackground(false);
        FreeBackgroundState.reset();
        FreeBackgroundState.getInstance().clearSavedState();
        // The shared item list is emptied so items left by earlier tests, grid ones included, do
        // not show up in photos().
        ItemManager.getInstance().items.clear();
        File dir = new File(AppPreferences.getStorageDir(context));
        dir.mkdirs();
        // Robolectric's StatFs shadow gets block counts for the storage directory and external
        // storage is reported mounted, so code that queries space or mount state there sees room
        // on a mounted volume.
        ShadowStatFs.registerStats(dir, 100000, 100000, 100000);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Click-throttle state is cleared so the first tap in a test is not dropped as too close
        // to a tap from an earlier test.
        ClickThrottleReset.clear();
    }

    /**
     * Writes a 120×80 PNG filled with one colour to the cache directory and returns its absolute
     * path, for use as a photo the editor loads.
     */
    private String photo(String name, int color) throws Exception {
        Bitmap b = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        File f = new File(context.getCacheDir(), name);
        FileOutputStream os = new FileOutputStream(f);
        b.compress(Bitmap.CompressFormat.PNG, 100, os);
        os.close();
        return f.getAbsolutePath();
    }

    /**
     * Passes the paths under "EXTRA_KEY_LIST_PATHS"; setup() runs create, start and resume, and
     * idling the main looper lets posted work finish before the activity is returned.
     */
    private ImageFreeActivity open(ArrayList<String> paths) {
        Intent intent = new Intent(context, ImageFreeActivity.class);
        intent.putStringArrayListExtra("EXTRA_KEY_LIST_PATHS", paths);
        ActivityController<ImageFreeActivity> controller = Robolectric.buildActivity(ImageFreeActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /**
     * Filters the shared item list down to photo items, keeping their order, so other kinds of
     * item in it are ignored.
     */
    private static List<FreeImageItem> photos() {
        List<FreeImageItem> out = new ArrayList<>();
        for (GraphicsItem item : ItemManager.getInstance().items) {
            if (item instanceof FreeImageItem) {
                out.add((FreeImageItem) item);
            }
        }
        return out;
    }

    @Test
    public void chosenPhotosAppearOnTheCanvasAndSaveOpensTheResult() throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        paths.add(photo("red.png", Color.RED));
        paths.add(photo("green.png", Color.GREEN));
        ImageFreeActivity activity = open(paths);

        // Both photos must become items, the item view must sit directly in the canvas layout, and
        // the loading indicator must be gone once setup and idling are done.
        assertEquals(2, photos().size());
        FreeItemView view = activity.getItemView();
        RelativeLayout canvas = (RelativeLayout) activity.findViewById(R.id.canvasLayout);
        assertSame(canvas, view.getParent());
        assertEquals(View.GONE, activity.findViewById(R.id.loading).getVisibility());

        FreeBackgroundState.getInstance().setBgColor(Color.BLUE);
        // The bitmap takes the size from the view's layout params, the same values that save later
        // sends as LAYOUT_WIDTH and LAYOUT_HEIGHT.
        int w = view.getLayoutParams().width;
        int h = view.getLayoutParams().height;
        Bitmap drawn = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(drawn));
        FreeImageItem red = photos().get(0);
        // The photo's posX and posY are sampled and must show red, while the corner at (1, 1) must
        // show the blue background.
        assertEquals(Color.RED, drawn.getPixel(Math.round(red.posX), Math.round(red.posY)));
        assertEquals(Color.BLUE, drawn.getPixel(1, 1));

        // Save must start FreeResultActivity with the canvas size and an output width of at least
        // 720 as FREE_SAVE_WIDTH.
        activity.findViewById(R.id.free_save).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(FreeResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(w, next.getIntExtra("LAYOUT_WIDTH", 0));
        assertEquals(h, next.getIntExtra("LAYOUT_HEIGHT", 0));
        assertTrue(next.getIntExtra("FREE_SAVE_WIDTH", 0) >= 720);
        // The places the editor showed are kept for the saver and a reopened editor.
        assertTrue(red.getItemData().isPlaced());

        File dir = new File(AppPreferences.getStorageDir(context));
        // Files already present are counted so the check after saving finds exactly one new file;
        // a null from dir.list() counts as none.
        int before = dir.list() == null ? 0 : dir.list().length;
        // Building the result activity from the save intent, with inline executors and an idled
        // looper, must leave the saved file on disk by the time listFiles runs.
        Robolectric.buildActivity(FreeResultActivity.class, next).setup();
        shadowOf(Looper.getMainLooper()).idle();
        File[] saved = dir.listFiles();
        assertEquals(before + 1, saved.length);
        Bitmap picture = BitmapFactory.decodeStream(new FileInputStream(newest(saved)));
        assertEquals(next.getIntExtra("FREE_SAVE_WIDTH", 0), picture.getWidth());
        // with the starting frame (shadow, no border) each photo keeps its own colour at its place
        int[] colors = {Color.RED, Color.GREEN};
        for (int i = 0; i < 2; i++) {
            FreeItemData data = photos().get(i).getItemData();
            // The centre values are scaled by the picture's size, so a centre of 0.25 on a
            // 1080-wide picture is sampled at x = 270; the pixel's hex string is the failure
            // message.
            int at = picture.getPixel(Math.round(data.getCentreX() * picture.getWidth()), Math.round(data.getCentreY() * picture.getHeight()));
            assertTrue(Integer.toHexString(at), FreeProcessorTest.near(colors[i], at));
        }
    }

    @Test
    public void aPhotoThatCannotBeReadShowsItsErrorAndTheEditorStillTakesBack() throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        paths.add(photo("red.png", Color.RED));
        // Three bytes cannot be decoded as an image, so this second photo fails while the red one
        // loads.
        File broken = new File(context.getCacheDir(), "broken.jpg");
        FileOutputStream os = new FileOutputStream(broken);
        os.write(new byte[]{1, 2, 3});
        os.close();
        paths.add(broken.getAbsolutePath());
        ImageFreeActivity activity = open(paths);

        // The toast text is compared exactly as given, and with one photo unreadable the loading
        // indicator must still be hidden and save disabled.
        assertEquals("1", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.loading).getVisibility());
        assertFalse(activity.findViewById(R.id.free_save).isEnabled());
        // Back after the failed load must put up a dialog that is showing.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Takes a file only if it is modified no earlier than the current pick and its name sorts
     * after it, so among files with the same time the name order decides.
     */
    private static File newest(File[] files) {
        File newest = files[0];
        for (File f : files) {
            if (f.lastModified() >= newest.lastModified() && f.getName().compareTo(newest.getName()) > 0) {
                newest = f;
            }
        }
        return newest;
    }

    /**
     * Builds a single-pointer event with down time 0 at the current uptime, sends it through the
     * view's dispatch path and recycles it.
     */
    private static void touch(View view, int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void aTouchSelectsAPhotoADragMovesItAndItsDeleteHandleRemovesIt() throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        paths.add(photo("red.png", Color.RED));
        paths.add(photo("green.png", Color.GREEN));
        ImageFreeActivity activity = open(paths);
        FreeItemView view = activity.getItemView();
        FreeImageItem green = photos().get(1);
        // The green photo's own position is the touch point, so the first tap selects it rather
        // than the red one.
        float x = green.posX;
        float y = green.posY;

        touch(view, MotionEvent.ACTION_DOWN, x, y);
        assertSame(green, ItemManager.getInstance().getSelectedItem());
        // A drag of 30 across and 10 down must move the photo by the same amount, within 1 pixel.
        touch(view, MotionEvent.ACTION_MOVE, x + 30, y + 10);
        touch(view, MotionEvent.ACTION_UP, x + 30, y + 10);
        assertEquals(x + 30, green.posX, 1f);
        assertEquals(y + 10, green.posY, 1f);

        // The handles are placed when the selection is drawn.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        // A tap on the first point of framePoints must remove the green photo from both the items
        // and the background state's item data, leaving only the red photo's path.
        touch(view, MotionEvent.ACTION_DOWN, green.framePoints[0], green.framePoints[1]);
        // Idling lets any work the tap posted finish before the items are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, photos().size());
        assertEquals(1, FreeBackgroundState.getInstance().getItemData().size());
        assertEquals(paths.get(0), photos().get(0).getItemData().getPath());
    }

    @Test
    public void aGridCollageMadeBeforeLeavesNothingOnTheFreeCanvasNorTheFreeOneOnTheNextGrid() throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        paths.add(photo("red.png", Color.RED));
        paths.add(photo("green.png", Color.GREEN));
        Intent grid = new Intent(context, ImageEditActivity.class).putStringArrayListExtra("EXTRA_KEY_LIST_PATHS", paths);
        // A grid collage is built first from the same paths and waitForGrid lets it finish, so the
        // shared ItemManager has been used by the grid editor before the free editor opens.
        Robolectric.buildActivity(ImageEditActivity.class, grid).setup();
        ImageEditActivityTest.waitForGrid();

        FreeItemView view = open(paths).getItemView();
        // The item list must hold only the photos, and each photo must still draw its own colour
        // at its position.
        assertEquals(photos(), ItemManager.getInstance().items);
        Bitmap drawn = Bitmap.createBitmap(view.getLayoutParams().width, view.getLayoutParams().height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(drawn));
        assertEquals(Color.RED, drawn.getPixel(Math.round(photos().get(0).posX), Math.round(photos().get(0).posY)));
        assertEquals(Color.GREEN, drawn.getPixel(Math.round(photos().get(1).posX), Math.round(photos().get(1).posY)));

        // Opening the grid again must leave one item in the list, and the grid container must
        // count exactly two members.
        Robolectric.buildActivity(ImageEditActivity.class, grid).setup();
        ImageEditActivityTest.waitForGrid();
        assertEquals(1, ItemManager.getInstance().items.size());
        assertEquals(2, ((GridContainerItem) ItemManager.getInstance().gridContainer).getMemberCount());
    }

    /**
     * Counts the fragments of a given class that a manager currently holds, to check that no panel
     * is added twice.
     */
    private static int count(FragmentManager fm, Class<?> type) {
        int n = 0;
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void backgroundRatioAndBorderPanelsChangeTheCanvas() throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        paths.add(photo("red.png", Color.RED));
        ImageFreeActivity activity = open(paths);
        // ToolbarEvent(4) must open FreeBgRatioBorderFragment, whose child manager starts with
        // exactly one background list.
        activity.onEvent(new ToolbarEvent(4));
        shadowOf(Looper.getMainLooper()).idle();
        FreeBgRatioBorderFragment panel = (FreeBgRatioBorderFragment) FragmentFactory.findFragmentByActivity(activity, FreeBgRatioBorderFragment.class);
        FragmentManager children = panel.getChildFragmentManager();
        assertEquals(1, count(children, FreeBgListFragment.class));

        // White background from the list.
        activity.findViewById(R.id.background_white).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        FreeItemView view = activity.getItemView();
        Bitmap drawn = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(drawn));
        // The corner pixel at (1, 1) reads the background, as in the first test.
        assertEquals(Color.WHITE, drawn.getPixel(1, 1));

        // Ratio 1:1 makes the canvas square; switching tabs back and forth adds no second child.
        activity.findViewById(R.id.free_ratio).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        LinearLayout ratios = (LinearLayout) activity.findViewById(R.id.ratio_list);
        ratios.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(view.getLayoutParams().width, view.getLayoutParams().height);
        // The tabs are tapped border, ratio, background, border with a single idle at the end, so
        // transactions queued before that idle are checked too.
        activity.findViewById(R.id.free_border).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.free_ratio).performClick();
        activity.findViewById(R.id.free_background).performClick();
        activity.findViewById(R.id.free_border).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, count(children, FreeRatioFragment.class));
        assertEquals(1, count(children, FreeBorderFragment.class));
        assertEquals(1, count(children, FreeBgListFragment.class));

        // The spacing slider frames each photo.
        ((SeekBar) activity.findViewById(R.id.space_seekbar)).setProgress(50);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(photos().get(0).getBorderWidth() > 0);
    }

    @Test
    public void photosAddedThroughThePickerJoinAndTheCropScreenOpensWithTheSelectedPhoto() throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        paths.add(photo("red.png", Color.RED));
        ImageFreeActivity activity = open(paths);

        // ToolbarEvent(10) must start ImageSelectorActivity; the reply comes back with request
        // code 4097 and the new path under "ADD_PATHS".
        activity.onEvent(new ToolbarEvent(10));
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageSelectorActivity.class.getName(), pick.getComponent().getClassName());
        Intent result = new Intent();
        ArrayList<String> added = new ArrayList<>();
        added.add(photo("green.png", Color.GREEN));
        result.putStringArrayListExtra("ADD_PATHS", added);
        shadowOf(activity).receiveResult(pick, 4097, result);
        shadowOf(Looper.getMainLooper()).idle();
        // The added photo must join both the items and the background state's path list.
        assertEquals(2, photos().size());
        assertEquals(2, FreeBackgroundState.getInstance().getPaths().size());

        // The added photo takes its place in the layout as the first did: the right half's centre.
        FreeImageItem green = photos().get(1);
        RelativeLayout.LayoutParams canvas = (RelativeLayout.LayoutParams) activity.getItemView().getLayoutParams();
        // On a canvas 1080 wide and 1440 high this expects the centre at (810, 720), within 1
        // pixel.
        assertEquals(0.75f * canvas.width, green.posX, 1f);
        assertEquals(0.5f * canvas.height, green.posY, 1f);
        // Down and up on its centre select the green photo, so the crop button opens the crop
        // screen for that photo.
        touch(activity.getItemView(), MotionEvent.ACTION_DOWN, green.posX, green.posY);
        touch(activity.getItemView(), MotionEvent.ACTION_UP, green.posX, green.posY);
        activity.findViewById(R.id.fl_ware_crop).performClick();
        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageCropActivity.class.getName(), crop.getComponent().getClassName());
        // ORG_FILE_PATH is a URI string whose path part must be the added file, and CROP_MATRIX
        // must carry nine floats, the value count of a 3×3 matrix.
        assertEquals(added.get(0), Uri.parse(crop.getStringExtra("ORG_FILE_PATH")).getPath());
        assertEquals(9, crop.getFloatArrayExtra("CROP_MATRIX").length);
    }
}
