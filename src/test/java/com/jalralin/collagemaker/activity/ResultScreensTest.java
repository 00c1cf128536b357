/*
 * Robolectric tests for ImageResultActivity, plus one test that reaches it through
 * ImageEditActivity's save action. setUp clears the click throttle, drops PhotoGridManager's
 * instance by reflection and writes an 8x8 JPEG into the files folder. openSaved then rebuilds the
 * result screen from a saved-state bundle holding that path, so most tests skip the save. row lays
 * out the share list to get the view holder that onItemClick takes. runUntil polls the main looper
 * while worker threads load and save. Assertions read started intents, the latest alert dialog and
 * fragments found by class-name tag.
 */
package com.jalralin.collagemaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.POTO.PhotoCollage.Editor.R;
import com.jalralin.baseutils.utils.ClickThrottleReset;
import com.jalralin.collagemaker.activity.fragment.commonfragment.ErrGeneralFragment;
import com.jalralin.collagemaker.activity.fragment.commonfragment.ErrInfoCodeFragment;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicItemHolder;
import com.jalralin.collagemaker.photoproc.graphicsitems.PhotoGridManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;

/** The grid result screen: showing a saved picture, sharing it, the rate prompt, errors, leaving. */
@RunWith(RobolectricTestRunner.class)
public class ResultScreensTest {
    private Context context;
    private File picture;

    @Before
    public void setUp() throws Exception {
        // Resets the click throttle so clicks made in an earlier test do not affect the first
        // click in this one.
        ClickThrottleReset.clear();
        // the grid engine keeps the context it was first made with: a former test's
        Field grid = PhotoGridManager.class.getDeclaredField("instance");
        // The field is private, so it must be made accessible before it can be written.
        grid.setAccessible(true);
        // Nulls the static instance, so the next getInstance call builds one with this test's
        // context.
        grid.set(null, null);
        context = RuntimeEnvironment.getApplication();
        // The same file serves as the saved result for openSaved and as the editor's input photo.
        picture = new File(context.getFilesDir(), "collage_1.jpg");
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** The result screen as it comes back with a saved picture. */
    private ImageResultActivity openSaved() {
        Bundle saved = new Bundle();
        // Under this key the path reaches onCreate as saved state, so the screen opens as if the
        // save had already finished.
        saved.putString("mSavedImagePath", picture.getPath());
        ActivityController<ImageResultActivity> controller = Robolectric.buildActivity(ImageResultActivity.class);
        // create(saved) passes the bundle as savedInstanceState; start, resume and visible then
        // bring the screen on.
        ImageResultActivity activity = controller.create(saved).start().resume().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static RecyclerView.ViewHolder row(ImageResultActivity activity, int position) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.share_recyclerview);
        // Without measure and layout the RecyclerView binds no rows and
        // findViewHolderForAdapterPosition returns null; a 2000 by 200 area fits enough rows to
        // bind the positions these tests use.
        list.measure(0, 0);
        list.layout(0, 0, 2000, 200);
        return list.findViewHolderForAdapterPosition(position);
    }

    /** Runs the main looper until the condition holds; loading and saving run on a worker thread. */
    private static void runUntil(Callable<Boolean> done) throws Exception {
        // At most 1000 rounds of 10 ms, about ten seconds, after which the assert below fails with
        // its message.
        for (int i = 0; i < 1000 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("background task did not finish", done.call());
    }

    @Test
    public void gridCollageIsSavedAndShownOnTheResultScreen() throws Exception {
        // Reports external storage as mounted and registers 100000 free blocks for the save
        // folder, so the storage checks before saving see a mounted disk with room.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File folder = new File(context.getFilesDir(), "saved");
        folder.mkdirs();
        AppPreferences.setStorageDir(context, folder.getAbsolutePath());
        ShadowStatFs.registerStats(folder, 100000, 100000, 100000);
        ArrayList<String> paths = new ArrayList<>();
        paths.add(picture.getAbsolutePath());
        Intent edit = new Intent(context, ImageEditActivity.class).putStringArrayListExtra("EXTRA_KEY_LIST_PATHS", paths);
        ImageEditActivity editor = Robolectric.buildActivity(ImageEditActivity.class, edit).setup().visible().get();
        // Waits until the grid items exist and are valid and the grid engine has stopped loading;
        // only then does the save action have a collage to save.
        runUntil(() -> GraphicItemHolder.isInitialized() && GraphicItemHolder.isGridContainerItemValid()
                && !PhotoGridManager.getInstance(context).isLoading());
        // Advances the looper one second, so delayed tasks posted by the editor also run before
        // the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The save action starts the result screen; its intent is reused below to build that
        // screen.
        editor.findViewById(R.id.edit_action_view).performClick();
        Intent result = shadowOf(editor).getNextStartedActivity();
        assertEquals(ImageResultActivity.class.getName(), result.getComponent().getClassName());

        // The count before the save; the result screen must raise it by exactly one.
        int saves = AppPreferences.getSaveCount(context);
        ImageResultActivity activity = Robolectric.buildActivity(ImageResultActivity.class, result).setup().get();
        // While saving, the save hint shows and the home button is disabled; both flip once the
        // preview appears.
        assertTrue(activity.findViewById(R.id.save_hint_layout).isShown());
        assertFalse(activity.findViewById(R.id.btn_home).isEnabled());
        runUntil(() -> activity.findViewById(R.id.preview_layout).isShown());
        assertFalse(activity.findViewById(R.id.save_hint_layout).isShown());
        assertTrue(activity.findViewById(R.id.btn_home).isEnabled());
        assertEquals(saves + 1, AppPreferences.getSaveCount(context));

        // the picture on disk is the collage, and sharing sends that file
        activity.onItemClick(null, row(activity, 5), 5);
        // Position 5 sends through the chooser; the wrapped intent's stream is opened and decoded
        // to check that the saved file is a readable picture.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        try (InputStream in = context.getContentResolver().openInputStream(stream)) {
            Bitmap saved = BitmapFactory.decodeStream(in);
            assertTrue(saved.getWidth() > 0);
        }
    }

