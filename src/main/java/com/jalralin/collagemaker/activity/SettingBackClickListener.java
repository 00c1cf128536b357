/*
 * Back button handler for SettingActivity: it writes a tester log entry for the tap and then
 * leaves all navigation to the activity's goBack method.
 */
package com.jalralin.collagemaker.activity;

import android.view.View;

import com.jalralin.baseutils.log.Logger;

final class SettingBackClickListener implements View.OnClickListener {
  final SettingActivity activity;

  SettingBackClickListener(final SettingActivity settingActivity) {
    this.activity = settingActivity;
  }

  @Override
  public final void onClick(final View view) {
    Logger.log("TesterLog-Setting", "点击Back按钮");
    activity.goBack();
  }
}
