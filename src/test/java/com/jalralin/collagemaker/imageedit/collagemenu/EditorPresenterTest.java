/*
 * Tests EditorPresenter.processShareIntent on a home activity whose intent carries the share
 * extras. It covers waiting for storage permission, starting the editor and reporting an
 * unsupported share once. A separate test covers PermissionUtils.isAllGranted. The results read
 * from the presenter are 2 while permission is pending, 0 once the share is handled and negative
 * when the share is unsupported.
 */
package com.jalralin.collagemaker.imageedit.collagemenu;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.jalralin.baseutils.log.PermissionUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The share path's branches and the permission-result rule the home screen rests on. */
@RunWith(RobolectricTestRunner.class)
public class EditorPresenterTest {
    /**
     * The read and write storage pair that a share waits for, granted through the Robolectric
     * application shadow.
     */
    private static final String[] STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Builds a started activity whose intent carries two file paths and the share flags. supported
     * and report choose between the editor branch and the report branch.
     */
    private static Activity shareHome(boolean supported, String report) {
        Intent intent = new Intent()
                .putExtra("EXTRA_KEY_FROM_SHARE_ACTIVITY", true)
                .putStringArrayListExtra("EXTRA_KEY_LIST_PATHS", new ArrayList<>(Arrays.asList("file:///a.jpg", "file:///b.jpg")))
                .putExtra("EXTRA_KEY_URI_SUPPORTED", supported)
                .putExtra("EXTRA_KEY_REPORT_MSG", report)
                .putExtra("EXTRA_KEY_SUBJECT_MSG", "subject")
                .putExtra("EXTRA_KEY_MODE", 16);
        return Robolectric.buildActivity(Activity.class, intent).setup().get();
    }

    @Test
    public void shareWaitsForStorageThenOpensTheEditorOfItsMode() {
        Activity home = shareHome(true, "");
        EditorPresenter presenter = new EditorPresenter();
        // Without storage permission the call returns 2 and requests REQUEST_STORAGE instead of
        // opening anything.
        assertEquals(2, presenter.processShareIntent(home, false));
        assertEquals(PermissionUtils.REQUEST_STORAGE, shadowOf(home).getLastRequestedPermission().requestCode);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // Takes any activity started before the grant off the queue, so the next read returns the
        // editor's intent.
        shadowOf(home).getNextStartedActivity();
        // After the grant the same call returns 0 and starts the editor named by MULTI_FIT,
        // passing both paths on.
        assertEquals(0, presenter.processShareIntent(home, false));
        Intent editor = shadowOf(home).getNextStartedActivity();
        assertEquals(EditorPresenter.MULTI_FIT, editor.getComponent().getClassName());
        assertEquals(2, editor.getStringArrayListExtra("EXTRA_KEY_LIST_PATHS").size());
        // handled once
        assertFalse(home.getIntent().hasExtra("EXTRA_KEY_FROM_SHARE_ACTIVITY"));
    }

    @Test
    public void unsupportedShareIsReportedOnlyOnce() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        Activity home = shareHome(false, "can't read image/heic");
        ShadowActivity shadow = shadowOf(home);
        // An unsupported share returns a negative value and starts an ACTION_SENDTO intent
        // carrying the report.
        assertTrue(new EditorPresenter().processShareIntent(home, false) < 0);
        assertEquals(Intent.ACTION_SENDTO, shadow.getNextStartedActivity().getAction());
        // A second presenter given the same activity, with the boolean argument now true, returns
        // 0 and starts nothing, so the report goes out once.
        assertEquals(0, new EditorPresenter().processShareIntent(home, true));
        assertNull(shadow.getNextStartedActivity());
    }

    @Test
    public void onlyAFullGrantCounts() {
        // An empty array, a null array and a partial grant all count as not granted. Only an array
        // in which every entry is granted passes.
        assertFalse(PermissionUtils.isAllGranted(new int[0]));
        assertFalse(PermissionUtils.isAllGranted(null));
        assertFalse(PermissionUtils.isAllGranted(
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED}));
        assertTrue(PermissionUtils.isAllGranted(
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED}));
    }
}
