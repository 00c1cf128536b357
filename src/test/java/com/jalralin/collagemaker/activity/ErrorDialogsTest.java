/*
 * Shows each error dialog on a settings screen through FragmentFactory, then reads its views and
 * clicks its buttons. The dialogs are looked up by a tag equal to their class name after the main
 * looper is idled, so a null lookup means the dialog was dismissed. The report dialog's caller is
 * a RecordingWrapper that appends a label for each button it hears to clicks, so the test can
 * check the callbacks together with the intent the screen starts.
 */
package com.jalralin.collagemaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.POTO.PhotoCollage.Editor.R;
import com.jalralin.collagemaker.activity.fragment.commonfragment.ErrGeneralFragment;
import com.jalralin.collagemaker.activity.fragment.commonfragment.ErrInfoCodeFragment;
import com.jalralin.collagemaker.activity.fragment.utils.FragmentFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The error dialogs the app raises: their message, code and buttons. */
@RunWith(RobolectricTestRunner.class)
public class ErrorDialogsTest {
    /**
     * Shared by every wrapper in one test; JUnit makes a new test instance per test method, so the
     * list starts empty each time.
     */
    private final List<String> clicks = new ArrayList<>();

    /** A caller's wrapper that records which button it heard. */
    private final class RecordingWrapper extends FragmentFactory.AbsViewClickWrapper {
        @Override
        public View.OnClickListener getPositiveClickListener() {
            // Records the report and subject extras that the dialog set on the wrapper before
            // calling it.
            return v -> clicks.add("submit:" + getExtra("report") + "|" + getExtra("subject"));
        }

        @Override
        public View.OnClickListener getNegativeClickListener() {
            return v -> clicks.add("not now");
        }
    }

    private static Fragment shown(SettingActivity host, Class<?> type) {
        shadowOf(Looper.getMainLooper()).idle();
        // Idles first so that any pending show or dismiss transaction has run before the lookup.
        return host.getSupportFragmentManager().findFragmentByTag(type.getName());
    }

    @Test
    public void generalErrorShowsMessageAndCodeAndCloses() {
        SettingActivity host = Robolectric.buildActivity(SettingActivity.class).setup().get();
        FragmentFactory.showErrorGeneralFragment(host, "Storage is full", 3);
        View view = shown(host, ErrGeneralFragment.class).getView();
        assertEquals("Storage is full", ((TextView) view.findViewById(R.id.err_description)).getText().toString());
        // The expected code text is built from the app's own format string, so the check does not
        // depend on its wording.
        assertEquals(host.getString(R.string.error_code_format, 3), ((TextView) view.findViewById(R.id.err_code)).getText().toString());
        view.findViewById(R.id.err_btn_ok).performClick();
        assertNull(shown(host, ErrGeneralFragment.class));
    }

    @Test
    public void reportDialogTellsTheCallerAndMailsTheReport() {
        SettingActivity host = Robolectric.buildActivity(SettingActivity.class).setup().get();
        FragmentFactory.showErrorInfoFragment(host, "Save failed", 261, new RecordingWrapper());
        // Not now must close the dialog, notify the caller and start no activity.
        shown(host, ErrInfoCodeFragment.class).getView().findViewById(R.id.not_now_btn).performClick();
        assertNull(shown(host, ErrInfoCodeFragment.class));
        assertEquals("not now", clicks.get(0));
        assertNull(shadowOf(host).getNextStartedActivity());

        FragmentFactory.showErrorInfoFragment(host, "Save failed", 261, new RecordingWrapper());
        View view = shown(host, ErrInfoCodeFragment.class).getView();
        TextView submit = (TextView) view.findViewById(R.id.submit_btn);
        // Checked before any text has been typed into the report field.
        assertTrue(!submit.isEnabled());
        ((EditText) view.findViewById(R.id.err_report_edit)).setText("blank");
        submit.performClick();
        // The expected subject is rebuilt from the feedback string with the code 261 appended, and
        // it must match both the wrapper's extra and the mail intent.
        String subject = "(5)" + host.getString(R.string.feedback_subject) + " 261";
        assertEquals("submit:blank|" + subject, clicks.get(1));
        Intent mail = shadowOf(host).getNextStartedActivity();
        // Submit must start a SENDTO intent carrying the subject and then close the dialog.
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(subject, mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertNull(shown(host, ErrInfoCodeFragment.class));
    }
}
