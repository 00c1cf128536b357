/*
 * Robolectric tests of the image picker run against a fake MediaStore. TestMediaProvider is
 * registered under the "media" authority, and setUp inserts three PNG files, two in DCIM/Camera
 * and one in Pictures/Screens, with falling modification dates. pickerIntent sets up the home
 * activity, grants storage permission and clicks the entry for a mode, so the picker gets the
 * intent the home screen really builds. open then waits for the picker's media scan by queuing an
 * empty task on its executor. The tests tap tiles through the gallery view, switch folders, and
 * check the adapter, the folder list, toasts, preferences, and the next started activity or the
 * result.
 */
package com.jalralin.collagemaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.POTO.PhotoCollage.Editor.R;
import com.jalralin.collagemaker.activity.gallery.adapter.ClassifyItem;
import com.jalralin.collagemaker.activity.gallery.adapter.GalleryBaseAdapter;
import com.jalralin.collagemaker.activity.gallery.task.ThreadPools;
import com.jalralin.collagemaker.appdata.AppPreferences;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The image picker: browsing MediaStore by folder and picking photos for each editor. */
@RunWith(RobolectricTestRunner.class)
public class ImageSelectorActivityTest {
    /**
     * A fixed PNG image decoded from Base64 with flags 0; addImage writes it into every test file
     * so that each file holds a real image.
     */
    private static final byte[] PNG = Base64.decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==", 0);

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Context context;
    private String camera1;
    private String camera2;
    private String screen1;

