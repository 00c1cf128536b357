/*
 * Exit-without-saving button of BaseMvpActivity's save prompt. It logs, closes the prompt, then
 * asks the presenter to return home with the flag set to true.
 */
package com.jalralin.collagemaker.activity;

import android.view.View;

import com.jalralin.baseutils.log.Logger;

final class MvpExitClickListener implements View.OnClickListener {
  final BaseMvpActivity activity;

  MvpExitClickListener(final BaseMvpActivity baseMvpActivity) {
    this.activity = baseMvpActivity;
  }

  @Override
  public final void onClick(final View view) {
    Logger.log("TesterLog-Save", "确认不保存并退出编辑页到首页");
    activity.dismissSavePrompt();
    activity.mPresenter.backToHome(activity, true);
  }
}
