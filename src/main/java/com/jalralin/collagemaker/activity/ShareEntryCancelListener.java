/*
 * Cancelling the ShareEntryErrorWrapper dialog still forwards to the editor, with the wrapper's
 * image path (an empty string when it is null) and empty report and subject.
 */
package com.jalralin.collagemaker.activity;

import android.content.DialogInterface;

final class ShareEntryCancelListener implements DialogInterface.OnCancelListener {
  final ShareEntryErrorWrapper owner;

  ShareEntryCancelListener(final ShareEntryErrorWrapper wrapper) {
    this.owner = wrapper;
  }

  @Override
  public final void onCancel(final DialogInterface dialog) {
    ShareEntryEditActivity.forwardToEditor(owner.activity,
            owner.imagePath != null ? owner.imagePath.toString() : "", "", "");
  }
}
