package com.jalralin.collagemaker.activity;

import android.content.DialogInterface;

/**
 * Cancelling the dialog sends the image path with empty report and subject.
 */
final class ShareEntryCancelListener implements DialogInterface.OnCancelListener {
  final ShareEntryEditActivity$1 owner;

  ShareEntryCancelListener(final ShareEntryEditActivity$1 shareEntryEditActivity$1) {
    this.owner = shareEntryEditActivity$1;
  }

  @Override
  public final void onCancel(final DialogInterface dialog) {
    // A null image path is passed as an empty string.
    ShareEntryEditActivity.access$1500(owner.activity,
            owner.imagePath != null ? owner.imagePath.toString() : "", "", "");
  }
}
