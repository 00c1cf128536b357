/*
 * Dismissing the wrapper's dialog forwards to the editor the same way as cancelling it: image path
 * or an empty string, plus empty report and subject.
 */
package com.jalralin.collagemaker.activity;

import android.content.DialogInterface;

final class ShareEntryDismissListener implements DialogInterface.OnDismissListener {
  final ShareEntryErrorWrapper owner;

  ShareEntryDismissListener(final ShareEntryErrorWrapper wrapper) {
    this.owner = wrapper;
  }

  @Override
  public final void onDismiss(final DialogInterface dialog) {
    ShareEntryEditActivity.forwardToEditor(owner.activity,
            owner.imagePath != null ? owner.imagePath.toString() : "", "", "");
  }
}
