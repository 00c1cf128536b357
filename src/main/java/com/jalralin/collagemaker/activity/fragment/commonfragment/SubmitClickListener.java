/*
 * Submit handler for ErrInfoCodeFragment: it logs the tap, toggles the keyboard and closes the
 * dialog. It then stores the report and subject for the caller's positive listener and runs it,
 * and finally sends the typed text as feedback.
 */
package com.jalralin.collagemaker.activity.fragment.commonfragment;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.jalralin.baseutils.log.Logger;
import com.jalralin.collagemaker.activity.fragment.utils.FragmentFactory;
import com.jalralin.collagemaker.utils.ScreenUtils;

final class SubmitClickListener implements View.OnClickListener {
  final InputMethodManager inputMethodManager;
  
  final ErrInfoCodeFragment owner;
  
  SubmitClickListener(ErrInfoCodeFragment owner, InputMethodManager inputMethodManager) {
    this.owner = owner;
    this.inputMethodManager = inputMethodManager;
  }
  
  @Override
  public final void onClick(View view) {
    Logger.log("TesterLog-Other",
        "\u70b9\u51fb\u63d0\u4ea4\u53d1\u9001\u9519\u8befReport\u5bf9\u8bdd\u6846");
    this.inputMethodManager.toggleSoftInput(0, 2);
    owner.dismissDialog();
    // The subject is read once and reused for both the listener extras and the feedback mail.
    String subject = owner.getReportSubject();
    if (owner.clickWrapper != null && owner.clickWrapper.getPositiveClickListener() != null) {
      View.OnClickListener onClickListener = owner.clickWrapper.getPositiveClickListener();
      String report = owner.editText.getText().toString();
      String fullSubject = "(" + report.length() + ")" + subject;
      // The report and the length-prefixed subject are stored under "report" and "subject" before
      // the listener runs, so it can read them. For example, 12 typed characters give "(12)"
      // followed by the fragment's report subject.
      FragmentFactory.AbsViewClickWrapper.putExtra("report", report);
      FragmentFactory.AbsViewClickWrapper.putExtra("subject", fullSubject);
      onClickListener.onClick(view);
    } 
    // The feedback is sent whether or not a positive listener ran, and the text is read again
    // here.
    String text = owner.editText.getText().toString();
    if (text != null) {
      ScreenUtils.sendFeedback(owner.getActivity(), text, "(" + text.length() + ")" + subject);
    } 
  }
}
