/*
 * Cancel button of BaseMvpActivity's save-before-exit prompt; it closes the prompt and logs, with
 * no navigation, so the user stays on the editing screen.
 */
package com.jalralin.collagemaker.activity;

import android.view.View;

import com.jalralin.baseutils.log.Logger;

final class MvpCancelClickListener implements View.OnClickListener {
  final BaseMvpActivity activity;

  MvpCancelClickListener(final BaseMvpActivity baseMvpActivity) {
    this.activity = baseMvpActivity;
  }

  @Override
  public final void onClick(final View view) {
    activity.dismissSavePrompt();
    Logger.log("TesterLog-Save", "取消，关闭退出之前提示保存对话框");
  }
}