    /** Instagram, as if installed. */
    static void installInstagram(Context context) {
        // A launcher entry for the package, registered in the shadow package manager, so the
        // activity finds the app as installed.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.instagram.android");
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.instagram.android";
        info.activityInfo.name = "Main";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(launcher, info);
    }

    @Test
    public void shareSendsTheSavedPictureToTheAppOrTheChooser() {
        installInstagram(context);

        ImageResultActivity activity = openSaved();
        assertTrue(activity.findViewById(R.id.preview_layout).isShown());

        // Row 0 sends directly to the installed app: an ACTION_SEND aimed at its package, with a
        // content URI from the app's FileProvider and read permission granted.
        activity.onItemClick(null, row(activity, 0), 0);
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.instagram.android", sent.getPackage());
        Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals("com.POTO.PhotoCollage.Editor.fileprovider", stream.getAuthority());
        assertTrue((sent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // Facebook is not installed: the chooser offers the same picture
        activity.onItemClick(null, row(activity, 1), 1);
        // Row 1's app is not installed, so the same URI goes to the system chooser instead.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent inner = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(stream, inner.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void previewOpensTheSavedPictureInAViewer() {
        ImageResultActivity activity = openSaved();
        activity.findViewById(R.id.results_page_preview).performClick();
        // the binding takes taps again once the main thread has run
        shadowOf(Looper.getMainLooper()).idle();
        // The viewer gets the saved picture as a content URI from the app's FileProvider.
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("content", view.getData().getScheme());
        assertEquals("com.POTO.PhotoCollage.Editor.fileprovider", view.getData().getAuthority());
    }

    @Test
    public void ratePromptShowsOnceAfterEnoughSaves() {
        // At 2 saves no rate dialog appears; at 3 it shows, and the preferences record that it was
        // shown.
        AppPreferences.setSaveCount(context, 2);
        openSaved();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        AppPreferences.setSaveCount(context, 3);
        openSaved();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertTrue(AppPreferences.isRateShown(context));

        // Clears the shadow's latest dialog, so the next check sees only what the third open does.
        ShadowAlertDialog.reset();
        AppPreferences.setSaveCount(context, 10);
        openSaved();
        // With the rate flag already set, even 10 saves bring no dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void saveFailuresShowTheErrorDialogWithItsCode() {
        ImageResultActivity activity = openSaved();
        // Code 257 opens ErrGeneralFragment with the code in its "error info code" argument.
        activity.onSaveResult(257, null);
        shadowOf(Looper.getMainLooper()).idle();
        ErrGeneralFragment general = (ErrGeneralFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(ErrGeneralFragment.class.getName());
        assertNotNull(general);
        assertEquals(257, general.getArguments().getInt("error info code"));

        // Code 261 opens ErrInfoCodeFragment instead.
        activity.onSaveResult(261, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(ErrInfoCodeFragment.class.getName()));
        // a failed save leaves nothing to share
        activity.onItemClick(null, row(activity, 0), 0);
        // With the save failed, tapping a share row starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void homeAndBackLeaveTheResultScreen() {
        ImageResultActivity activity = openSaved();
        // Home starts MainActivity and finishes the result screen.
        activity.findViewById(R.id.btn_home).performClick();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(activity.isFinishing());

        ImageResultActivity other = openSaved();
        // Back returns to ImageEditActivity, marked as coming from the result page and without the
        // saved path extra.
        other.onBackPressed();
        Intent back = shadowOf(other).getNextStartedActivity();
        assertEquals(ImageEditActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(back.getBooleanExtra("EXTRA_KEY_FROM_RESULT_PAGE", false));
        assertFalse(back.hasExtra("mSavedImagePath"));
    }
}
