/*
 * Robolectric tests of the grid editor run with native graphics so that bitmaps are really drawn
 * and saved. Each test writes small solid-colour PNGs to a temporary folder, opens the editor with
 * their paths as the picker would, and waits until the grid has loaded. The tests then act through
 * real views: menu items, fragments looked up by class-name tag, and synthetic touches dispatched
 * to the canvas. Results are read from the static singletons ItemManager, GraphicItemHolder and
 * PhotoGridManager, so setUp resets the manager and the click throttle before each test. Taps are
 * spaced in real time so that the canvas does not read two of them as a double tap.
 */
package com.jalralin.collagemaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.POTO.PhotoCollage.Editor.R;
import com.jalralin.baseutils.utils.ClickThrottleReset;
import com.jalralin.collagemaker.activity.fragment.imagefragment.BackgroundFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.BorderFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageBackgroundFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageDoodleFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageFilterFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImagecollageFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.LayoutFragment;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicItemHolder;
import com.jalralin.collagemaker.photoproc.graphicsitems.GridContainerItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.GroupMemberItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemManager;
import com.jalralin.collagemaker.photoproc.graphicsitems.PhotoGridManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** The grid editor opened as the picker opens it, with the photos the test writes. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageEditActivityTest {
    /**
     * Holds the test's photos and save folder, giving each test its own directory.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Context context;

    @Before
    public void setUp() throws Exception {
        // Resets the click throttle that buttons share, so a click made by an earlier test does
        // not hold back the first click here.
        ClickThrottleReset.clear();
        context = RuntimeEnvironment.getApplication();
        // Nulls the static PhotoGridManager singleton so getInstance builds a new manager for this
        // test; without this step, the manager created by an earlier test would be reused.
        java.lang.reflect.Field field = PhotoGridManager.class.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
    }

    private String photo(String name, int color) throws Exception {
        // Makes a 60x40 photo of one solid colour, so the colour later shows which photo ended up
        // in which cell.
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = tmp.newFile(name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /**
     * Writes count photos named p0.png, p1.png and so on, with colours cycling red, blue, green
     * and yellow, so p4.png would be red again.
     */
    private ImageEditActivity open(int count) throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        int[] colors = {Color.RED, Color.BLUE, Color.GREEN, Color.YELLOW};
        for (int i = 0; i < count; i++) {
            paths.add(photo("p" + i + ".png", colors[i % colors.length]));
        }
        Intent intent = new Intent(context, ImageEditActivity.class).putStringArrayListExtra("EXTRA_KEY_LIST_PATHS", paths);
        ImageEditActivity activity = Robolectric.buildActivity(ImageEditActivity.class, intent).setup().get();
        waitForGrid();
        return activity;
    }

    /** Runs the main looper until the grid's photos are in. */
    public static void waitForGrid() throws Exception {
        // Runs at most 1000 rounds of a looper drain and a 10 ms real sleep, about 10 s, because
        // photos decode off the main thread. Loading counts as done when the holder is initialised
        // and the manager reports no load in progress; otherwise the method throws.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (GraphicItemHolder.isInitialized() && !PhotoGridManager.getInstance(RuntimeEnvironment.getApplication()).isLoading()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("the grid did not load");
    }

    /**
     * Reaches the grid through ItemManager's singleton instead of the activity and casts it to
     * GridContainerItem.
     */
    private static GridContainerItem grid() {
        return (GridContainerItem) ItemManager.getInstance().gridContainer;
    }

    /**
     * Clicks the edit-menu child whose text equals the given string resource, then drains the
     * looper. The cast requires every child to be a TextView, and when no child matches an
     * AssertionError names the missing title.
     */
    private static void clickMenu(ImageEditActivity activity, int titleResId) {
        ViewGroup menu = (ViewGroup) activity.findViewById(R.id.edit_menu);
        String title = activity.getString(titleResId);
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (title.contentEquals(((TextView) menu.getChildAt(i)).getText())) {
                menu.getChildAt(i).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    @Test
    public void opensThePhotosInTheLayoutForTheirCount() throws Exception {
        ImageEditActivity activity = open(3);

        assertEquals(3, grid().getMemberCount());
        View canvas = activity.findViewById(R.id.item_view);
        assertEquals(grid().getWidth(), canvas.getWidth());
        for (GroupMemberItem item : grid().getMembers()) {
            assertNotNull(item.getBitmap());
            assertFalse(item.getCellInfo().getRect().isEmpty());
        }
    }

    /**
     * Wall-clock time of the last tap, shared by every caller of tapAt, including
     * ImageCropActivityTest. It starts at 0, so the first tap does not wait.
     */
    private static long lastTap;

    /**
     * A finger's tap on a cell of the canvas. The view tells taps apart by the wall clock: a tap
     * within 300 ms of the last is a double tap, so taps here come at least 400 ms apart.
     */
    static void tapCell(ImageEditActivity activity, int index) throws InterruptedException {
        // Taps the centre of the member's cell rectangle, which is given in canvas coordinates.
        android.graphics.RectF cell = grid().getMembers().get(index).getCellInfo().getRect();
        tapAt(activity, cell.centerX(), cell.centerY());
    }

    public static void tapAt(android.app.Activity activity, float x, float y) throws InterruptedException {
        // Sleeps in 10 ms steps until 400 ms have passed since the previous tap; for example, a
        // tap requested 150 ms after the last one waits about 250 ms.
        while (System.currentTimeMillis() - lastTap < 400) {
            Thread.sleep(10);
        }
        View canvas = activity.findViewById(R.id.item_view);
        long now = SystemClock.uptimeMillis();
        // DOWN and UP share one down time, with UP 50 ms later at the same point, making a short
        // press sent straight to the canvas view.
        canvas.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        lastTap = System.currentTimeMillis();
        // Drains whatever work the tap posted, such as showing or hiding the cell menu.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The colour at the middle of the canvas's left edge, in the border. */
    private static int edge() {
        // Draws the whole grid offscreen at its own size and reads the pixel at x = 2 halfway
        // down, which lies in the border once a border is set.
        Bitmap bitmap = Bitmap.createBitmap(grid().getWidth(), grid().getHeight(), Bitmap.Config.ARGB_8888);
        grid().draw(new android.graphics.Canvas(bitmap));
        return bitmap.getPixel(2, bitmap.getHeight() / 2);
    }

    @Test
    public void aTapOpensTheCellMenuWhoseButtonsWorkOnThatPhotoAndKeepTheOwnBackground() throws Exception {
        // Opens the Background tab, taps the blur tile, cancels the blur panel, then sets an own
        // picture as background; each later step checks that the border stays yellow.
        ImageEditActivity activity = open(3);
        // the blur panel looked at and left: it goes, and turns no later background to blur
        clickMenu(activity, R.string.grid_menu_background);
        // The Background menu item shows ImagecollageFragment, whose child BackgroundFragment
        // holds the blur and gallery tiles.
        Fragment panel = activity.getSupportFragmentManager().findFragmentByTag(ImagecollageFragment.class.getName());
        panel.getChildFragmentManager().findFragmentByTag(BackgroundFragment.class.getName()).getView()
                .findViewById(R.id.bg_blur).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment blur = activity.getSupportFragmentManager().findFragmentByTag(ImageBackgroundFragment.class.getName());
        blur.getView().findViewById(R.id.btn_cancel).performClick();
        // A virtual second lets the panel's closing steps run, so that the blur fragment has been
        // removed before the check.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertFalse(blur.isAdded());
        // back on the Background tab: the user's own picture, from its gallery tile
        panel = activity.getSupportFragmentManager().findFragmentById(R.id.bottom_layout);
        // After cancel, the bottom panel is the collage fragment again, so its child fragments are
        // looked up afresh.
        assertTrue(panel instanceof ImagecollageFragment);
        panel.getChildFragmentManager().findFragmentByTag(BackgroundFragment.class.getName()).getView()
                .findViewById(R.id.bg_gallery).performClick();
        // The gallery tile starts an activity for a result, and pick answers it with a yellow
        // photo file.
        pick(activity, photo("own.png", Color.YELLOW));
        for (int i = 0; i < 500 && grid().getBackgroundType() != GridContainerItem.BG_IMAGE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        panel.getView().findViewById(R.id.grid_apply).performClick();
        // A 0.05 border with no corner radius exposes the background at the left edge, which must
        // be the picked yellow and not blur.
        grid().setBorderAndRadius(0.05f, 0);
        assertEquals(Color.YELLOW, edge());

        View menu = activity.findViewById(R.id.collage_menu);
        // A first tap on cell 0 shows the menu and a second tap on it hides the menu. Tapping cell
        // 1 and then cell 0 shows the menu again, with member 0 selected.
        tapCell(activity, 0);
        assertEquals(View.VISIBLE, menu.getVisibility());
        tapCell(activity, 0);
        assertEquals(View.GONE, menu.getVisibility());
        tapCell(activity, 1);
        tapCell(activity, 0);
        assertEquals(View.VISIBLE, menu.getVisibility());
        GroupMemberItem first = grid().getMembers().get(0);
        assertEquals(first, GraphicItemHolder.getSelectedGroupMember());

        // Flip and rotate act only on the selected member; one rotate press brings its 90-degree
        // count to 1.
        activity.findViewById(R.id.btn_flip_h).performClick();
        assertTrue(first.isFlipHorizontal());
        activity.findViewById(R.id.btn_rotate).performClick();
        assertEquals(1, first.getRotate90Count());
        activity.findViewById(R.id.btn_menu_filter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping the second filter item, index 1, gives the selected photo a filter while the
        // other member's filter stays null.
        Fragment filters = activity.getSupportFragmentManager().findFragmentByTag(ImageFilterFragment.class.getName());
        ((ViewGroup) filters.getView().findViewById(R.id.panel_items)).getChildAt(1).performClick();
        assertNotNull(first.getFilter());
        assertEquals(null, grid().getMembers().get(1).getFilter());
        filters.getView().findViewById(R.id.btn_panel_apply).performClick();

        tapCell(activity, 1);
        // Deletes the member in cell 1, which leaves two members; the yellow background must
        // survive the relayout.
        activity.findViewById(R.id.btn_delete).performClick();
        waitForGrid();
        assertEquals(2, grid().getMemberCount());
        assertEquals(Color.YELLOW, edge());

        tapCell(activity, 1);
        // The cell's gallery button starts a picker for a result, and the file it returns replaces
        // member 1's path.
        activity.findViewById(R.id.btn_gallery).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String replacement = photo("new.png", Color.CYAN);
        pick(activity, replacement);
        waitForGrid();
        assertEquals(replacement, grid().getMembers().get(1).getPath());
        assertEquals(Color.YELLOW, edge());
    }

    /** The gallery the app opened answers with the photo. */
    private static void pick(ImageEditActivity activity, String path) {
        ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(gallery.intent, android.app.Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.fromFile(new File(path))));
    }

    @Test
    public void layoutAndBorderTabsChangeTheGrid() throws Exception {
        ImageEditActivity activity = open(2);
        clickMenu(activity, R.string.grid_menu_layout);
        Fragment panel = activity.getSupportFragmentManager().findFragmentByTag(ImagecollageFragment.class.getName());
        assertNotNull(panel);
        LayoutFragment layout = (LayoutFragment) panel.getChildFragmentManager().findFragmentByTag(LayoutFragment.class.getName());
        assertNotNull(layout);

        // Records member 1's top edge before another template is chosen, so the test can detect
        // the new layout moving it down.
        float firstTop = grid().getMembers().get(1).getCellInfo().getRect().top;
        android.support.v7.widget.RecyclerView templates =
                (android.support.v7.widget.RecyclerView) layout.getView().findViewById(R.id.templates_recyclerView);
        // Nothing lays out the RecyclerView here, so it is measured and laid out by hand to create
        // its child views; child 1 is the second template.
        templates.measure(0, 0);
        templates.layout(0, 0, 1000, 200);
        templates.getChildAt(1).performClick();
        waitForGrid();
        assertTrue(grid().getMembers().get(1).getCellInfo().getRect().top > firstTop);

        panel.getView().findViewById(R.id.grid_border).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        BorderFragment border = (BorderFragment) panel.getChildFragmentManager().findFragmentByTag(BorderFragment.class.getName());
        SeekBar slider = (SeekBar) border.getView().findViewById(R.id.border_seekbar);
        float before = grid().getMembers().get(0).getCellInfo().getRect().width();
        // Calls the listener directly with progress 80 and fromUser set to true, as a drag would;
        // the wider border must make the cells narrower.
        shadowOf(slider).getOnSeekBarChangeListener().onProgressChanged(slider, 80, true);
        assertTrue(grid().getMembers().get(0).getCellInfo().getRect().width() < before);
    }

    @Test
    public void photosSwappedAndFilteredAfterADoodleAreSavedByTheResultPageAndBackAsksFirst() throws Exception {
        // Starts from two photos: p0 red on the left and p1 blue on the right.
        ImageEditActivity activity = open(2);
        // a doodle dot in a corner, applied: taps reach the cells again after the tool
        clickMenu(activity, R.string.grid_menu_doodle);
        // A tap at (3,3), in a corner, draws a dot while the doodle tool is open; after apply,
        // taps select cells again.
        tapAt(activity, 3, 3);
        activity.getSupportFragmentManager().findFragmentByTag(ImageDoodleFragment.class.getName()).getView()
                .findViewById(R.id.btn_apply).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the two photos change places at the tap after Swap
        tapCell(activity, 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.collage_menu).getVisibility());
        activity.findViewById(R.id.btn_swap).performClick();
        // After Swap, the next tap on a cell chooses the partner, so the file at index 0 becomes
        // p1.png, the blue one.
        tapCell(activity, 1);
        assertEquals("p1.png", new File(grid().getPaths().get(0)).getName());
        // Mono on the right photo only
        tapCell(activity, 0);
        // These two taps move the selection to the right-hand member, index 1, which is now the
        // red p0.
        tapCell(activity, 1);
        assertEquals(grid().getMembers().get(1), GraphicItemHolder.getSelectedGroupMember());
        activity.findViewById(R.id.btn_menu_filter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The filter item at index 4 is applied to the right photo; the saved pixels later show it
        // as greyish, with red and green within 30 of each other.
        Fragment filters = activity.getSupportFragmentManager().findFragmentByTag(ImageFilterFragment.class.getName());
        ((ViewGroup) filters.getView().findViewById(R.id.panel_items)).getChildAt(4).performClick();
        filters.getView().findViewById(R.id.btn_panel_apply).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertFalse(filters.isAdded());

        // With unsaved edits, back shows a dialog instead of leaving; dismissing the dialog keeps
        // the editor open.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        // Saving needs mounted external storage, a save folder set in the preferences, and free
        // space, so StatFs reports 100000 blocks for that folder.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File folder = tmp.newFolder("saved");
        AppPreferences.setStorageDir(context, folder.getAbsolutePath());
        ShadowStatFs.registerStats(folder, 100000, 100000, 100000);
        // Buttons share one click throttle; let its interval pass.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        // The action button starts ImageResultActivity with both paths and finishes the editor.
        activity.findViewById(R.id.edit_action_view).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getStringArrayListExtra("EXTRA_KEY_LIST_PATHS").size());
        assertTrue(activity.isFinishing());

        // the result page writes a new file in the save folder, named with its prefix
        ImageResultActivity result = Robolectric.buildActivity(ImageResultActivity.class, next).setup().get();
        // Waits at most about 10 s of real time for the result page's preview to show, which the
        // test takes as the sign that saving has finished.
        for (int i = 0; i < 1000 && !result.findViewById(R.id.preview_layout).isShown(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Exactly one file must appear in the folder, named collage_*.jpg.
        File[] files = folder.listFiles(File::isFile);
        assertEquals(1, files.length);
        assertTrue(files[0].getName(), files[0].getName().startsWith("collage_") && files[0].getName().endsWith(".jpg"));
        Bitmap saved = BitmapFactory.decodeFile(files[0].getPath());
        // Samples the middle of each half at mid height: the left must be the blue photo moved
        // there by the swap, and the right the filtered one, with low red and red close to green.
        int left = saved.getPixel(saved.getWidth() / 4, saved.getHeight() / 2);
        int right = saved.getPixel(saved.getWidth() * 3 / 4, saved.getHeight() / 2);
        assertTrue(Color.blue(left) > 200 && Color.red(left) < 60);
        assertTrue(Integer.toHexString(right), Color.red(right) < 120 && Math.abs(Color.red(right) - Color.green(right)) < 30);
    }
}
