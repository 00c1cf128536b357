/*
 * Save button of BaseMvpActivity's exit prompt; this listener only dismisses the prompt and
 * neither saves nor navigates.
 */
package com.jalralin.collagemaker.activity;

import android.view.View;

final class MvpSaveClickListener implements View.OnClickListener {
  final BaseMvpActivity activity;

  MvpSaveClickListener(final BaseMvpActivity baseMvpActivity) {
    this.activity = baseMvpActivity;
  }

  @Override
  public final void onClick(final View v) {
    activity.dismissSavePrompt();
  }
}
