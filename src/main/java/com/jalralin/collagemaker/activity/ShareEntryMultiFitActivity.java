/*
 * Takes single or multiple image shares and forwards the accepted URIs as strings to MainActivity.
 * onCreate branches on the action; each candidate goes through validateUri, accepted ones are
 * collected in pathArray, and validate notes that a source was found and checked. Then the list is
 * forwarded, a toast says nothing was usable, or the activity just finishes.
 */
package com.jalralin.collagemaker.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.POTO.PhotoCollage.Editor.R;
import com.jalralin.baseutils.log.Logger;
import com.jalralin.collagemaker.ga.GaTracker;
import com.jalralin.collagemaker.utils.EventLogger;
import com.jalralin.collagemaker.utils.ScreenUtils;

import java.util.ArrayList;

public class ShareEntryMultiFitActivity extends AppCompatActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Logger.log("ShareEntryMultiFitActivity",
        "onCreate=" + this + ", savedInstanceState=" + savedInstanceState);
    Intent intent = getIntent();
    if (intent != null && intent.getAction() != null) {
      // Becomes true once a source has been read; in the multiple-item branch that holds even if
      // every URI is rejected.
      boolean validate = false;
      final ArrayList<String> pathArray = new ArrayList<String>();
      if (intent.getAction().equals(Intent.ACTION_SEND)) {
        Logger.log("ShareEntryMultiFitActivity", "ACTION_SEND");
        String path = null;
        // EXTRA_KEY_SHARE_SELF switches the single-item source from EXTRA_STREAM to a file path in
        // EXTRA_KEY_IMAGE_FILE_PATH, which is converted to a URI so both sources yield the same
        // kind of string.
        if (intent.getBooleanExtra("EXTRA_KEY_SHARE_SELF", false)) {
          path = intent.getStringExtra("EXTRA_KEY_IMAGE_FILE_PATH");
          if (path != null) {
            Uri selfUri = ScreenUtils.pathToUri(path);
            // A null URI from pathToUri is rejected by validateUri like any other failure, and a
            // rejection here ends the activity without a toast.
            if (!validateUri(selfUri)) {
              finish();
              return;
            }
            path = selfUri.toString();
            validate = true;
          }
        } else {
          Bundle extras = intent.getExtras();
          if (extras != null && extras.containsKey(Intent.EXTRA_STREAM)) {
            Uri uri = extras.getParcelable(Intent.EXTRA_STREAM);
            // If EXTRA_STREAM is present but not a usable image, the activity finishes with no
            // toast; if EXTRA_STREAM is absent, path stays null and validate false, which also
            // finishes.
            if (!validateUri(uri)) {
              finish();
              return;
            } else {
              path = uri.toString();
              validate = true;
            }
          }
        }
        if (path != null) {
          pathArray.add(path);
        }
      } else if (intent.getAction().equals(Intent.ACTION_SEND_MULTIPLE)) {
        Logger.log("ShareEntryMultiFitActivity", "ACTION_SEND_MULTIPLE");
        Bundle extras = intent.getExtras();
        if (extras != null && extras.containsKey(Intent.EXTRA_STREAM)) {
          ArrayList<Uri> list = extras.getParcelableArrayList(Intent.EXTRA_STREAM);
          // A null list ends the entry without the toast.
          if (list == null) {
            finish();
            return;
          } else {
            // Filtering keeps the order of the shared list, minus rejected entries.
            for (Uri uri : list) {
              if (validateUri(uri)) {
                pathArray.add(uri.toString());
              }
            }
            validate = true;
          }
        }
      }
      if (validate) {
        EventLogger.logEvent(this, "ShareEntry", "MultiFit", "");
        // With every item rejected, nothing is forwarded: the user is told and the entry closes.
        if (pathArray.size() > 0) {
          // On an exception the trace is printed and finish is skipped, leaving this activity
          // open.
          try {
            final Intent intentNew = new Intent(this, MainActivity.class);
            // An existing MainActivity in the task has the activities above it cleared and
            // receives this intent.
            intentNew.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intentNew.putExtra("EXTRA_KEY_FROM_SHARE_ACTIVITY",
                true);
            intentNew.putStringArrayListExtra("EXTRA_KEY_LIST_PATHS", pathArray);
            intentNew.putExtra("EXTRA_KEY_URI_SUPPORTED", true);
            intentNew.putExtra("EXTRA_KEY_REPORT_MSG",
                "");
            intentNew.putExtra("EXTRA_KEY_SUBJECT_MSG",
                "");
            // Mode 16 is the only extra that sets this forward apart; the others equal those sent
            // by the free and grid entries.
            intentNew.putExtra("EXTRA_KEY_MODE", 16);
            startActivity(intentNew);
            finish();
          } catch (Exception e) {
            e.printStackTrace();
          }
        } else {
          Toast.makeText(this, R.string.file_not_support, Toast.LENGTH_SHORT).show();
          finish();
        }
      } else {
        finish();
      }
    } else {
      finish();
    }
  }

  @Override
  public void onStart() {
    super.onStart();
    GaTracker.trackScreen("ShareEntry");
  }

  // Returns true when the shared uri points to a supported image.
  private boolean validateUri(Uri uri) {
    // Returns true only for a non-null URI whose checkImageUri result is 0; a throwable from the
    // check is rethrown to onCreate.
    try {
      if (uri == null) {
        getString(R.string.file_not_support);
      } else {
        int imageSize = ScreenUtils.checkImageUri(this, uri);
        if (imageSize != 0) {
          getString(R.string.file_not_support);
        } else {
          return true;
        }
      }
    } catch (Throwable throwable) {
      throw throwable;
    }
    return false;
  }
}
