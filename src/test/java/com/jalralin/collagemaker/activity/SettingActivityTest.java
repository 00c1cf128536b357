/*
 * Robolectric tests for the settings screen, reached the way a user reaches it. Each test opens it
 * through the home screen's settings button and taps a row found by its adapter item type rather
 * than by position. It then checks what follows: a stored preference, a dialog fragment found by
 * its class-name tag, a toast, or an intent the screen started. The main looper is idled after
 * taps so that work posted by click handlers has run before anything is asserted.
 */
package com.jalralin.collagemaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.POTO.PhotoCollage.Editor.R;
import com.jalralin.collagemaker.activity.adapter.SettingAdapter;
import com.jalralin.collagemaker.activity.fragment.commonfragment.ErrorDialogFragment;
import com.jalralin.collagemaker.activity.fragment.commonfragment.PromptDialogFragment;
import com.jalralin.collagemaker.activity.gallery.networkphoto.NetworkPhotoConfig;
import com.jalralin.collagemaker.activity.widget.FolderSelector;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.utils.LanguageUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The settings screen: each row's job, and back to the home screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    /**
     * A fresh directory for each test, removed afterwards, so the folder test never writes to the
     * device's real storage.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Settings as the home screen's settings button opens them. */
    private SettingActivity open() {
        // The home screen goes through its whole lifecycle, and the looper is idled so anything it
        // posts at start-up has run before the button is pressed.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.btn_setting).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        // Checking the target class first means a wrong button fails here, not later with a
        // confusing error in the settings tests.
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
        // The settings screen is built from the exact intent the home screen started, so any
        // extras the home screen adds reach it just as on a device.
        return Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
    }

    /**
     * Clicks the first row whose adapter item type equals the given type, so adding or reordering
     * rows does not break the tests.
     */
    private static void clickRow(SettingActivity activity, int type) {
        ListView list = activity.settingListView;
        SettingAdapter adapter = (SettingAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItemType(i) == type) {
                // With a null view the click carries only position and id, both set to the row
                // index, which is all the list's item-click handler receives here.
                list.performItemClick(null, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // A missing row fails loudly instead of silently clicking nothing.
        throw new AssertionError("no row of type " + type);
    }

    /**
     * Returns null when no such dialog is showing, which the account test uses to prove the prompt
     * was dismissed.
     */
    private static Fragment dialog(SettingActivity activity, Class<?> type) {
        return activity.getSupportFragmentManager().findFragmentByTag(type.getName());
    }

    @Test
    public void languageIsKeptAndTheScreenRestarts() {
        SettingActivity activity = open();
        clickRow(activity, SettingAdapter.TYPE_LANGUAGE);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Picks the fourth entry of the language list, so the stored selected index must come back
        // as 3.
        shadowOf(dialog).clickOnItem(3);
        assertEquals(3, LanguageUtils.getSelectedIndex(activity));
        // After a language change the screen finishes itself and starts a fresh settings screen,
        // which is how the new language takes effect.
        assertTrue(activity.isFinishing());
        assertEquals(SettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void chosenFolderBecomesTheSaveFolder() throws Exception {
        // The folder row expects mounted external storage; without this state the folder picker
        // would not be opened.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File base = tmp.newFolder("photos");
        new File(base, "Collages").mkdirs();
        // The stored save folder points at a child of the temporary folder that was never created,
        // so the picker must fall back to its parent.
        AppPreferences.setStorageDir(org.robolectric.RuntimeEnvironment.getApplication(), new File(base, "missing").getAbsolutePath());
        SettingActivity activity = open();
        clickRow(activity, SettingAdapter.TYPE_FOLDER);
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(FolderSelector.class.getName(), request.getComponent().getClassName());

        FolderSelector selector = Robolectric.buildActivity(FolderSelector.class, request).setup().get();
        // Because "missing" does not exist, the picker opens on its parent, the temporary "photos"
        // folder.
        assertEquals(base, selector.getCurrentFolder());
        ListView folders = (ListView) selector.findViewById(R.id.folder_list);
        // Row 0 is ".." for going up a level, and row 1 is the only subfolder, "Collages".
        assertEquals("..", folders.getAdapter().getItem(0));
        assertEquals("Collages", folders.getAdapter().getItem(1));
        folders.performItemClick(null, 1, 1);
        selector.findViewById(R.id.folder_ok).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(selector).getResultCode());

        // The two activities were built separately, so the picker's result intent is handed back
        // to the settings screen by hand with receiveResult.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, shadowOf(selector).getResultIntent());
        assertEquals(new File(base, "Collages").getAbsolutePath(), AppPreferences.getStorageDir(activity));
    }

    @Test
    public void feedbackIsMailedAndAnEmptyOneCannotBeSent() {
        SettingActivity activity = open();
        clickRow(activity, SettingAdapter.TYPE_FEEDBACK);
        Fragment feedback = dialog(activity, ErrorDialogFragment.class);
        assertNotNull(feedback);
        TextView submit = (TextView) feedback.getView().findViewById(R.id.submit_btn);
        // With the text box empty the submit button starts disabled, and it turns on and off as
        // text is typed and cleared.
        assertFalse(submit.isEnabled());
        EditText text = (EditText) feedback.getView().findViewById(R.id.err_report_edit);
        text.setText("crash");
        assertTrue(submit.isEnabled());
        text.setText("");
        assertFalse(submit.isEnabled());
        text.setText("It crashes");
        submit.performClick();
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("It crashes", mail.getStringExtra(Intent.EXTRA_TEXT));
        // The subject is the feedback_subject string with the literal prefix "(10)", and the typed
        // text becomes the mail body.
        assertEquals("(10)" + activity.getString(R.string.feedback_subject), mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void shareAndRateSendTheirIntents() {
        SettingActivity activity = open();
        clickRow(activity, SettingAdapter.TYPE_SHARE);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share row starts a chooser that wraps an ACTION_SEND intent, so the real share
        // intent is read from EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text ends with "id=" followed by this app's package name, the same suffix the
        // rate link carries.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=" + activity.getPackageName()));

        clickRow(activity, SettingAdapter.TYPE_RATE);
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertTrue(rate.getDataString().endsWith("id=" + activity.getPackageName()));
    }

    @Test
    public void accountPromptReportsNotSignedIn() {
        SettingActivity activity = open();
        clickRow(activity, SettingAdapter.TYPE_INSTAGRAM);
        Fragment prompt = dialog(activity, PromptDialogFragment.class);
        assertNotNull(prompt);
        // With no account signed in, confirming the prompt shows the not-signed-in toast, leaves
        // NetworkPhotoConfig.enabled false and dismisses the prompt.
        prompt.getView().findViewById(R.id.send_feedback_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.settings_not_signed_in), ShadowToast.getTextOfLatestToast());
        assertFalse(NetworkPhotoConfig.enabled);
        assertEquals(null, dialog(activity, PromptDialogFragment.class));

        // The Facebook row opens the same prompt, and its reject button only dismisses it.
        clickRow(activity, SettingAdapter.TYPE_FACEBOOK);
        dialog(activity, PromptDialogFragment.class).getView().findViewById(R.id.reject_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, dialog(activity, PromptDialogFragment.class));
    }

    @Test
    public void backReturnsToTheHomeScreen() {
        SettingActivity activity = open();
        activity.findViewById(R.id.setting_back).performClick();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.jalralin.collagemaker.activity.MainActivity", home.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TOP makes the system remove anything above an existing home screen
        // in the task instead of stacking a second one.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(activity.isFinishing());
    }
}
