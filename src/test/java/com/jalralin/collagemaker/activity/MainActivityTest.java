/*
 * Robolectric tests that drive MainActivity through its home screen. Each test builds the activity
 * with setup(), drains the main looper, then clicks views or feeds permission and activity
 * results, and reads what the shadow activity recorded as started. The helpers start, idle and
 * click all rest on one rule: work queued on the main thread must run before anything is asserted.
 * assertPicker checks that an intent targets EditorPresenter.SELECTOR with the expected
 * EXTRA_KEY_MODE. Storage is granted through the shadow application only in the tests that need
 * it, so the other tests start without it.
 */
package com.jalralin.collagemaker.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.POTO.PhotoCollage.Editor.R;
import com.jalralin.collagemaker.activity.fragment.commonfragment.AllowStorageAccessFragment;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.appdata.AppState;
import com.jalralin.collagemaker.imageedit.collagemenu.EditorPresenter;
import com.jalralin.collagemaker.photoproc.filter.GpuTestView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 2-5 of the start: the home screen, its menu, the back key and the first-run probe. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The same two-entry array is granted on the shadow application and passed as the permission
     * list to onRequestPermissionsResult, so each grant-result array must also have two entries,
     * in this order.
     */
    private static final String[] STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Resets the file source before each test; returningFromAnEditorReopensThePickerOnce sets
        // it to 16, and a nonzero value on resume starts the picker, so no test should see a value
        // another test set.
        AppState.setFileSource(0);
    }

    private MainActivity start() {
        // setup() runs the activity through create, start and resume, and makes it visible; idle()
        // then runs the tasks those steps posted.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        // Runs every task queued on the main looper, so clicks and callbacks that post work have
        // finished before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        // The message carries the resource id, so a failed lookup names the view that was missing.
        assertNotNull("no view " + id, view);
        view.performClick();
        idle();
    }

    private static void assertPicker(Intent intent, int mode) {
        assertNotNull(intent);
        // An implicit intent has no component, so getComponent() would throw here; the picker must
        // be started with an explicit class name.
        assertEquals(EditorPresenter.SELECTOR, intent.getComponent().getClassName());
        // The default of -1 makes a missing extra fail against any expected mode.
        assertEquals(mode, intent.getIntExtra("EXTRA_KEY_MODE", -1));
    }

    /** Only the system's permission screen may have been started, never the picker. */
    private static void assertNoPickerStarted(ShadowActivity shadow) {
        // Each call removes one intent from the shadow's queue, so the loop empties it: intents
        // without a component, such as the permission screen, pass, and any intent naming the
        // selector fails. Later getNextStartedActivity calls see only starts made after this.
        for (Intent next = shadow.getNextStartedActivity(); next != null; next = shadow.getNextStartedActivity()) {
            assertTrue(next.getComponent() == null
                    || !EditorPresenter.SELECTOR.equals(next.getComponent().getClassName()));
        }
    }

    @Test
    public void homeShowsMenuPlaceholderBannerAndShopRow() {
        MainActivity activity = start();
        // isShown() is true only when the view and all its ancestors are visible, so each of these
        // nine views must be on screen, not just inflated.
        for (int id : new int[]{R.id.home_collage, R.id.home_edit, R.id.home_free, R.id.home_multi_fit,
                R.id.home_news, R.id.btn_setting, R.id.btn_shop, R.id.store_banner, R.id.btn_shop1}) {
            View view = activity.findViewById(id);
            assertNotNull("missing " + id, view);
            assertTrue("hidden " + id, view.isShown());
        }
        // no local packs: the placeholder row shows; after a failed load it offers reload
        activity.onLoadFailed();
        // Runs the work posted by onLoadFailed before the reload and loading views are checked.
        idle();
        assertTrue(activity.findViewById(R.id.image_reload).isShown());
        assertFalse(activity.findViewById(R.id.image_loading).isShown());
        // No idle follows the click: the next asserts show that the reload and loading views swap
        // inside the click handler itself.
        activity.findViewById(R.id.image_reload).performClick();
        assertTrue(activity.findViewById(R.id.image_loading).isShown());
        assertFalse(activity.findViewById(R.id.image_reload).isShown());
    }

    @Test
    public void menuEntriesOpenThePickerWithTheirModeWhenStorageIsGranted() {
        shadowOf(app).grantPermissions(STORAGE);
        MainActivity activity = start();
        ShadowActivity shadow = shadowOf(activity);
        // Pairs of view id and the mode the picker must carry; for example a click on
        // home_multi_fit must start the picker with EXTRA_KEY_MODE 16.
        int[][] entries = {{R.id.home_edit, 1}, {R.id.home_collage, 2}, {R.id.home_multi_fit, 16}, {R.id.home_free, 32}};
        for (int[] entry : entries) {
            click(activity, entry[0]);
            // Each click is followed by exactly one read from the queue, so each picker intent is
            // matched to the click that started it.
            assertPicker(shadow.getNextStartedActivity(), entry[1]);
        }
        click(activity, R.id.btn_setting);
        assertEquals(EditorPresenter.SETTINGS, shadow.getNextStartedActivity().getComponent().getClassName());
        click(activity, R.id.btn_shop);
        // Unlike settings, the shop is started for a result, with request code 100.
        ShadowActivity.IntentForResult shop = shadow.getNextStartedActivityForResult();
        assertEquals("com.jalralin.collagemaker.store.StoreActivity", shop.intent.getComponent().getClassName());
        assertEquals(100, shop.requestCode);
    }

    @Test
    public void storeResultOpensThePickerWithTheSticker() {
        shadowOf(app).grantPermissions(STORAGE);
        MainActivity activity = start();
        click(activity, R.id.btn_shop1);
        Intent store = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Stands for the store's reply: a sticker name and type 2, delivered as if the store had
        // finished with RESULT_OK.
        Intent result = new Intent().putExtra("STORE_STICKER_NAME", "sticker_free1").putExtra("STORE_STICKER_TYPE", 2);
        // receiveResult matches the store intent to its recorded request code and calls
        // onActivityResult with that code.
        shadowOf(activity).receiveResult(store, Activity.RESULT_OK, result);
        Intent picker = shadowOf(activity).getNextStartedActivity();
        // type 2 (body stickers) edits one photo
        assertPicker(picker, 1);
        // Both store extras reach the picker unchanged.
        assertEquals("sticker_free1", picker.getStringExtra("STORE_STICKER_NAME"));
        assertEquals(2, picker.getIntExtra("STORE_STICKER_TYPE", -1));
    }

    @Test
    public void withoutStorageTheSystemIsAskedAndTheEditorOpensOnGrant() {
        MainActivity activity = start();
        click(activity, R.id.home_free);
        ShadowActivity shadow = shadowOf(activity);
        // Without storage, the click asks the system with request code 2 instead of opening the
        // picker.
        assertEquals(2, shadow.getLastRequestedPermission().requestCode);
        assertNoPickerStarted(shadow);

        shadowOf(app).grantPermissions(STORAGE);
        // Grants in the shadow first, then reports the grant under request code 2; the picker
        // opens in mode 32, the home_free mode, so the activity keeps the pending entry across the
        // permission request.
        activity.onRequestPermissionsResult(2, STORAGE,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertPicker(shadow.getNextStartedActivity(), 32);
    }

    @Test
    public void afterADenialTheStoragePromptShowsAndItsButtonsWork() {
        MainActivity activity = start();
        click(activity, R.id.home_collage);
        activity.onRequestPermissionsResult(2, STORAGE,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // After the denial, the preferences say the storage explanation must be shown before the
        // next request.
        assertTrue(AppPreferences.shouldShowStorageAccess(activity));

        // the next request explains first; "Allow" asks the system again
        ShadowActivity.PermissionsRequest denied = shadowOf(activity).getLastRequestedPermission();
        // The second click shows the AllowStorageAccessFragment, tagged with its class name, and
        // the assertSame below proves no new system request was recorded.
        click(activity, R.id.home_collage);
        Fragment prompt = activity.getSupportFragmentManager()
                .findFragmentByTag(AllowStorageAccessFragment.class.getName());
        assertNotNull(prompt);
        assertSame(denied, shadowOf(activity).getLastRequestedPermission());
        prompt.getView().findViewById(R.id.btn_allow_storage_access).performClick();
        // Runs the fragment removal and the new request that the Allow click posted.
        idle();
        ShadowActivity.PermissionsRequest retried = shadowOf(activity).getLastRequestedPermission();
        assertNotSame(denied, retried);
        assertEquals(2, retried.requestCode);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(AllowStorageAccessFragment.class.getName()));

        // the close button only closes it
        click(activity, R.id.home_edit);
        // The explanation flag is still set, so home_edit brings the prompt back as well.
        prompt = activity.getSupportFragmentManager().findFragmentByTag(AllowStorageAccessFragment.class.getName());
        prompt.getView().findViewById(R.id.btn_close).performClick();
        idle();
        // The same request object as before: closing the prompt made no new system request.
        assertSame(retried, shadowOf(activity).getLastRequestedPermission());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(AllowStorageAccessFragment.class.getName()));
        // Empties the started-activity queue for the whole test and checks that no picker was
        // started along the way.
        assertNoPickerStarted(shadowOf(activity));
    }

    @Test
    public void backKeyOnHomeLeavesTheApp() {
        MainActivity activity = start();
        // onKeyDown returns true for back, so the activity handles the key itself, and finishes.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void firstRunProbeStoresTheModelAndRemovesItsView() {
        // No model is stored in a fresh test environment, so the first start must run the probe.
        assertEquals("", AppPreferences.getGpuModel(app));
        ViewGroup main = start().findViewById(R.id.main_layout);
        // After the first start the model is stored and no GpuTestView is left under main_layout.
        assertFalse(AppPreferences.getGpuModel(app).isEmpty());
        for (int i = 0; i < main.getChildCount(); i++) {
            assertFalse(main.getChildAt(i) instanceof GpuTestView);
        }
        // a later start does not probe again
        ViewGroup again = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.main_layout);
        for (int i = 0; i < again.getChildCount(); i++) {
            assertFalse(again.getChildAt(i) instanceof GpuTestView);
        }
    }

    @Test
    public void returningFromAnEditorReopensThePickerOnce() {
        shadowOf(app).grantPermissions(STORAGE);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowActivity shadow = shadowOf(controller.get());
        // Drops whatever the first start launched, so the next read sees only what resume does.
        shadow.getNextStartedActivity();
        controller.pause();
        // Sets the source while paused, as an editor would before returning; resume then starts
        // the picker with mode 16.
        AppState.setFileSource(16);
        controller.resume();
        assertPicker(shadow.getNextStartedActivity(), 16);
        controller.pause().resume();
        // A second pause and resume starts nothing, so the stored source triggers the picker only
        // once.
        assertNull(shadow.getNextStartedActivity());
    }
}
