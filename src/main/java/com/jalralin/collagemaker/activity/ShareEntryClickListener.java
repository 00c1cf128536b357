/*
 * Click counterpart of the cancel and dismiss listeners: it opens the editor with the wrapper's
 * image path as a string, empty when null, and no report or subject.
 */
package com.jalralin.collagemaker.activity;

import android.view.View;

final class ShareEntryClickListener implements View.OnClickListener {
  final ShareEntryErrorWrapper owner;

  ShareEntryClickListener(final ShareEntryErrorWrapper wrapper) {
    this.owner = wrapper;
  }

  @Override
  public final void onClick(final View v) {
    ShareEntryEditActivity.forwardToEditor(owner.activity,
            owner.imagePath != null ? owner.imagePath.toString() : "", "", "");
  }
}
