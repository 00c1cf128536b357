package com.jalralin.collagemaker.activity;

import android.view.View;

/**
 * Click action that sends the image path with empty report and subject.
 */
final class ShareEntryClickListener implements View.OnClickListener {
  final ShareEntryEditActivity$1 owner;

  ShareEntryClickListener(final ShareEntryEditActivity$1 shareEntryEditActivity$1) {
    this.owner = shareEntryEditActivity$1;
  }

  @Override
  public final void onClick(final View v) {
    // A null image path is sent as an empty string.
    ShareEntryEditActivity.access$1500(owner.activity,
            owner.imagePath != null ? owner.imagePath.toString() : "", "", "");
  }
}
