/*
 * Applies a choice from the language dialog built by SettingItemClickListener. It dismisses the
 * dialog, logs the chosen entry, stores the index through LanguageUtils and relaunches
 * SettingActivity.
 */
package com.jalralin.collagemaker.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.jalralin.collagemaker.appdata.AppLanguages;
import com.jalralin.collagemaker.utils.LanguageUtils;
import com.jalralin.baseutils.log.Logger;

final class LanguageSelectListener implements DialogInterface.OnClickListener {
  final SettingActivity activity;

  LanguageSelectListener(final SettingActivity settingActivity) {
    this.activity = settingActivity;
  }

  @Override
  public final void onClick(final DialogInterface dialogInterface, final int which) {
    dialogInterface.dismiss();
    // The index is clamped to the last entry so the log lookup cannot go out of bounds;
    // LanguageUtils still receives the raw index.
    Logger.log("TesterLog-Setting", "选中的语言：" + AppLanguages.LANGUAGES[Math.min(which,
        AppLanguages.LANGUAGES.length - 1)]);
    LanguageUtils.setLanguage(activity, which);
    // Restart the screen so the new language takes effect
    Intent intent = new Intent(activity, activity.getClass());
    // The intent is built before finish so the same activity class is started again as a fresh
    // instance.
    activity.finish();
    activity.startActivity(intent);
  }
}
