/*
 * Keeps a TextView's clickable state, enabled state and color in step with whether an
 * ErrorDialogFragment's input is empty.
 */
package com.jalralin.collagemaker.activity.fragment.commonfragment;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

final class ClickableTextWatcher implements TextWatcher {
  final ErrorDialogFragment fragment;
  final TextView textView;
  
  ClickableTextWatcher(ErrorDialogFragment fragment, TextView textView) {
    this.fragment = fragment;
    this.textView = textView;
  }
  
  @Override
  public final void afterTextChanged(Editable editable) {}
  
  @Override
  public final void beforeTextChanged(CharSequence text, int start, int count, int after) {}
  
  @Override
  public final void onTextChanged(CharSequence text, int start, int before, int count) {
    String str = text.toString();
    if (str != null)
      if (str.length() > 0) {
        this.textView.setClickable(true);
        this.textView.setEnabled(true);
        this.textView.setTextColor(Color.rgb(29, 233, 182));
      } else {
        this.textView.setClickable(false);
        this.textView.setEnabled(false);
        this.textView.setTextColor(Color.argb(66, 0, 0, 0));
      }  
  }
}
