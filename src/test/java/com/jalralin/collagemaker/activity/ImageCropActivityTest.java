/*
 * Robolectric tests of the crop screen run with native graphics, so the PNG files are really
 * encoded and decoded. setUp writes two 200x100 red PNGs to the cache directory and swaps the
 * activity's static executor for one that runs tasks on the calling thread, so crop work finishes
 * inside the click. open starts the screen on the second photo in free-crop mode. Each test then
 * sets a crop rectangle, presses apply or cancel, and inspects the intent or result sent back. The
 * last test reaches the screen from the grid editor's cell menu and feeds the crop result back to
 * that editor, using ImageEditActivityTest's helpers.
 */
package com.jalralin.collagemaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.POTO.PhotoCollage.Editor.R;
import com.jalralin.collagemaker.photoproc.graphicsitems.GridContainerItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.GroupMemberItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemManager;
import com.jalralin.collagemaker.photoproc.graphicsitems.PhotoGridManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * The crop screen: apply puts a cropped copy in the photo's place, cancel keeps the paths.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageCropActivityTest {
    private Context context;
    private ArrayList<String> paths;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Runnable::run executes each submitted task at once on the caller's thread, so the
        // cropped file exists before performClick returns; the field is static, so it is set again
        // before every test.
        ImageCropActivity.executor = Runnable::run;
        paths = new ArrayList<>();
        for (String name : new String[]{"a.png", "b.png"}) {
            // The 200x100 source is large enough that the crop rectangle (50,0)-(150,60) used
            // later lies inside it.
            Bitmap b = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
            b.eraseColor(Color.RED);
            File f = new File(context.getCacheDir(), name);
            FileOutputStream os = new FileOutputStream(f);
            b.compress(Bitmap.CompressFormat.PNG, 100, os);
            os.close();
            paths.add(f.getAbsolutePath());
        }
    }

    private ImageCropActivity open() {
        Intent intent = new Intent(context, ImageCropActivity.class);
        intent.putExtra("ORG_FILE_PATH", Uri.fromFile(new File(paths.get(1))).toString());
        intent.putExtra("EXTRA_KEY_LIST_PATHS", paths);
        intent.putExtra("CROP_FREE", true);
        ImageCropActivity activity = Robolectric.buildActivity(ImageCropActivity.class, intent).setup().get();
        // Drains the posted work, such as the image load, so cropView holds the photo before a
        // test sets a rectangle on it.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void applyReplacesThePhotoWithItsCroppedPart() throws Exception {
        ImageCropActivity activity = open();
        // The rectangle is 150-50 = 100 wide and 60-0 = 60 high, which the size label shows as
        // "100X60" and which the saved crop must match.
        activity.cropView.setCropRect(new RectF(50, 0, 150, 60));
        assertEquals("100X60", activity.sizeText.getText().toString());
        activity.findViewById(R.id.crop_apply).performClick();

        Intent back = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageFreeActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(back.getBooleanExtra("FROM_CROP", false));
        ArrayList<String> newPaths = back.getStringArrayListExtra("EXTRA_KEY_LIST_PATHS");
        // Only the cropped entry changes: index 0 keeps its path, and index 1 points at a new file
        // holding the 100x60 crop.
        assertEquals(paths.get(0), newPaths.get(0));
        assertNotEquals(paths.get(1), newPaths.get(1));
        Bitmap cropped = BitmapFactory.decodeStream(new FileInputStream(newPaths.get(1)));
        assertEquals(100, cropped.getWidth());
        assertEquals(60, cropped.getHeight());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelGoesBackWithThePathsUnchanged() {
        ImageCropActivity activity = open();
        activity.findViewById(R.id.crop_cancel).performClick();
        Intent back = shadowOf(activity).getNextStartedActivity();
        assertEquals(paths, back.getStringArrayListExtra("EXTRA_KEY_LIST_PATHS"));
    }

    @Test
    public void cropFromTheGridEditorHandsTheCroppedPhotoBackToIt() throws Exception {
        // PhotoGridManager keeps a static singleton in "instance". Nulling it by reflection makes
        // the editor create a new manager instead of reusing one from an earlier test.
        Field instance = PhotoGridManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Intent edit = new Intent(context, ImageEditActivity.class).putStringArrayListExtra("EXTRA_KEY_LIST_PATHS", paths);
        ImageEditActivity editor = Robolectric.buildActivity(ImageEditActivity.class, edit).setup().get();
        ImageEditActivityTest.waitForGrid();
        // the crop button of the cell menu a tap on the photo opens
        ImageEditActivityTest.tapCell(editor, 1);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.collage_menu).getVisibility());
        editor.findViewById(R.id.btn_menu_crop).performClick();

        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        // The editor starts the crop screen for a result with request code 8, and that same intent
        // is handed back to it through receiveResult below.
        assertEquals(8, started.requestCode);
        ActivityController<ImageCropActivity> controller = Robolectric.buildActivity(ImageCropActivity.class, started.intent);
        // The calling activity is set before setup, as a real startActivityForResult would do;
        // with a caller present, apply ends in RESULT_OK and finish, which the asserts check.
        shadowOf(controller.get()).setCallingActivity(editor.getComponentName());
        ImageCropActivity crop = controller.setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        crop.cropView.setCropRect(new RectF(50, 0, 150, 60));
        crop.findViewById(R.id.crop_apply).performClick();
        assertTrue(crop.isFinishing());
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(crop).getResultCode());

        // Delivers the crop's result code and intent to the editor as onActivityResult, then waits
        // for the grid to reload with the new file.
        shadowOf(editor).receiveResult(started.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        ImageEditActivityTest.waitForGrid();
        // Member 1 now points at a new path whose bitmap is the 100x60 crop, not the original
        // 200x100 photo.
        GroupMemberItem cropped = ((GridContainerItem) ItemManager.getInstance().gridContainer).getMembers().get(1);
        assertNotEquals(paths.get(1), cropped.getPath());
        assertEquals(100, cropped.getBitmap().getWidth());
        assertEquals(60, cropped.getBitmap().getHeight());
    }
}
