/*
 * Opens the free and multi-fit result screens with the intents their editors send, and follows
 * each through saving, showing, sharing, going back and going home. setUp points the app's storage
 * directory at a temporary folder with registered free space, marks external storage mounted,
 * resets the click guards and writes a wide red and a tall blue photo. The free test holds the
 * saver's work in a list so the screen can be seen both before and after the save. The batch test
 * drives the multi-fit editor to its save and opens the result with the intent the editor started.
 */
package com.jalralin.collagemaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.POTO.PhotoCollage.Editor.R;
import com.cc.promote.AdTestSettings;
import com.jalralin.baseutils.utils.ClickThrottleReset;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.photoproc.freeitem.FreeProcessor;
import com.jalralin.collagemaker.photoproc.glitems.BatchPhotosManager;
import com.jalralin.collagemaker.photoproc.glitems.GlItemManager2;

import butterknife.internal.DebouncingOnClickListener;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executor;

/** The free and multi-fit result screens, opened with the intents their editors send. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FreeAndBatchResultTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Context context;
    private ArrayList<String> photos;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Both click guards keep static state, so a blocked state left by an earlier test would
        // swallow this test's clicks.
        ClickThrottleReset.clear();
        // ButterKnife's clicks are let through again by a post that a former test may have left queued
        Field debounce = DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        // The field is static, so it is set with a null target.
        debounce.set(null, true);
        // Saving is checked against mounted storage; registerStats gives the folder 100000 blocks
        // so a free-space query on it sees room.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File saved = tmp.newFolder("saved");
        AppPreferences.setStorageDir(context, saved.getAbsolutePath());
        ShadowStatFs.registerStats(saved, 100000, 100000, 100000);
        photos = new ArrayList<>();
        photos.add(photo("red.jpg", 120, 80, Color.RED));
        photos.add(photo("blue.jpg", 80, 120, Color.BLUE));
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        AdTestSettings.clear();
    }

    private String photo(String name, int w, int h, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = tmp.newFile(name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /** The share row at position, laid out as the list shows it. */
    private static RecyclerView.ViewHolder row(FreeResultActivity activity, int position) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.share_recyclerview);
        // The list is measured and laid out by hand at 2000 by 200 so its rows exist to be found;
        // a row that did not fit would come back null.
        list.measure(0, 0);
        list.layout(0, 0, 2000, 200);
        return list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void freeResultSavesThePictureShowsAndSharesItAndLeaves() throws Exception {
        // The saver's worker is held back, then run, as a thread that finishes after the screen opened.
        final List<Runnable> worker = new ArrayList<>();
        Field executor = FreeProcessor.class.getDeclaredField("executor");
        executor.setAccessible(true);
        // The saver's static executor is swapped for one that only collects tasks, so nothing is
        // saved until the test runs worker.get(0).
        executor.set(null, (Executor) worker::add);
        // A 400 by 300 layout saved at width 800 keeps its 4:3 ratio, which is why the picture is
        // expected at 800 by 600.
        Intent intent = new Intent(context, FreeResultActivity.class)
                .putStringArrayListExtra("EXTRA_KEY_LIST_PATHS", photos)
                .putExtra("LAYOUT_HEIGHT", 300).putExtra("LAYOUT_WIDTH", 400).putExtra("FREE_SAVE_WIDTH", 800);
        // the app starts with its ad configuration, and the home screen loads the card
        AdTestSettings.writeConfig(tmp, "{}");
        AdTestSettings.writeAdUnits(tmp, "{\"YOUR_CARD_AD_UNIT_ID\":[{\"class\":\"com.mopub.mobileads.RecommendNativeBanner\"}]}");
        // onCreate is run again after the files are written so that the app picks them up.
        RuntimeEnvironment.getApplication().onCreate();
        Robolectric.buildActivity(MainActivity.class).setup();
        FreeResultActivity activity = Robolectric.buildActivity(FreeResultActivity.class, intent).setup().get();
        assertTrue(activity.findViewById(R.id.save_hint_layout).isShown());
        // the promotion card, from the configuration's own app
        View card = activity.findViewById(R.id.ads_view_layout);
        // The card fills in off the main thread, so the test alternates idling with 20 ms sleeps,
        // up to 1500 rounds or about 30 seconds, until a title view appears.
        for (int i = 0; i < 1500 && card.findViewById(R.id.ad_title) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(AdTestSettings.PROMO_TITLE, ((TextView) card.findViewById(R.id.ad_title)).getText().toString());
        // Home stays disabled while the save is still held back.
        assertFalse(activity.findViewById(R.id.btn_home).isEnabled());

        // Running the held task performs the save, and the idle then delivers its result on the
        // main thread.
        worker.get(0).run();
        shadowOf(Looper.getMainLooper()).idle();
        File saved = new File(activity.savedImagePath);
        // The file lands in the storage directory set in setUp.
        assertEquals(new File(AppPreferences.getStorageDir(context)), saved.getParentFile());
        Bitmap picture = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(800, picture.getWidth());
        assertEquals(600, picture.getHeight());
        assertTrue(activity.findViewById(R.id.preview_layout).isShown());
        assertFalse(activity.findViewById(R.id.save_hint_layout).isShown());
        assertTrue(activity.findViewById(R.id.btn_home).isEnabled());

        // "Others": the chooser with an ACTION_SEND of the saved file
        activity.onItemClick(null, row(activity, 5), 5);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        // Opening the stream through the resolver checks that the Uri can actually be read, not
        // only that it was set.
        try (InputStream in = context.getContentResolver().openInputStream(stream)) {
            assertEquals(800, BitmapFactory.decodeStream(in).getWidth());
        }

        // Back reopens the editor, flagged as coming from the result page and carrying the same
        // photo list.
        activity.onBackPressed();
        Intent back = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageFreeActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(back.getBooleanExtra("EXTRA_KEY_FROM_RESULT_PAGE", false));
        assertEquals(photos, back.getStringArrayListExtra("EXTRA_KEY_LIST_PATHS"));

        // Idled first so that work posted by back has run before home is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btn_home).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void batchResultSavesEveryPageShowsThemAndLeaves() throws Exception {
        // Set up as in the editor test: io work runs inline, the singleton is released and the
        // loader is drained in three rounds.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        GlItemManager2.getInstance().release();
        BatchEditActivity editor = Robolectric.buildActivity(BatchEditActivity.class,
                new Intent().putStringArrayListExtra("EXTRA_KEY_LIST_PATHS", photos)).setup().get();
        Field field = BatchPhotosManager.class.getDeclaredField("executor");
        field.setAccessible(true);
        ExecutorService loader = (ExecutorService) field.get(BatchPhotosManager.getInstance());
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            loader.submit(() -> { }).get();
        }
        shadowOf(Looper.getMainLooper()).idle();
        editor.findViewById(R.id.btn_save).performClick();
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(BatchResultActivity.class.getName(), next.getComponent().getClassName());

        // The result screen is built from the very intent the editor started, and the storage
        // folder is only listed after it has been set up and idled.
        BatchResultActivity activity = Robolectric.buildActivity(BatchResultActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        File[] saved = new File(AppPreferences.getStorageDir(context)).listFiles();
        assertEquals(2, saved.length);
        for (File file : saved) {
            Bitmap page = BitmapFactory.decodeFile(file.getPath());
            // Each page is 120 by 120, the size of each photo's longer side.
            assertEquals(120, page.getWidth());
            assertEquals(120, page.getHeight());
        }
        assertTrue(activity.findViewById(R.id.preview_layout).isShown());
        assertFalse(activity.findViewById(R.id.save_hint_layout).isShown());
        assertEquals("Saved (2) !", ((TextView) activity.findViewById(R.id.save)).getText().toString());

        // Instagram, when installed, gets every saved page, readable through the grant
        ResultScreensTest.installInstagram(context);
        activity.findViewById(R.id.btn_instagram).performClick();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.instagram.android", sent.getPackage());
        assertEquals(Intent.ACTION_SEND_MULTIPLE, sent.getAction());
        // The read grant is what lets the receiving app open the Uris; each one is also opened
        // here through the resolver.
        assertTrue((sent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        ArrayList<Uri> pages = sent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, pages.size());
        for (Uri uri : pages) {
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                assertEquals(120, BitmapFactory.decodeStream(in).getWidth());
            }
        }

        activity.onBackPressed();
        Intent back = shadowOf(activity).getNextStartedActivity();
        assertEquals(BatchEditActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(back.getBooleanExtra("EXTRA_KEY_FROM_RESULT_PAGE", false));
        assertEquals(photos, back.getStringArrayListExtra("EXTRA_KEY_LIST_PATHS"));

        shadowOf(Looper.getMainLooper()).idle();
        // Home must start the main screen.
        activity.findViewById(R.id.btn_home).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
