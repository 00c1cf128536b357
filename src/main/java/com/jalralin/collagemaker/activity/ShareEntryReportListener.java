/*
 * Report button: it forwards to the editor with the image path plus the "report" and "subject"
 * extras read from ShareEntryErrorWrapper, each replaced by an empty string when it is missing.
 */
package com.jalralin.collagemaker.activity;

import android.view.View;

final class ShareEntryReportListener implements View.OnClickListener {
  final ShareEntryErrorWrapper owner;

  ShareEntryReportListener(final ShareEntryErrorWrapper wrapper) {
    this.owner = wrapper;
  }

  @Override
  public final void onClick(final View v) {
    ShareEntryEditActivity.forwardToEditor(owner.activity,
            owner.imagePath != null ? owner.imagePath.toString() : "",
            ShareEntryErrorWrapper.getExtra("report") == null ? ""
                    : ShareEntryErrorWrapper.getExtra("report"),
            ShareEntryErrorWrapper.getExtra("subject") == null ? ""
                    : ShareEntryErrorWrapper.getExtra("subject"));
  }
}
