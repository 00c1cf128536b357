/*
 * Click handler for ErrorDialogFragment that closes the dialog when the view is the not-now or
 * submit button, and ignores any other id.
 */
package com.jalralin.collagemaker.activity.fragment.commonfragment;

import android.view.View;

import com.POTO.PhotoCollage.Editor.R;

final class ButtonClickListener implements View.OnClickListener {
  final ErrorDialogFragment fragment;
  
  ButtonClickListener(ErrorDialogFragment fragment) {
    this.fragment = fragment;
  }
  
  @Override
  public final void onClick(View view) {
    if (view.getId() == R.id.not_now_btn) {
      fragment.dismissDialog();
      return;
    } 
    if (view.getId() == R.id.submit_btn)
      fragment.dismissDialog();
  }
}
