/*
 * Click handler that closes its ErrorDialogFragment whichever view was clicked.
 */
package com.jalralin.collagemaker.activity.fragment.commonfragment;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
  final ErrorDialogFragment fragment;
  
  DismissClickListener(ErrorDialogFragment fragment) {
    this.fragment = fragment;
  }
  
  @Override
  public final void onClick(View view) {
    fragment.dismissDialog();
  }
}
