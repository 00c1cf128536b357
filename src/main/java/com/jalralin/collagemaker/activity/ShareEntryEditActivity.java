package com.jalralin.collagemaker.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.POTO.PhotoCollage.Editor.R;
import com.jalralin.baseutils.log.Logger;
import com.jalralin.collagemaker.activity.fragment.utils.FragmentFactory;
import com.jalralin.collagemaker.ga.GaTracker;
import com.jalralin.collagemaker.utils.EventLogger;
import com.jalralin.collagemaker.utils.ScreenUtils;

import java.util.ArrayList;

/**
 * Entry for one image shared into the app to be edited. A supported image goes on to the home
 * screen in mode 1 (edit one photo); an unsupported one shows the error dialog, whose report
 * button sends the user's report along with it.
 */
public class ShareEntryEditActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.log("ShareEntryEditActivity", "onCreate=" + this + ", savedInstanceState=" + savedInstanceState);
        Intent intent = getIntent();
        if (savedInstanceState != null) {
            // Recreated while the error dialog is up: the dialog comes back by itself.
            return;
        }
        if (intent == null || !Intent.ACTION_SEND.equals(intent.getAction())) {
            finish();
            return;
        }
        Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        if (uri == null) {
            finish();
            return;
        }
        EventLogger.logEvent(this, "ShareEntry", "Edit", "");
        int code = ScreenUtils.checkImageUri(this, uri);
        if (code == 0) {
            forward(uri.toString(), true, "", "");
        } else {
            Logger.log("ShareEntryEditActivity", "unsupported image " + uri + ", code=" + code);
            FragmentFactory.showErrorInfoFragment(this, getString(R.string.file_not_support), code,
                    new ShareEntryErrorWrapper(this, uri));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        GaTracker.trackScreen("ShareEntry");
    }

    /**
     * Hands an unsupported file on to the home screen with the user's report, once: the dialog's
     * later answers (a dismiss after the report) find the entry finishing.
     */
    static void forwardToEditor(ShareEntryEditActivity activity, String path, String report, String subject) {
        if (activity != null && !activity.isFinishing()) {
            activity.forward(path, false, report, subject);
        }
    }

    private void forward(String path, boolean supported, String report, String subject) {
        ArrayList<String> paths = new ArrayList<>();
        paths.add(path);
        Intent intentNew = new Intent(this, MainActivity.class);
        intentNew.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intentNew.putExtra("EXTRA_KEY_FROM_SHARE_ACTIVITY", true);
        intentNew.putStringArrayListExtra("EXTRA_KEY_LIST_PATHS", paths);
        intentNew.putExtra("EXTRA_KEY_URI_SUPPORTED", supported);
        intentNew.putExtra("EXTRA_KEY_REPORT_MSG", report);
        intentNew.putExtra("EXTRA_KEY_SUBJECT_MSG", subject);
        intentNew.putExtra("EXTRA_KEY_MODE", 1);
        startActivity(intentNew);
        finish();
    }
}
