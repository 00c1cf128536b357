/*
 * Robolectric tests for the grid editor's text, doodle, sticker and body-sticker tools. setUp
 * writes a 60x60 grey PNG, opens ImageEditActivity on it with a visible window, and waits for the
 * grid to load off the main thread. The tests open each tool from the bottom menu by its label,
 * find its fragment by class-name tag, and drive it with clicks, direct listener calls or real
 * touch events. They check the shared items read through ItemManager.getInstance() and
 * GraphicItemHolder. The window has to be visible for the canvas and list layouts to have real
 * sizes, and a canvas draw is needed before touching a sticker's handles, because the handles are
 * only placed when the selection is drawn.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.POTO.PhotoCollage.Editor.R;
import com.jalralin.baseutils.utils.ClickThrottleReset;
import com.jalralin.collagemaker.activity.ImageEditActivity;
import com.jalralin.collagemaker.activity.ImageEditActivityTest;
import com.jalralin.collagemaker.activity.fragment.stickerfragment.ImageTattooFragment;
import com.jalralin.collagemaker.activity.fragment.stickerfragment.StickerFragment;
import com.jalralin.collagemaker.activity.fragment.stickerfragment.TattooFragment;
import com.jalralin.collagemaker.activity.fragment.utils.FragmentFactory;
import com.jalralin.collagemaker.activity.widget.SeekBarWithTextView;
import com.jalralin.collagemaker.photoproc.graphicsitems.BackgroundItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.DoodleItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicItemHolder;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicsItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.GridContainerItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemManager;
import com.jalralin.collagemaker.photoproc.graphicsitems.PhotoItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.StickerGraphicsItem;
import com.jalralin.collagemaker.store.StoreCatalogueTest;
import com.jalralin.collagemaker.storeserver.LocalStoreServer;
import com.jalralin.collagemaker.utils.ViewUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.time.Duration;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.Callable;

/** The grid editor's text, doodle, sticker and body-sticker tools, from its bottom menu. */
@RunWith(RobolectricTestRunner.class)
public class EditorToolsTest {
    /**
     * A fresh editor for each test, built in setUp.
     */
    private ImageEditActivity activity;

