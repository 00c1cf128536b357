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

import com.POTO.PhotoCollage.Editor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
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
        ImageCropActivity.executor = Runnable::run;
        paths = new ArrayList<>();
        for (String name : new String[]{"a.png", "b.png"}) {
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
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void applyReplacesThePhotoWithItsCroppedPart() throws Exception {
        ImageCropActivity activity = open();
        activity.cropView.setCropRect(new RectF(50, 0, 150, 60));
        assertEquals("100X60", activity.sizeText.getText().toString());
        activity.findViewById(R.id.crop_apply).performClick();

        Intent back = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageFreeActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(back.getBooleanExtra("FROM_CROP", false));
        ArrayList<String> newPaths = back.getStringArrayListExtra("EXTRA_KEY_LIST_PATHS");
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
}
