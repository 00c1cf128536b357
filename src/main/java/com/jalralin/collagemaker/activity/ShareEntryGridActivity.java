/*
 * Accepts only ACTION_SEND_MULTIPLE shares and forwards the accepted image URIs to MainActivity as
 * strings, then finishes; any other action, including ACTION_SEND, or a missing intent or action,
 * finishes straight away. onCreate filters each URI through validateUri, and validate marks that
 * an EXTRA_STREAM list was present. onStart reports the screen to analytics.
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

public class ShareEntryGridActivity extends AppCompatActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Logger.log("ShareEntryGridActivity",
        "onCreate=" + this + ", savedInstanceState=" + savedInstanceState);
    Intent intent = getIntent();
    if (intent != null && intent.getAction() != null) {
      // Stays false when the extras lack EXTRA_STREAM, so such a share finishes with no toast.
      boolean validate = false;
      final ArrayList<String> pathArray = new ArrayList<String>();
      if (intent.getAction().equals(Intent.ACTION_SEND_MULTIPLE)) {
        Logger.log("ShareEntryGridActivity", "ACTION_SEND_MULTIPLE");
        Bundle extras = intent.getExtras();
        if (extras != null && extras.containsKey(Intent.EXTRA_STREAM)) {
          ArrayList<Uri> list = extras.getParcelableArrayList(Intent.EXTRA_STREAM);
          if (list == null) {
            finish();
            return;
          } else {
            // Each URI is checked on its own: for example, four shared with one rejected forwards
            // three. If all fail, the list is empty and the toast below is shown.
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
        EventLogger.logEvent(this, "ShareEntry", "Grid", "");
        // With every item rejected, nothing is forwarded: the user is told and the entry closes.
        if (pathArray.size() > 0) {
          // A throw while starting MainActivity only prints the trace; finish is not reached, so
          // the entry stays open.
          try {
            final Intent intentNew = new Intent(this, MainActivity.class);
            intentNew.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intentNew.putExtra("EXTRA_KEY_FROM_SHARE_ACTIVITY",
                true);
            intentNew.putStringArrayListExtra("EXTRA_KEY_LIST_PATHS", pathArray);
            intentNew.putExtra("EXTRA_KEY_URI_SUPPORTED", true);
            intentNew.putExtra("EXTRA_KEY_REPORT_MSG",
                "");
            intentNew.putExtra("EXTRA_KEY_SUBJECT_MSG",
                "");
            // Mode 2 is the only extra that differs from what the free and multi-fit entries send.
            intentNew.putExtra("EXTRA_KEY_MODE", 2);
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
    // A URI passes only if it is non-null and checkImageUri returns 0; any other return rejects
    // it, and exceptions from the check propagate to the caller.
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
