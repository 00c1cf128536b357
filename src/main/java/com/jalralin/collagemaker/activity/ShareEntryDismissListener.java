package com.jalralin.collagemaker.activity;

import android.content.DialogInterface;

/**
 * Dismissing the dialog sends the image path with empty report and subject.
 */
final class ShareEntryDismissListener implements DialogInterface.OnDismissListener {
  final ShareEntryEditActivity$1 owner;

  ShareEntryDismissListener(final ShareEntryEditActivity$1 shareEntryEditActivity$1) {
    this.owner = shareEntryEditActivity$1;
  }

  @Override
  public final void onDismiss(final DialogInterface dialog) {
    // A null image path is passed as an empty string.
    ShareEntryEditActivity.access$1500(owner.activity,
            owner.imagePath != null ? owner.imagePath.toString() : "", "", "");
  }
}
