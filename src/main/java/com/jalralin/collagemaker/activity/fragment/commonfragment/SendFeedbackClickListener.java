/*
 * Closes an ErrorDialogFragment and hands the typed text to ScreenUtils.sendFeedback, with a
 * subject built from the text's length.
 */
package com.jalralin.collagemaker.activity.fragment.commonfragment;

import android.view.View;
import android.widget.EditText;

import com.POTO.PhotoCollage.Editor.R;
import com.jalralin.collagemaker.utils.ScreenUtils;

final class SendFeedbackClickListener implements View.OnClickListener {
  final EditText editText;
  
  final ErrorDialogFragment fragment;
  
  SendFeedbackClickListener(ErrorDialogFragment fragment, EditText editText) {
    this.fragment = fragment;
    this.editText = editText;
  }
  
  @Override
  public final void onClick(View view) {
    fragment.dismissDialog();
    String feedback = this.editText.getText().toString();
    if (feedback != null) {
      // The subject is the character count in parentheses followed by the feedback_subject string;
      // for example, "hello" gives "(5)" plus that string.
      String subject = "(" + feedback.length() + ")" + fragment.context.getResources().getString(R.string.feedback_subject);
      ScreenUtils.sendFeedback(fragment.getActivity(), feedback, subject);
    } 
  }
}
