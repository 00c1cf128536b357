/*
 * Opens ImageFreeActivity with one grey 120×80 photo before each test and drives the tools in its
 * bottom menu. The tests type, colour and apply text and then save, drop a sticker and drag it,
 * and pick a filter for the selected photo. Checks draw the item view into a bitmap and count or
 * compare pixels, or read the shared ItemManager. Executors run inline, and tearDown destroys the
 * activity after each test.
 */
package com.jalralin.collagemaker.photoproc.freeitem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.POTO.PhotoCollage.Editor.R;
import com.jalralin.baseutils.utils.ClickThrottleReset;
import com.jalralin.collagemaker.activity.FreeResultActivity;
import com.jalralin.collagemaker.activity.ImageFreeActivity;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageTextFragment;
import com.jalralin.collagemaker.activity.fragment.stickerfragment.StickerFragment;
import com.jalralin.collagemaker.activity.fragment.utils.FragmentFactory;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.photoproc.graphicsitems.BackgroundItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicItemHolder;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicsItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemManager;
import com.jalralin.collagemaker.photoproc.graphicsitems.StickerGraphicsItem;
import com.jalralin.collagemaker.utils.ViewUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

/** Text, stickers and filters on the free editor's canvas, from its bottom menu. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FreeEditorToolsTest {
    private Context context;
    private ActivityController<ImageFreeActivity> controller;
    private ImageFreeActivity activity;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Inline executors make work handed to them finish within the call; the shared background
        // state and item list are emptied so nothing from an earlier test is on the canvas.
        FreeItemManager.executor = Runnable::run;
        FreeProcessor.executor = Runnable::run;
        FreeBackgroundState.reset();
        FreeBackgroundState.getInstance().clearSavedState();
        ItemManager.getInstance().items.clear();
        // Storage is reported mounted and given StatFs block counts so saving sees a mounted
        // volume with room.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = new File(AppPreferences.getStorageDir(context));
        dir.mkdirs();
        ShadowStatFs.registerStats(dir, 100000, 100000, 100000);
        ClickThrottleReset.clear();
        // The grey PNG is written inside try-with-resources, so the stream is closed before the
        // editor reads the file.
        Bitmap b = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.GRAY);
        File f = new File(context.getCacheDir(), "gray.png");
        try (FileOutputStream os = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        ArrayList<String> paths = new ArrayList<>();
        paths.add(f.getAbsolutePath());
        Intent intent = new Intent(context, ImageFreeActivity.class).putStringArrayListExtra("EXTRA_KEY_LIST_PATHS", paths);
        // setup() runs create, start and resume; the controller is kept so tearDown can take the
        // activity down again.
        controller = Robolectric.buildActivity(ImageFreeActivity.class, intent).setup();
        activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The event bus is process-wide: an editor left open would take the next test's menu taps. */
    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    /**
     * Counts pixels whose red, green and blue differences from the colour add up to under 24,
     * ignoring alpha; (250, 10, 10) against pure red sums to 25 and is not counted.
     */
    private static int count(Bitmap bitmap, int color) {
        int n = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                int p = bitmap.getPixel(x, y);
                n += Math.abs(Color.red(p) - Color.red(color)) + Math.abs(Color.green(p) - Color.green(color))
                        + Math.abs(Color.blue(p) - Color.blue(color)) < 24 ? 1 : 0;
            }
        }
        return n;
    }

    /**
     * Draws the item view at its laid-out size into a fresh bitmap.
     */
    private Bitmap drawn() {
        FreeItemView view = activity.getItemView();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void textIsTypedStyledAndAppliedOntoTheCanvasAndTheSavedPicture() throws Exception {
        // a text typed and cancelled leaves nothing behind (taps closer than the click
        // throttle's interval are dropped)
        activity.findViewById(R.id.free_menu_text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.edit_sticker)).setText("x");
        activity.findViewById(R.id.btn_cancel_edit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Cancel must close the text fragment and add no text item.
        assertNull(FragmentFactory.findFragmentByActivity(activity, ImageTextFragment.class));
        assertTrue(ItemManager.getInstance().textItems.isEmpty());
        // Advancing the clock one second lets the throttle interval pass so the next tap on the
        // text button is taken.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        activity.findViewById(R.id.free_menu_text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ImageTextFragment text = (ImageTextFragment) FragmentFactory.findFragmentByActivity(activity, ImageTextFragment.class);
        // The text being edited is the selected text item, and typing must update its text
        // directly.
        BackgroundItem item = GraphicItemHolder.getSelectedTextItem();
        // The invalidation flag is cleared first so the check after typing sees only the redraw
        // caused by typing.
        shadowOf(activity.getItemView()).clearWasInvalidated();
        ((EditText) activity.findViewById(R.id.edit_sticker)).setText("Hello");
        assertEquals("Hello", item.getText());
        // drawn again as it is typed, in the middle of the free canvas
        assertTrue(shadowOf(activity.getItemView()).wasInvalidated());
        assertEquals(activity.getItemView().getHeight() / 2f, item.getCenter().y, 1f);

        // a text colour and a background swatch from their panels
        text.getView().findViewById(R.id.btn_font_color).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView colors = (RecyclerView) activity.findViewById(R.id.color_selector_recyclerview);
        // The list is measured and laid out 2000 wide by hand so that a view holder exists at
        // position 8 to be found.
        colors.measure(0, 0);
        colors.layout(0, 0, 2000, 300);
        View swatch = colors.findViewHolderForAdapterPosition(8).itemView;
        // Position 8's swatch gets a down and an up 10 ms apart at its horizontal middle and y =
        // 10; the text colour must then be PALETTE[8].
        long now = SystemClock.uptimeMillis();
        float x = swatch.getLeft() + swatch.getWidth() / 2f;
        colors.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
        colors.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, 10, 0));
        assertEquals(ViewUtils.PALETTE[8], item.getTextColor());
        text.getView().findViewById(R.id.btn_background).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewGroup) activity.findViewById(R.id.text_bg_color)).getChildAt(6).performClick();
        int bg = item.getBgColor();

        // Apply must close the fragment, hide the keyboard layout and leave the text item among
        // the canvas items.
        text.getView().findViewById(R.id.btn_apply).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(FragmentFactory.findFragmentByActivity(activity, ImageTextFragment.class));
        assertEquals(View.GONE, activity.findViewById(R.id.keyboard_layout).getVisibility());
        assertTrue(ItemManager.getInstance().items.contains(item));
        Bitmap canvas = drawn();
        // More than 100 pixels near the background colour show the text box was drawn; the text
        // colour only needs to appear once.
        assertTrue(count(canvas, bg) > 100);
        assertTrue(count(canvas, ViewUtils.PALETTE[8]) > 0);

        // the saved picture holds the text's box too
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(R.id.free_save).performClick();
        File dir = new File(AppPreferences.getStorageDir(context));
        Robolectric.buildActivity(FreeResultActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        File saved = null;
        // The most recently modified file in the storage directory is taken as the save just made.
        for (File f : dir.listFiles()) {
            saved = saved == null || f.lastModified() > saved.lastModified() ? f : saved;
        }
        assertTrue(count(BitmapFactory.decodeFile(saved.getPath()), bg) > 100);
    }

    @Test
    public void aStickerTappedInThePanelLandsOnTheCanvas() {
        // The canvas as drawn before the sticker is kept to compare with after it is added.
        Bitmap before = drawn();
        activity.findViewById(R.id.free_menu_sticker).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView emoji = (RecyclerView) activity.findViewById(R.id.emoji_list_view);
        // Measure and layout create the grid's rows; the first cell of the first row is tapped and
        // must add a sticker and select it.
        emoji.measure(0, 0);
        emoji.layout(0, 0, 1080, 1920);
        ((ViewGroup) emoji.getChildAt(0)).getChildAt(0).performClick();
        GraphicsItem selected = ItemManager.getInstance().getSelectedItem();
        assertTrue(selected instanceof StickerGraphicsItem);
        assertFalse(before.sameAs(drawn()));

        // the panel closed, the sticker is dragged on the free canvas (a tap on empty space
        // first clears the selection, whose handles cover this small sticker's middle)
        FragmentFactory.removeFragment(activity, StickerFragment.class);
        shadowOf(Looper.getMainLooper()).idle();
        // The centre is copied so the starting point stays fixed while the sticker moves.
        PointF c = new PointF(selected.getCenter().x, selected.getCenter().y);
        FreeItemView view = activity.getItemView();
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        // Down on the centre, a move of 20 across and 10 down, then an up, must shift the
        // sticker's centre by that much, within 1 pixel.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, c.x, c.y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, c.x + 20, c.y + 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, c.x + 20, c.y + 10, 0));
        assertEquals(c.x + 20, selected.getCenter().x, 1f);
        assertEquals(c.y + 10, selected.getCenter().y, 1f);
    }

    @Test
    public void aFilterPickedChangesTheSelectedPhotosPixels() {
        // The first item is the grey photo, and a tap at its position selects it for the filter.
        FreeImageItem photo = (FreeImageItem) ItemManager.getInstance().items.get(0);
        int x = Math.round(photo.posX);
        int y = Math.round(photo.posY);
        FreeItemView view = activity.getItemView();
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        // The pixel at the photo's position is kept to compare after filtering.
        int before = drawn().getPixel(x, y);
        activity.findViewById(R.id.free_menu_filter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup filters = (ViewGroup) activity.findViewById(R.id.filter_list);
        // Child 3 of the filter list must set filter type 3 on the photo and change the pixel
        // drawn there.
        filters.getChildAt(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, photo.getItemData().getFilterType());
        assertTrue(before != drawn().getPixel(x, y));
    }
}
