package com.jalralin.collagemaker.activity;

import android.view.View;

/**
 * Report action that sends the image path with the report and subject parameters.
 */
final class ShareEntryReportListener implements View.OnClickListener {
  final ShareEntryEditActivity$1 owner;

  ShareEntryReportListener(final ShareEntryEditActivity$1 shareEntryEditActivity$1) {
    this.owner = shareEntryEditActivity$1;
  }

  @Override
  public final void onClick(final View v) {
    // Each missing value is sent as an empty string, and every parameter is read again for its
    // value.
    ShareEntryEditActivity.access$1500(owner.activity,
            owner.imagePath != null ? owner.imagePath.toString() : "",
            ShareEntryEditActivity$1.getParam("report") == null ? ""
                    : ShareEntryEditActivity$1.getParam("report"),
            ShareEntryEditActivity$1.getParam("subject") == null ? ""
                    : ShareEntryEditActivity$1.getParam("subject"));
  }
}
