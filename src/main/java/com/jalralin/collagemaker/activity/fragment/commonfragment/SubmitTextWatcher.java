/*
 * Keeps an ErrInfoCodeFragment's submit TextView clickable, enabled and colored only while the
 * watched input is non-empty.
 */
package com.jalralin.collagemaker.activity.fragment.commonfragment;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.POTO.PhotoCollage.Editor.R;

final class SubmitTextWatcher implements TextWatcher {
  final ErrInfoCodeFragment fragment; final TextView textView;
  
  SubmitTextWatcher(ErrInfoCodeFragment fragment, TextView textView) {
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
        this.textView.setTextColor(fragment.context.getResources().getColor(R.color.common_green_color));
      } else {
        this.textView.setClickable(false);
        this.textView.setEnabled(false);
        this.textView.setTextColor(Color.argb(66, 0, 0, 0));
      }  
  }
}
