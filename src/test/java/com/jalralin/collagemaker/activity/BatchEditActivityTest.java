/*
 * Drives the multi-fit editor under Robolectric with native graphics. setUp writes two solid
 * JPEGs, a wide red one and a tall blue one, opens the editor with their paths and drains the
 * photo loader so each page has its bitmap. The tests draw pages into bitmaps and sample pixels
 * with a tolerant colour check, tap buttons and list items, and read the static item manager. Rx's
 * io scheduler is made to run inline, and the loader's private executor is reached by reflection,
 * so loads finish before the assertions; tearDown restores Rx.
 */
package com.jalralin.collagemaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.POTO.PhotoCollage.Editor.R;
import com.jalralin.baseutils.utils.ClickThrottleReset;
import com.jalralin.baseutils.widget.SpeedRecyclerView;
import com.jalralin.collagemaker.photoproc.glitems.BatchPhotosManager;
import com.jalralin.collagemaker.photoproc.glitems.GlItemManager;
import com.jalralin.collagemaker.photoproc.glitems.GlItemManager2;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

/**
 * The multi-fit editor from its intent: pages drawn from the photos, backgrounds, scale, filter,
 * delete and save, checked on the drawn pages and the written files.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BatchEditActivityTest {
    /**
     * Each colour has one strong channel and the other two at zero, so JPEG drift stays inside
     * assertColor's tolerance of 23 per channel.
     */
    private static final int RED = 0xFFE00000;
    private static final int BLUE = 0xFF0000E0;

    /**
     * Holds the photos written by writePhoto; JUnit empties it after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ActivityController<BatchEditActivity> controller;
    private BatchEditActivity activity;

    @Before
    public void setUp() throws Exception {
        // Work scheduled on Schedulers.io() now runs on the calling thread, so the editor's
        // subscriptions complete within the call that starts them.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        // GlItemManager2 is reached through getInstance and so outlives any activity; release is
        // called before the editor is built so it starts from this test's photos only.
        GlItemManager2.getInstance().release();
        ArrayList<String> paths = new ArrayList<>();
        paths.add(writePhoto("red.jpg", 120, 80, RED));
        paths.add(writePhoto("blue.jpg", 80, 120, BLUE));
        // The editor reads its photos from this extra, and the list order is the page order: red
        // is page 0 and blue is page 1.
        Intent intent = new Intent().putStringArrayListExtra("EXTRA_KEY_LIST_PATHS", paths);
        controller = Robolectric.buildActivity(BatchEditActivity.class, intent).setup();
        activity = controller.get();
        drainLoads();
    }

    @After
    public void tearDown() {
        // Undoes the io handler so later tests get real schedulers.
        RxJavaPlugins.reset();
    }

    /**
     * Writes a solid w by h JPEG at quality 100 and returns its absolute path, the form the
     * editor's intent extra takes.
     */
    private String writePhoto(String name, int w, int h, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = folder.newFile(name);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        out.close();
        return file.getAbsolutePath();
    }

    /** Runs the queued photo loads to the end, then their main-thread callbacks. */
    private void drainLoads() throws Exception {
        // The executor field is private, so reflection fetches it from the singleton in order to
        // wait on it.
        Field field = BatchPhotosManager.class.getDeclaredField("executor");
        field.setAccessible(true);
        ExecutorService executor = (ExecutorService) field.get(BatchPhotosManager.getInstance());
        // Repeated three times so that work which posts further work is drained as well: each
        // round runs pending main-thread posts, waits for a no-op submitted behind the queued
        // loads, then runs what those loads posted back.
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            executor.submit(() -> { }).get();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private SpeedRecyclerView pager() {
        return (SpeedRecyclerView) activity.findViewById(R.id.recyclerview);
    }

    /** The page as drawn once its photo, loaded on the loader's thread when it is bound, is in. */
    private Bitmap drawPage(int position) throws Exception {
        // Scrolling binds the page's holder and binding queues its photo load, so the drain has to
        // come after the scroll and before the draw.
        pager().scrollToPosition(position);
        drainLoads();
        RecyclerView.ViewHolder holder = pager().findViewHolderForAdapterPosition(position);
        assertNotNull("page " + position + " is laid out", holder);
        View page = holder.itemView.findViewById(R.id.gl_item_view);
        // The bitmap takes the render rect's size, so the tests' pixel coordinates are in that
        // space; they treat it as square and use its width s for both axes.
        Rect rect = GlItemManager.getRenderRect(activity);
        Bitmap bitmap = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_8888);
        // draw renders the view straight into the bitmap, with no need for the window to be shown
        // on screen.
        page.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * A tap on a button whose taps are throttled: the throttle's last taps (kept from earlier tests
     * of this sandbox, whose clock started over) are forgotten first.
     */
    private void tapThrottled(int id) throws Exception {
        // The clear has to come before performClick; a throttled click can be dropped, and the
        // panel the test expects would then not open.
        ClickThrottleReset.clear();
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap on the item at position, as the lists' click helper sees it. */
    private static void tap(RecyclerView list, int position) {
        // The position must already be laid out: findViewHolderForAdapterPosition returns null
        // otherwise, and this line then throws.
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        // getLeft and getTop are relative to the list, which is the coordinate space the list's
        // dispatchTouchEvent expects.
        float x = item.getLeft() + item.getWidth() / 2f;
        float y = item.getTop() + item.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        // A DOWN followed by an UP 10 ms later at the same point reads as a tap; performClick on
        // the item would bypass the list's touch-driven click handling.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertColor(int expected, int actual) {
        // Compares only red, green and blue, each within 23 either way, and ignores alpha; for
        // example expected E00000 against DC0503 passes with differences of 4, 5 and 3.
        assertTrue(String.format("expected %08x, got %08x", expected, actual),
                Math.abs(Color.red(expected) - Color.red(actual)) < 24
                        && Math.abs(Color.green(expected) - Color.green(actual)) < 24
                        && Math.abs(Color.blue(expected) - Color.blue(actual)) < 24);
    }

    @Test
    public void eachPhotoIsAPageFittedInItsFrame_pagingShowsTheCounter() throws Exception {
        // One page for each path in the intent.
        assertEquals(2, pager().getAdapter().getItemCount());
        activity.findViewById(R.id.background_white).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap first = drawPage(0);
        // The page is square, so s serves as both its width and its height.
        int s = first.getWidth();
        // A landscape photo fitted in a square page: photo across the middle, background above.
        assertColor(RED, first.getPixel(s / 2, s / 2));
        // A 120 by 80 photo fitted in an s by s page keeps its 3:2 ratio: it spans the full width
        // but only two thirds of the height, leaving a band of s/6 above and below, so y=2 is
        // background while x=2 at mid-height is photo.
        assertColor(Color.WHITE, first.getPixel(s / 2, 2));
        assertColor(RED, first.getPixel(2, s / 2));

        // smoothScrollToPosition animates, so the clock is advanced two seconds for the scroll and
        // the counter update to finish.
        pager().smoothScrollToPosition(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The counter reads current page over total, counted from 1.
        assertEquals("2 / 2", ((android.widget.TextView) activity.findViewById(R.id.edit_page)).getText().toString());
        Bitmap second = drawPage(1);
        assertColor(BLUE, second.getPixel(s / 2, s / 2));
        // The 80 by 120 blue photo is fitted by its height, which leaves bands at the left and
        // right instead.
        assertColor(Color.WHITE, second.getPixel(2, s / 2));
    }

    /** The open panel's apply button, which closes it. */
    private void applyPanel() {
        // The panel is whichever fragment sits in bottom_layout at the time; its close after apply
        // takes time, so the clock is run two seconds before checking that it was removed.
        android.support.v4.app.Fragment panel = activity.getSupportFragmentManager().findFragmentById(R.id.bottom_layout);
        panel.getView().findViewById(R.id.btn_apply).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(panel.isAdded());
    }

    @Test
    public void backgroundsGoBehindEveryPage() throws Exception {
        // s is taken from a fresh draw so it matches the render rect.
        int s = drawPage(0).getWidth();
        // Blur (the start mode): the photo's own colour blurred behind it.
        assertEquals(2, GlItemManager.getBgMode());
        assertColor(RED, drawPage(0).getPixel(s / 2, 2));

        // A pattern of set a1: the panel opens and its second pattern goes behind every page.
        activity.findViewById(R.id.background_a1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView patterns = (RecyclerView) activity.findViewById(R.id.color_selector_recyclerview);
        // The pattern list acts on touch events, so tap is used; the pick takes effect before
        // apply, which is why both pages already show it.
        tap(patterns, 1);
        assertColor(0xFFF06292, drawPage(0).getPixel(s / 2, 2));
        // Page 0 is sampled in its top band and page 1 in its left band, since each photo leaves
        // background on different sides.
        assertColor(0xFFF06292, drawPage(1).getPixel(2, s / 2));
        applyPanel();

        // A gradient (top to bottom, 0xF6D365 to 0xFDA085), kept after apply.
        activity.findViewById(R.id.background_g1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tap((RecyclerView) activity.findViewById(R.id.recyclerView), 0);
        applyPanel();
        assertEquals(64, GlItemManager.getBgMode());
        // With the gradient running top to bottom, y=1 lies near the first colour and y=s-2 near
        // the second; x=2 sits in page 1's left band, off the photo.
        assertColor(0xFFF6D365, drawPage(1).getPixel(2, 1));
        assertColor(0xFFFDA085, drawPage(1).getPixel(2, s - 2));

        // Blur again, of an own image (green) chosen in the panel.
        activity.findViewById(R.id.background_blur).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.background_blur).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.support.v4.app.Fragment panel = activity.getSupportFragmentManager().findFragmentById(R.id.bottom_layout);
        String green = writePhoto("green.jpg", 50, 50, 0xFF00C000);
        // The picker is bypassed: the panel receives the result directly, with the green file as
        // its data Uri.
        panel.onActivityResult(5, android.app.Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.fromFile(new File(green))));
        // The chosen image is loaded on a thread of its own, so each live thread whose class is
        // named PhotoLoadThread is joined before the looper runs its callback.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getClass().getSimpleName().equals("PhotoLoadThread")) {
                thread.join();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, GlItemManager.getBgMode());
        assertColor(0xFF00C000, drawPage(0).getPixel(s / 2, 2));
        assertColor(0xFF00C000, drawPage(1).getPixel(2, s / 2));
    }

    @Test
    public void scaleAndFilterChangeEveryPage() throws Exception {
        activity.findViewById(R.id.background_white).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        int s = drawPage(0).getWidth();
        assertColor(Color.WHITE, drawPage(0).getPixel(s / 2, 2));
        // The scale bar at its end: the photo fills its page.
        activity.onProgressChanged((android.widget.SeekBar) activity.findViewById(R.id.seekBar), 100, true);
        shadowOf(Looper.getMainLooper()).idle();
        // With the photo filling the page, the spot that showed white at y=2 now falls on the
        // photo.
        assertColor(RED, drawPage(0).getPixel(s / 2, 2));
        assertColor(BLUE, drawPage(1).getPixel(2, s / 2));

        // A filter for all pages (Mono): the photos are filtered again.
        tapThrottled(R.id.btn_filter);
        RecyclerView filters = (RecyclerView) activity.findViewById(R.id.filter_list);
        // Position 4 is scrolled into view first because tap needs its holder laid out.
        filters.scrollToPosition(4);
        shadowOf(Looper.getMainLooper()).idle();
        tap(filters, 4);
        // Choosing a filter queues reloads on the loader, so they are drained before the filter
        // type is checked.
        drainLoads();
        assertEquals(4, GlItemManager.getFilterType());
        // Page 0 is bound again, and so loaded again, when it comes into view.
        int filtered = drawPage(0).getPixel(s / 2, s / 2);
        // Grey is judged only by red and green lying within 23 of each other; blue is not
        // compared.
        assertTrue(String.format("%08x is grey", filtered),
                Math.abs(Color.red(filtered) - Color.green(filtered)) < 24);
        applyPanel();
    }

    @Test
    public void aPhotoThatCannotBeReadShowsItsPageWithoutTheSpinner() throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        // newFile creates an empty file, which no image decoder can read.
        paths.add(folder.newFile("unreadable.jpg").getAbsolutePath());
        // Released again so the new editor holds only this one path, not setUp's two.
        GlItemManager2.getInstance().release();
        activity = Robolectric.buildActivity(BatchEditActivity.class,
                new Intent().putStringArrayListExtra("EXTRA_KEY_LIST_PATHS", paths)).setup().get();
        drainLoads();
        View page = pager().findViewHolderForAdapterPosition(0).itemView;
        // The page view must be shown and its progress view hidden even though the load failed.
        assertEquals(View.VISIBLE, page.findViewById(R.id.gl_item_view).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.page_progress).getVisibility());
    }

    @Test
    public void deletingEveryPhotoLeavesTheEditor() throws Exception {
        // The second page deleted: the counter follows the page left.
        pager().smoothScrollToPosition(1);
        // Two seconds of clock let the smooth scroll settle so that position 1 has a holder.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        RecyclerView.ViewHolder holder = pager().findViewHolderForAdapterPosition(1);
        holder.itemView.findViewById(R.id.page_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, GlItemManager.getItemCount());
        assertEquals(1, pager().getAdapter().getItemCount());
        // The path left is red.jpg, which confirms that the deleted page was the blue one.
        assertTrue(GlItemManager.getFilePaths().get(0).endsWith("red.jpg"));
        assertEquals("1 / 1", ((android.widget.TextView) activity.findViewById(R.id.edit_page)).getText().toString());

        pager().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.page_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, GlItemManager.getItemCount());
        // Once no photos are left, the editor either finishes or starts another screen; the test
        // accepts either outcome.
        assertTrue(activity.isFinishing() || shadowOf(activity).getNextStartedActivity() != null);
    }

    @Test
    public void saveWritesEveryPageAndOpensTheResult() throws Exception {
        activity.findViewById(R.id.background_white).performClick();
        // Save first starts the result screen with the pages' paths; the writing itself is then
        // driven directly through the manager below.
        tapThrottled(R.id.btn_save);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.jalralin.collagemaker.activity.BatchResultActivity", next.getComponent().getClassName());
        assertEquals(2, next.getStringArrayListExtra("EXTRA_KEY_LIST_PATHS").size());

        final ArrayList<String> saved = new ArrayList<>();
        final ArrayList<Integer> progress = new ArrayList<>();
        BatchPhotosManager.getInstance().saveMultiFitPhotos(activity, new BatchPhotosManager.SaveListener() {
            @Override
            public void onSaved(int resultCode, ArrayList<String> savedPaths) {
                assertEquals(0, resultCode);
                saved.addAll(savedPaths);
            }

            @Override
            public void onProgress(int index, int percent) {
                progress.add(percent);
            }

            @Override
            public void onError(String message) {
            }

            @Override
            public void onSaveStateChanged(boolean enable) {
            }
        });
        // The idle lets any callbacks posted to the main thread run before the recorded lists are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, saved.size());
        // The last progress report must be 100 percent.
        assertEquals(Integer.valueOf(100), progress.get(progress.size() - 1));
        Bitmap first = BitmapFactory.decodeFile(saved.get(0));
        Bitmap second = BitmapFactory.decodeFile(saved.get(1));
        // Square pictures at the photo's resolution: the photo across the middle on white.
        assertEquals(first.getWidth(), first.getHeight());
        // The red photo is 120 wide, so its saved page is 120 by 120 with the photo on rows 20 to
        // 100, making y=60 red and y=3 white; the 120-tall blue photo covers columns 20 to 100,
        // leaving x=3 white.
        assertEquals(120, first.getWidth());
        assertColor(RED, first.getPixel(60, 60));
        assertColor(Color.WHITE, first.getPixel(60, 3));
        assertColor(BLUE, second.getPixel(60, 60));
        assertColor(Color.WHITE, second.getPixel(3, 60));
    }
}
