/*
 * Cancel handler for ErrInfoCodeFragment: it logs the tap, toggles the soft keyboard, closes the
 * dialog, then runs the caller's negative listener if one was supplied.
 */
package com.jalralin.collagemaker.activity.fragment.commonfragment;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.jalralin.baseutils.log.Logger;

final class NotNowClickListener implements View.OnClickListener {
  final InputMethodManager inputMethodManager;
  
  final ErrInfoCodeFragment fragment;
  
  NotNowClickListener(ErrInfoCodeFragment fragment, InputMethodManager inputMethodManager) {
    this.fragment = fragment;
    this.inputMethodManager = inputMethodManager;
  }
  
  @Override
  public final void onClick(View view) {
    Logger.log("TesterLog-Other",
        "\u70b9\u51fbNot Now\u53d6\u6d88\u53d1\u9001Report\u6309\u94ae");
    this.inputMethodManager.toggleSoftInput(0, 2);
    // The dialog is dismissed first, so the negative listener runs with it already closed. A
    // missing wrapper or listener is skipped.
    fragment.dismissDialog();
    if (fragment.clickWrapper != null && fragment.clickWrapper.getNegativeClickListener() != null)
      fragment.clickWrapper.getNegativeClickListener().onClick(view); 
  }
}
