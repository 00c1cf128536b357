/*
 * Tests for the activities that take pictures shared from other apps through ACTION_SEND or
 * ACTION_SEND_MULTIPLE. Each entry activity keeps only the items it can decode, forwards them to
 * MainActivity with its own mode number, and finishes itself. setUp writes a real 4x4 PNG and a
 * plain text file, so every entry meets one usable and one unusable input. Native graphics mode
 * makes Bitmap encoding and decoding real rather than stubbed. The tests cover the forward, the
 * home screen opening the grid editor, the case where nothing is usable, and the edit entry's
 * error dialog, whose report is forwarded.
 */
package com.jalralin.collagemaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.POTO.PhotoCollage.Editor.R;
import com.jalralin.collagemaker.activity.fragment.commonfragment.ErrInfoCodeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** Pictures shared into the app from other apps: each entry hands them to the home screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareEntryTest {
    /**
     * Shared by the tests and set afresh for each one in setUp.
     */
    private Context context;
    private Uri picture;
    private Uri notPicture;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        File png = new File(context.getFilesDir(), "shared.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // A blank 4x4 ARGB bitmap saved as PNG, the smallest file the entries can decode; the
            // quality 100 is ignored because PNG is lossless.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        File text = new File(context.getFilesDir(), "notes.txt");
        try (FileOutputStream out = new FileOutputStream(text)) {
            // Text bytes that no image decoder accepts, so an entry has to reject this file.
            out.write("not a picture".getBytes("UTF-8"));
        }
        picture = Uri.fromFile(png);
        // file: URIs point at the app's own files, so no content provider is needed to read them.
        notPicture = Uri.fromFile(text);
    }

    /**
     * putParcelableArrayListExtra requires an ArrayList, so the varargs are copied into one, and
     * the MIME type is set the way a sending app would set it.
     */
    private static Intent sendMultiple(Uri... uris) {
        ArrayList<Uri> list = new ArrayList<>();
        for (Uri uri : uris) {
            list.add(uri);
        }
        return new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/*")
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, list);
    }

    @Test
    public void sharedPicturesOpenTheHomeScreenInTheEntrysMode() {
        // create() alone is enough because the entry forwards and finishes during onCreate.
        ShareEntryGridActivity grid = Robolectric.buildActivity(ShareEntryGridActivity.class,
                sendMultiple(picture, notPicture)).create().get();
        Intent forwarded = shadowOf(grid).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), forwarded.getComponent().getClassName());
        assertTrue(forwarded.getBooleanExtra("EXTRA_KEY_FROM_SHARE_ACTIVITY", false));
        // The grid entry tags its forward with mode 2.
        assertEquals(2, forwarded.getIntExtra("EXTRA_KEY_MODE", 0));
        ArrayList<String> paths = forwarded.getStringArrayListExtra("EXTRA_KEY_LIST_PATHS");
        // The text file was dropped, leaving only the PNG, passed on as its URI string rather than
        // a file path.
        assertEquals(1, paths.size());
        assertEquals(picture.toString(), paths.get(0));
        assertTrue(grid.isFinishing());

        // the home screen takes the share and opens the grid editor on the picture
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Storage permissions are granted first, so the home screen handles the shared list at
        // once and starts ImageEditActivity with the same paths.
        MainActivity home = Robolectric.buildActivity(MainActivity.class, forwarded).setup().get();
        Intent editor = shadowOf(home).getNextStartedActivity();
        assertEquals(ImageEditActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(paths, editor.getStringArrayListExtra("EXTRA_KEY_LIST_PATHS"));

        Intent single = new Intent(Intent.ACTION_SEND).setType("image/*").putExtra(Intent.EXTRA_STREAM, picture);
        ShareEntryFreeActivity free = Robolectric.buildActivity(ShareEntryFreeActivity.class, single).create().get();
        // The free entry forwards a single shared picture with mode 32.
        assertEquals(32, shadowOf(free).getNextStartedActivity().getIntExtra("EXTRA_KEY_MODE", 0));
        ShareEntryEditActivity edit = Robolectric.buildActivity(ShareEntryEditActivity.class, single).create().get();
        Intent editIntent = shadowOf(edit).getNextStartedActivity();
        // The edit entry uses mode 1 and marks the URI as supported because the PNG decoded.
        assertEquals(1, editIntent.getIntExtra("EXTRA_KEY_MODE", 0));
        assertTrue(editIntent.getBooleanExtra("EXTRA_KEY_URI_SUPPORTED", false));
    }

    @Test
    public void allRejectedClosesTheEntryWithAMessage() {
        ShareEntryMultiFitActivity multiFit = Robolectric.buildActivity(ShareEntryMultiFitActivity.class,
                sendMultiple(notPicture)).create().get();
        // When no item can be decoded, nothing is started; the entry closes and shows the
        // file_not_support toast.
        assertNull(shadowOf(multiFit).getNextStartedActivity());
        assertTrue(multiFit.isFinishing());
        assertEquals(context.getString(R.string.file_not_support), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unsupportedPictureToEditShowsTheErrorDialogAndSendsTheReport() {
        Intent single = new Intent(Intent.ACTION_SEND).setType("image/*").putExtra(Intent.EXTRA_STREAM, notPicture);
        // setup() rather than create() runs the later lifecycle steps, so the error dialog's
        // fragment transaction commits and its view exists.
        ShareEntryEditActivity edit = Robolectric.buildActivity(ShareEntryEditActivity.class, single).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Nothing is forwarded until the user has dealt with the error dialog.
        assertNull(shadowOf(edit).getNextStartedActivity());
        ErrInfoCodeFragment dialog = (ErrInfoCodeFragment) edit.getSupportFragmentManager()
                .findFragmentByTag(ErrInfoCodeFragment.class.getName());
        assertNotNull(dialog);
        View view = dialog.getView();
        ((EditText) view.findViewById(R.id.err_report_edit)).setText("it fails");
        view.findViewById(R.id.submit_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // the report goes on to the home screen once (the dismiss that follows does not repeat it);
        // the report mail is sent beside it
        Intent forwarded = null;
        // Drains every started intent: the one with a component is the forward to the home screen,
        // and any intent without a component must be the report mail.
        for (Intent next; (next = shadowOf(edit).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null) {
                // Fails if a second forward appears, which would mean dismissing the dialog sent
                // the report again.
                assertNull(forwarded);
                forwarded = next;
            } else {
                assertEquals(Intent.ACTION_SENDTO, next.getAction());
            }
        }
        assertEquals(MainActivity.class.getName(), forwarded.getComponent().getClassName());
        // The default here is true, so an absent extra fails the check just like a true value
        // would.
        assertFalse(forwarded.getBooleanExtra("EXTRA_KEY_URI_SUPPORTED", true));
        assertEquals("it fails", forwarded.getStringExtra("EXTRA_KEY_REPORT_MSG"));
        assertEquals(notPicture.toString(), forwarded.getStringArrayListExtra("EXTRA_KEY_LIST_PATHS").get(0));
    }
}