    @Before
    public void setUp() throws Exception {
        // Resets the click throttle before each test, so taps from an earlier test cannot make
        // this test's menu taps be dropped.
        ClickThrottleReset.clear();
        Context context = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File photo = new File(context.getFilesDir(), "photo.png");
        Bitmap bitmap = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> paths = new ArrayList<>();
        paths.add(photo.getAbsolutePath());
        Intent intent = new Intent(context, ImageEditActivity.class).putStringArrayListExtra("EXTRA_KEY_LIST_PATHS", paths);
        // visible() attaches the window, so the canvas is laid out with a real width and height,
        // which the sticker test needs for its offscreen bitmap.
        activity = Robolectric.buildActivity(ImageEditActivity.class, intent).setup().visible().get();
        // The grid loads on a worker thread, so the test waits until the holder reports it is
        // initialised.
        runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return GraphicItemHolder.isInitialized();
            }
        });
    }

    /** Runs the main looper until the condition holds; the grid loads on a worker thread. */
    private static void runUntil(Callable<Boolean> done) throws Exception {
        // Polls at most 1000 times with a 10 ms sleep, about ten seconds, and idles the main
        // looper each round so results posted back from the worker can run.
        for (int i = 0; i < 1000 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The final check after the loop turns a timeout into a clear failure message.
        assertTrue("background task did not finish", done.call());
    }

    /**
     * Menu entries are matched by their visible text against the string resource, because the menu
     * is a plain row of TextViews.
     */
    private void menu(int label) {
        ViewGroup menu = (ViewGroup) activity.findViewById(R.id.edit_menu);
        for (int i = 0; i < menu.getChildCount(); i++) {
            TextView item = (TextView) menu.getChildAt(i);
            if (item.getText().toString().equals(activity.getString(label))) {
                // menu taps closer than the click throttle's interval are dropped
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                item.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // A missing menu item fails loudly instead of silently doing nothing.
        throw new AssertionError("no menu item " + activity.getString(label));
    }

    /**
     * Looks in the activity's fragment manager, or in the host's child manager when a panel lives
     * inside another fragment.
     */
    private <T extends Fragment> T shown(Class<T> type, Fragment host) {
        // Idling first lets pending fragment transactions commit, so a tool just opened or closed
        // is seen correctly.
        shadowOf(Looper.getMainLooper()).idle();
        // type.cast(null) returns null, so the helper returns null when the tool is closed, which
        // the tests assert.
        return type.cast((host == null ? activity.getSupportFragmentManager() : host.getChildFragmentManager())
                .findFragmentByTag(type.getName()));
    }

    /**
     * Taps a RecyclerView row with real touch events, so the adapter's own touch and click
     * handling runs.
     */
    private static void tap(RecyclerView list, int position) {
        list.measure(0, 0);
        // The list is given a 2000x300 box so it creates and places its rows; without a layout,
        // findViewHolderForAdapterPosition finds no holder.
        list.layout(0, 0, 2000, 300);
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        // The tap lands at the centre of the row, safely inside its bounds.
        float x = item.getLeft() + item.getWidth() / 2f;
        float y = item.getTop() + item.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void textIsTypedThenAppliedOrCancelled() {
        // Opening the text tool creates a new text item at once, and the edit box writes into it
        // as the user types.
        menu(R.string.grid_menu_text);
        assertNotNull(shown(ImageTextFragment.class, null));
        BackgroundItem item = GraphicItemHolder.getSelectedTextItem();
        assertNotNull(item);
        EditText editText = (EditText) activity.findViewById(R.id.edit_text);
        editText.setText("Hello");
        assertEquals("Hello", item.getText());
        assertTrue(ViewUtils.isVisible(activity.findViewById(R.id.btn_apply_edit)));
        activity.findViewById(R.id.btn_apply_edit).performClick();
        assertNull(shown(ImageTextFragment.class, null));
        // After apply the text item stays in the manager's item list with its text.
        assertTrue(ItemManager.getInstance().items.contains(item));
        assertEquals("Hello", item.getText());

        // a second text typed and cancelled leaves no empty item behind
        menu(R.string.grid_menu_text);
        BackgroundItem second = GraphicItemHolder.getSelectedTextItem();
        // Each opening of the text tool makes a new item rather than reusing the last one.
        assertTrue(second != item);
        ((EditText) activity.findViewById(R.id.edit_text)).setText("x");
        activity.findViewById(R.id.btn_cancel_edit).performClick();
        assertNull(shown(ImageTextFragment.class, null));
        // Cancel removes the item it created, so only the first applied text is left in textItems.
        assertFalse(ItemManager.getInstance().items.contains(second));
        assertEquals(1, ItemManager.getInstance().textItems.size());
    }

    @Test
    public void stylePanelsChangeTheTextItem() {
        menu(R.string.grid_menu_text);
        ImageTextFragment text = shown(ImageTextFragment.class, null);
        BackgroundItem item = GraphicItemHolder.getSelectedTextItem();
        ((EditText) activity.findViewById(R.id.edit_text)).setText("Style");

        text.getView().findViewById(R.id.btn_font_color).performClick();
        TextColorPanel color = shown(TextColorPanel.class, text);
        // Palette entry 3 becomes the text colour.
        tap((RecyclerView) color.getView().findViewById(R.id.color_selector_recyclerview), 3);
        assertEquals(ViewUtils.PALETTE[3], item.getTextColor());
        ((SwitchCompat) color.getView().findViewById(R.id.switch_shadow)).setChecked(true);
        ((SwitchCompat) color.getView().findViewById(R.id.switch_outline)).setChecked(true);
        assertTrue(item.isShadowEnabled());
        assertTrue(item.isOutlineEnabled());
        SeekBar opacity = (SeekBar) color.getView().findViewById(R.id.opacity_seekbar);
        // The listener is called directly with fromUser set to true, as a real drag would report
        // it.
        shadowOf(opacity).getOnSeekBarChangeListener().onProgressChanged(opacity, 40, true);
        // The progress value, 40, is stored as the item's opacity unchanged.
        assertEquals(40, item.getOpacity());

        text.getView().findViewById(R.id.btn_font).performClick();
        TextFontPanel font = shown(TextFontPanel.class, text);
        tap((RecyclerView) font.getView().findViewById(R.id.font_recyclerView), 2);
        // In this font list, row 2 is DejaVuSerif.ttf.
        assertEquals("DejaVuSerif.ttf", item.getFontName());

        text.getView().findViewById(R.id.btn_background).performClick();
        TextBackgroundPanel background = shown(TextBackgroundPanel.class, text);
        ViewGroup swatches = (ViewGroup) background.getView().findViewById(R.id.text_bg_color);
        swatches.getChildAt(2).performClick();
        // Each swatch keeps its colour int in its tag, and choosing a swatch also clears the
        // default-background state.
        assertEquals(((Integer) swatches.getChildAt(2).getTag()).intValue(), item.getBgColor());
        assertFalse(item.isDefaultBackground());

        text.getView().findViewById(R.id.btn_snap).performClick();
        TextSnapPanel snap = shown(TextSnapPanel.class, text);
        ((SwitchCompat) snap.getView().findViewById(R.id.switch_snap)).setChecked(true);
        assertTrue(item.isSnapEnabled());
        // a panel follows another text item chosen on the canvas, without changing this one
        snap.refreshFromItem(new BackgroundItem(activity, 100, 100));
        assertFalse(((SwitchCompat) snap.getView().findViewById(R.id.switch_snap)).isChecked());
        assertTrue(item.isSnapEnabled());
        // following this text again, twice, leaves the user's next toggle to reach it
        snap.refreshFromItem(item);
        snap.refreshFromItem(item);
        ((SwitchCompat) snap.getView().findViewById(R.id.switch_snap)).setChecked(false);
        assertFalse(item.isSnapEnabled());

        // the bars the panels hid come back when the text is applied
        text.getView().findViewById(R.id.btn_apply).performClick();
        assertNull(shown(ImageTextFragment.class, null));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.edit_top_bar).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.edit_bottom_bar).getVisibility());
    }

    @Test
    public void doodleDrawsStrokesOnTheCanvasThenTapsPickTheTextOrTheCell() throws Exception {
        // a text placed before the doodle
        menu(R.string.grid_menu_text);
        BackgroundItem text = GraphicItemHolder.getSelectedTextItem();
        ((EditText) activity.findViewById(R.id.edit_text)).setText("Hi");
        activity.findViewById(R.id.btn_apply_edit).performClick();
        menu(R.string.grid_menu_doodle);
        ImageDoodleFragment doodle = shown(ImageDoodleFragment.class, null);
        assertNotNull(doodle);
        // Palette entry 5 becomes the doodle's stroke colour.
        tap((RecyclerView) doodle.getView().findViewById(R.id.color_selector_recyclerview), 5);
        View canvas = activity.findViewById(R.id.item_view);
        long now = SystemClock.uptimeMillis();
        // A down, move and up on the canvas make one stroke.
        canvas.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 60, 60, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 90, 60, 0));
        DoodleItem item = GraphicItemHolder.getDoodleItem();
        assertEquals(1, item.getStrokeCount());
        assertEquals(ViewUtils.PALETTE[5], item.getColor());

        doodle.getView().findViewById(R.id.btn_apply).performClick();
        assertNull(shown(ImageDoodleFragment.class, null));
        assertEquals(1, item.getStrokeCount());
        // Once the tool is closed, the doodle item refuses new strokes.
        assertFalse(item.startStroke(5, 5));

        // a session cancelled drops its strokes
        menu(R.string.grid_menu_doodle);
        doodle = shown(ImageDoodleFragment.class, null);
        canvas.dispatchTouchEvent(MotionEvent.obtain(now, now + 30, MotionEvent.ACTION_DOWN, 20, 20, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, 30, 30, 0));
        // The second session adds a second stroke to the same doodle item.
        assertEquals(2, item.getStrokeCount());
        doodle.getView().findViewById(R.id.btn_cancel).performClick();
        assertNull(shown(ImageDoodleFragment.class, null));
        // Cancel drops only the strokes added in this session, leaving the first one.
        assertEquals(1, item.getStrokeCount());

        // after the tool, a tap picks what is under the finger: the text, or the cell beside it
        ImageEditActivityTest.tapAt(activity, text.mappedPoints[8], text.mappedPoints[9]);
        assertSame(text, ItemManager.getInstance().getSelectedItem());
        RectF cell = ((GridContainerItem) ItemManager.getInstance().gridContainer).getMembers().get(0).getCellInfo().getRect();
        // A point 2 pixels inside the first cell's top-left corner lies outside the text, so this
        // tap reaches the cell and opens the collage menu.
        assertFalse(text.contains(cell.left + 2, cell.top + 2));
        ImageEditActivityTest.tapAt(activity, cell.left + 2, cell.top + 2);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.collage_menu).getVisibility());
    }

    /**
     * A single touch event at one point, used to build taps and drags on the canvas.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void stickerFromThePanelIsTurnedMirroredAndDeletedByItsHandles() {
        menu(R.string.grid_menu_sticker);
        assertNotNull(shown(StickerFragment.class, null));
        // The emoji list is laid out at 1080x1920, so its first row exists; its first child view
        // is then clicked.
        RecyclerView emoji = (RecyclerView) activity.findViewById(R.id.emoji_list_view);
        emoji.measure(0, 0);
        emoji.layout(0, 0, 1080, 1920);
        ((ViewGroup) emoji.getChildAt(0)).getChildAt(0).performClick();
        GraphicsItem sticker = ItemManager.getInstance().getSelectedItem();
        assertTrue(sticker instanceof StickerGraphicsItem);
        // The sticker panel is closed so the following canvas touches go to the sticker on the
        // canvas.
        FragmentFactory.removeFragment(activity, StickerFragment.class);
        assertNull(shown(StickerFragment.class, null));

        // the handles are placed when the selection is drawn: delete at corner 0/1, rotate 4/5, mirror 6/7
        View canvas = activity.findViewById(R.id.item_view);
        // Drawing once into an offscreen bitmap places the selection handles the touches aim at.
        Canvas drawn = new Canvas(Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888));
        canvas.draw(drawn);
        // The corner points are copied, because turning the sticker changes mappedPoints.
        float[] p = sticker.mappedPoints.clone();
        // Tapping the mirror handle at corner 6/7 flips the sticker.
        touch(canvas, MotionEvent.ACTION_DOWN, p[6], p[7]);
        touch(canvas, MotionEvent.ACTION_UP, p[6], p[7]);
        assertTrue(sticker.isFlipped());

        float angle = sticker.getAngle();
        float scale = sticker.getScale();
        float cx = sticker.getCenter().x;
        float cy = sticker.getCenter().y;
        // the rotate handle dragged round the centre by 30 degrees and out to 1.6 times as far
        float dx = p[4] - cx;
        float dy = p[5] - cy;
        touch(canvas, MotionEvent.ACTION_DOWN, p[4], p[5]);
        for (int i = 1; i <= 3; i++) {
            double a = Math.toRadians(10 * i);
            float f = 1 + 0.2f * i;
            touch(canvas, MotionEvent.ACTION_MOVE, cx + f * (float) (dx * Math.cos(a) - dy * Math.sin(a)),
                    cy + f * (float) (dx * Math.sin(a) + dy * Math.cos(a)));
        }
        touch(canvas, MotionEvent.ACTION_UP, 0, 0);
        // The angle must have grown by about 30 degrees, within 1 degree, and the scale must have
        // grown.
        assertEquals(angle + 30, sticker.getAngle(), 1f);
        assertTrue(sticker.getScale() > scale);
        // The centre must not move by more than 1 pixel.
        assertEquals(cx, sticker.getCenter().x, 1f);
        assertEquals(cy, sticker.getCenter().y, 1f);

        // Drawing again moves the handles to the turned sticker's new corners before the delete
        // handle at 0/1 is tapped.
        canvas.draw(drawn);
        touch(canvas, MotionEvent.ACTION_DOWN, sticker.mappedPoints[0], sticker.mappedPoints[1]);
        // The looper is idled before checking, so any posted removal has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ItemManager.getInstance().items.contains(sticker));
    }

    @Test
    public void bodyStickerIsPickedAdjustedAndAppliedOnTheGrid() throws Exception {
        // the body packs come with the store's catalogue
        LocalStoreServer server = StoreCatalogueTest.startServer();
        StoreCatalogueTest.loadCatalogue();
        menu(R.string.grid_menu_tattoo);
        TattooFragment panel = shown(TattooFragment.class, null);
        assertNotNull(panel);
        // The list belongs to the panel's first child fragment.
        final RecyclerView list = (RecyclerView) panel.getChildFragmentManager().getFragments().get(0)
                .getView().findViewById(R.id.recycler_view);
        // The list fills in asynchronously, so the test waits until the adapter has at least one
        // item.
        runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
            }
        });
        tap(list, 0);
        GraphicsItem item = ItemManager.getInstance().getSelectedItem();
        // Tapping the first body sticker adds it to the grid as a selected PhotoItem.
        assertTrue(item instanceof PhotoItem);

        // the panel's tick opens the adjust screen; the body bar's apply ends it
        panel.getView().findViewById(R.id.btn_apply).performClick();
        ImageTattooFragment adjust = shown(ImageTattooFragment.class, null);
        assertNotNull(adjust);
        SeekBar opacity = ((SeekBarWithTextView) adjust.getView().findViewById(R.id.tattoo_opacity_seekbar)).getSeekBar();
        // setProgress from code does not call the listener as if the user had dragged, so
        // onProgressChanged is called directly afterwards.
        opacity.setProgress(40, false);
        adjust.onProgressChanged(opacity, 40, true);
        // 40 percent of 255 is 102, the item's alpha.
        assertEquals(102, ((PhotoItem) item).getAlpha());
        activity.findViewById(R.id.btn_tattoo_apply).performClick();
        assertNull(shown(ImageTattooFragment.class, null));
        // Applying ends the adjust screen and locks the body sticker in place.
        assertTrue(((PhotoItem) item).isLocked());
        server.stop();
    }
}
