/*
 * Turns an incoming share intent into a list of URI strings for MainActivity. onCreate picks a
 * branch by action, runs each candidate URI through validateUri, collects the accepted ones in
 * pathArray and uses validate to record that a share source was found. The list is then forwarded,
 * or a toast says nothing was usable, and the activity finishes without ever showing a layout.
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

/**
 * Entry for images shared into the app. It accepts ACTION_SEND and ACTION_SEND_MULTIPLE, forwards
 * the accepted URIs to MainActivity and finishes. Any other action, or no intent, finishes at
 * once.
 */
public class ShareEntryFreeActivity extends AppCompatActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Logger.log("ShareEntryFreeActivity",
        "onCreate=" + this + ", savedInstanceState=" + savedInstanceState);
    Intent intent = getIntent();
    if (intent != null && intent.getAction() != null) {
      // validate records that a source was found and checked, not that anything passed; the
      // multiple-item branch sets it even when every URI is rejected, which leads to the toast
      // below.
      boolean validate = false;
      final ArrayList<String> pathArray = new ArrayList<String>();
      if (intent.getAction().equals(Intent.ACTION_SEND)) {
        Logger.log("ShareEntryFreeActivity", "ACTION_SEND");
        String path = null;
        // With EXTRA_KEY_SHARE_SELF set, the image arrives as a file path instead of EXTRA_STREAM;
        // it is converted so the forwarded list holds URI strings either way.
        if (intent.getBooleanExtra("EXTRA_KEY_SHARE_SELF", false)) {
          path = intent.getStringExtra("EXTRA_KEY_IMAGE_FILE_PATH");
          // With the flag set but no path, validate stays false and the activity just finishes.
          if (path != null) {
            Uri selfUri = ScreenUtils.pathToUri(path);
            // A rejected single item finishes at once, with no toast, unlike the multiple-item
            // case.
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
        Logger.log("ShareEntryFreeActivity", "ACTION_SEND_MULTIPLE");
        Bundle extras = intent.getExtras();
        if (extras != null && extras.containsKey(Intent.EXTRA_STREAM)) {
          ArrayList<Uri> list = extras.getParcelableArrayList(Intent.EXTRA_STREAM);
          if (list == null) {
            finish();
            return;
          } else {
            // Rejected URIs are skipped, not fatal: of three shared URIs with one rejected, two
            // are forwarded.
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
        EventLogger.logEvent(this, "ShareEntry", "Free", "");
        // With every item rejected, nothing is forwarded: the user is told and the entry closes.
        if (pathArray.size() > 0) {
          // If building or starting the intent throws, the trace is printed and finish is skipped,
          // so this activity stays open.
          try {
            final Intent intentNew = new Intent(this, MainActivity.class);
            // If MainActivity is already in the task, the activities above it are cleared and it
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
            // Apart from this mode value (the grid entry sends 2, the multi-fit entry 16), the
            // extras match those of the other share entries.
            intentNew.putExtra("EXTRA_KEY_MODE", 32);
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
    // Acceptance needs a non-null URI and a result of 0 from checkImageUri; anything the check
    // throws is rethrown, so it leaves onCreate instead of counting as a rejection.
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