    /** MediaStore as the test fills it: rows of (_data, date_modified), newest first. */
    public static final class TestMediaProvider extends ContentProvider {
        /**
         * Keeps [path, date] pairs in insertion order; query sorts a copy, so the stored order
         * never changes.
         */
        private final List<Object[]> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Ignores projection, selection, arguments and sort order, and returns both columns for
         * every row sorted by date_modified, newest first; dates 300, 200 and 100 come back as
         * a.png, b.png, c.png.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DATE_MODIFIED});
            List<Object[]> sorted = new ArrayList<>(rows);
            sorted.sort((a, b) -> Long.compare((Long) b[1], (Long) a[1]));
            for (Object[] row : sorted) {
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The id appended to the returned URI is the list size after adding, so the first
            // insert gets .../1.
            rows.add(new Object[]{values.getAsString(MediaStore.MediaColumns.DATA), values.getAsLong(MediaStore.MediaColumns.DATE_MODIFIED)});
            return Uri.withAppendedPath(uri, String.valueOf(rows.size()));
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        /**
         * delete and update change nothing and report zero rows.
         */
        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() throws IOException {
        context = RuntimeEnvironment.getApplication();
        // Registers the provider under "media", the authority of MediaStore's content URIs, so
        // that the picker's and the test's image queries and inserts reach it.
        Robolectric.buildContentProvider(TestMediaProvider.class).create("media");
        // Dates 300 > 200 > 100 put camera1, camera2 and screen1 in that order in the Recent list,
        // after the camera tile.
        camera1 = addImage("DCIM/Camera/a.png", 300);
        camera2 = addImage("DCIM/Camera/b.png", 200);
        screen1 = addImage("Pictures/Screens/c.png", 100);
    }

    private String addImage(String name, long date) throws IOException {
        // Files are created under the temporary folder, so their parent directories are real
        // folders that the picker groups into buckets.
        File file = new File(tmp.getRoot(), name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(PNG);
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, date);
        context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return file.getAbsolutePath();
    }

    /** The picker as the intent starts it, with its media scan finished. */
    private ImageSelectorActivity open(Intent intent) throws Exception {
        ActivityController<ImageSelectorActivity> controller = Robolectric.buildActivity(ImageSelectorActivity.class, intent).setup();
        // Waiting on an empty task returns only after the tasks queued before it on mediaExecutor
        // have run, provided that executor runs tasks in order; the idle that follows delivers
        // what they posted.
        ThreadPools.mediaExecutor.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** The intent the home screen's entry for the mode sends (storage granted). */
    private Intent pickerIntent(int mode) {
        return pickerIntent(mode, new Intent());
    }

    private Intent pickerIntent(int mode, Intent homeIntent) {
        // Storage permission is granted before the home screen is built, so that the entry click
        // goes on to the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity home = Robolectric.buildActivity(MainActivity.class, homeIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Maps the mode to a home button: 1 is edit, 16 multi-fit, 32 free, and any other value
        // collage; mode 2, for example, clicks home_collage.
        int entry = mode == 1 ? R.id.home_edit : mode == 16 ? R.id.home_multi_fit : mode == 32 ? R.id.home_free : R.id.home_collage;
        home.findViewById(entry).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(ImageSelectorActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private void tap(ImageSelectorActivity activity, int position) {
        // Calls the gallery view's item handler directly with a null parent and view. Position 0
        // is the camera tile, so images start at position 1, and a virtual second lets the posted
        // work run.
        activity.galleryView.onItemClick(null, null, position, position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Butter Knife's click debouncing is let go on the next main-loop turn. */
    private void clickDone(ImageSelectorActivity activity) {
        activity.findViewById(R.id.selector_done).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void showFolder(ImageSelectorActivity activity, String folder) {
        // Switches the gallery to a folder path, or to "/Recent" for the list of all images.
        activity.galleryView.onFolderSelected(folder);
    }

    @Test
    public void browsesFoldersAndRemembersTheChosenOne() throws Exception {
        ImageSelectorActivity activity = open(pickerIntent(2));
        GalleryBaseAdapter adapter = activity.galleryView.getAdapter();
        // First run: the first folder in order, "/Recent", with the camera tile and all three images.
        assertEquals("/Recent", adapter.getBucketPath());
        // The count is four: the camera tile plus the three images.
        assertEquals(4, adapter.getCount());
        assertTrue(adapter.getItemAt(0).isCamera());
        assertEquals(camera1, adapter.getItemAt(1).getPath());

        activity.findViewById(R.id.gallery_header).performClick();
        ListView folders = (ListView) activity.findViewById(R.id.gallery_folder_list);
        assertEquals(View.VISIBLE, folders.getVisibility());
        // Three folders are listed: Recent, the camera folder and the screens folder.
        assertEquals(3, folders.getAdapter().getCount());
        String screens = new File(screen1).getParent();
        int row = 0;
        // Searches for the screens folder's row by path, so the test does not depend on the order
        // of the list.
        while (!screens.equals(((ClassifyItem) folders.getAdapter().getItem(row)).getPath())) {
            row++;
        }
        folders.performItemClick(null, row, row);
        assertEquals(View.GONE, folders.getVisibility());
        assertEquals(screens, adapter.getBucketPath());
        assertEquals("Screens", ((TextView) activity.findViewById(R.id.gallery_title)).getText().toString());
        // Choosing a folder stores its path under "RecentFolder", and the next picker opens in
        // that folder.
        assertEquals(screens, AppPreferences.getPreferences(context).getString("RecentFolder", null));

        // The next picker opens in the remembered folder.
        ImageSelectorActivity again = open(pickerIntent(2));
        assertEquals(screens, again.galleryView.getAdapter().getBucketPath());
    }

    @Test
    public void folderListMarksEveryFolderWithPicks() throws Exception {
        ImageSelectorActivity activity = open(pickerIntent(2));
        String cameraDir = new File(camera1).getParent();
        String screens = new File(screen1).getParent();
        // Taps position 1 in each of the three folders and then opens the list from Recent, where
        // every one of the three must show as having picks.
        showFolder(activity, "/Recent");
        tap(activity, 1);
        showFolder(activity, cameraDir);
        tap(activity, 1);
        showFolder(activity, screens);
        tap(activity, 1);
        showFolder(activity, "/Recent");
        activity.galleryView.toggleFolderList();
        ListView folders = (ListView) activity.findViewById(R.id.gallery_folder_list);
        int marked = 0;
        for (int i = 0; i < folders.getAdapter().getCount(); i++) {
            if (((ClassifyItem) folders.getAdapter().getItem(i)).isSelected()) {
                marked++;
            }
        }
        assertEquals(3, marked);
    }

    @Test
    public void multiFitPicksWithCountsAndOpensBatchEditorWithStoreSticker() throws Exception {
        // The store sticker extras set on the home intent must travel through the picker to the
        // batch editor unchanged.
        Intent intent = pickerIntent(16, new Intent().putExtra("STORE_STICKER_NAME", "pack1").putExtra("STORE_STICKER_TYPE", 2));
        ImageSelectorActivity activity = open(intent);
        showFolder(activity, "/Recent");
        // Tapping position 1 twice counts two picks of the same photo, and with position 3 the
        // label reads 3 selected.
        tap(activity, 1);
        tap(activity, 1);
        tap(activity, 3);
        GalleryBaseAdapter adapter = activity.galleryView.getAdapter();
        assertEquals(2, adapter.getSelectedItem(1).getSelectCount());
        assertEquals("3 selected", activity.countText.getText().toString());

        // The reduce button on the twice-picked image takes one pick back.
        View item = adapter.getView(1, null, (ViewGroup) activity.findViewById(R.id.gallery_grid));
        // The tile view for position 1 is built through the adapter so its reduce button can be
        // reached, since it is shown only for a photo picked more than once.
        View reduce = item.findViewById(R.id.gallery_reduce_selected);
        assertEquals(View.VISIBLE, reduce.getVisibility());
        reduce.performClick();
        assertEquals(1, adapter.getSelectedItem(1).getSelectCount());

        clickDone(activity);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.jalralin.collagemaker.activity.BatchEditActivity", started.getComponent().getClassName());
        ArrayList<String> paths = started.getStringArrayListExtra("EXTRA_KEY_LIST_PATHS");
        // After the reduce, camera1 with one pick and screen1 give two paths, in the order they
        // were first picked.
        assertEquals(2, paths.size());
        assertEquals(camera1, paths.get(0));
        assertEquals(screen1, paths.get(1));
        assertEquals("pack1", started.getStringExtra("STORE_STICKER_NAME"));
        assertEquals(2, started.getIntExtra("STORE_STICKER_TYPE", 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void editModeOpensTheEditorWithTheOnePhoto() throws Exception {
        ImageSelectorActivity activity = open(pickerIntent(1));
        showFolder(activity, "/Recent");
        // In edit mode the bottom bar is hidden and a single tap opens the editor at once.
        assertEquals(View.GONE, activity.bottomBar.getVisibility());
        // Position 2 in Recent is camera2, the one path the editor receives, with no sticker
        // extras.
        tap(activity, 2);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.jalralin.collagemaker.activity.ImageEditActivity", started.getComponent().getClassName());
        assertEquals(1, started.getStringArrayListExtra("EXTRA_KEY_LIST_PATHS").size());
        assertEquals(camera2, started.getStringArrayListExtra("EXTRA_KEY_LIST_PATHS").get(0));
        assertFalse(started.hasExtra("STORE_STICKER_NAME"));
    }

    @Test
    public void freeEditorGetsAddedPathsWithinItsLimit() throws Exception {
        // FREE_COUNT one below MAX_COUNT leaves room for one more photo, so the second tap is
        // refused with a toast naming 1.
        Intent intent = new Intent(context, ImageSelectorActivity.class).putExtra("FROM_FREE", true)
                .putExtra("FREE_COUNT", ImageSelectorActivity.MAX_COUNT - 1);
        ImageSelectorActivity activity = open(intent);
        showFolder(activity, "/Recent");
        tap(activity, 1);
        tap(activity, 2);
        assertEquals(context.getString(R.string.picker_max_hint, 1), ShadowToast.getTextOfLatestToast());
        clickDone(activity);
        // When opened from the free editor, the picker returns the added paths with
        // RESULT_ADD_PATHS instead of starting an activity.
        assertEquals(ImageSelectorActivity.RESULT_ADD_PATHS, shadowOf(activity).getResultCode());
        ArrayList<String> added = shadowOf(activity).getResultIntent().getStringArrayListExtra("ADD_PATHS");
        assertEquals(1, added.size());
        assertEquals(camera1, added.get(0));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void nothingPickedAndUnreadablePicturesAreRefused() throws Exception {
        // A MediaStore row whose file is never written; its date of 400 is the newest, so it sits
        // at position 1 in Recent.
        String missing = new File(tmp.getRoot(), "DCIM/Camera/gone.png").getAbsolutePath();
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, missing);
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, 400L);
        context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        ImageSelectorActivity activity = open(pickerIntent(2));
        showFolder(activity, "/Recent");

        // Done with nothing picked shows the select hint and starts nothing.
        clickDone(activity);
        assertEquals(context.getString(R.string.picker_select_hint), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        assertEquals(missing, activity.galleryView.getAdapter().getItemAt(1).getPath());
        // Tapping the missing file shows the open-failed toast and leaves the photo unpicked.
        tap(activity, 1);
        assertEquals(context.getString(R.string.open_image_failed_hint), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.getSelectedPaths().isEmpty());
        assertFalse(activity.galleryView.getAdapter().isSelected(1));
    }
}
