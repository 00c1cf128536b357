/*
 * Dispatches taps on SettingActivity's list by the item type SettingAdapter reports for the tapped
 * position, not by the position itself. One type opens a single-choice language dialog wired to
 * LanguageSelectListener, and another opens the folder picker. The remaining types call the
 * activity's feedback, share, rate or account-prompt methods. Types that are not listed do
 * nothing.
 */
package com.jalralin.collagemaker.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.POTO.PhotoCollage.Editor.R;
import com.jalralin.baseutils.log.Logger;
import com.jalralin.collagemaker.activity.adapter.SettingAdapter;
import com.jalralin.collagemaker.activity.gallery.networkphoto.NetworkPhotoConfig;
import com.jalralin.collagemaker.activity.widget.FolderSelector;
import com.jalralin.collagemaker.utils.LanguageUtils;
import com.jalralin.collagemaker.utils.SdCardUtils;

final class SettingItemClickListener implements AdapterView.OnItemClickListener {
  final SettingActivity activity;

  SettingItemClickListener(final SettingActivity settingActivity) {
    this.activity = settingActivity;
  }
  @Override
  public final void onItemClick(final AdapterView<?> adapterView, final View view,
                                final int position, final long id) {
    // The adapter is cast to SettingAdapter, so the list has to be backed by one; the position is
    // used only for this lookup.
    switch (((SettingAdapter) activity.settingListView.getAdapter()).getItemType(position)) {
      case 1:
        new AlertDialog.Builder(activity)
            .setTitle(R.string.change_language_title)
            .setSingleChoiceItems(LanguageUtils.getLanguageNames(), LanguageUtils.getSelectedIndex(activity),
                new LanguageSelectListener(activity))
            .show();
        Logger.log("TesterLog-Setting", "点击切换语言");
        break;
      case 3:
        // Without mounted external storage the picker is not opened and a long toast is shown
        // instead; the log line runs in both cases.
        if (SdCardUtils.isMounted()) {
          Intent intent = new Intent(activity, FolderSelector.class);
          // Request code 1 identifies the folder picker's result when it comes back to
          // SettingActivity.
          activity.startActivityForResult(intent, 1);
        } else {
          Toast.makeText(activity, R.string.sd_card_not_mounted_hint, Toast.LENGTH_LONG).show();
        }
        Logger.log("TesterLog-Setting", "点击切换保存路径");
        break;
      case 6:
        activity.sendFeedback();
        Logger.log("TesterLog-Setting", "点击Feedback");
        break;
      case 7:
        activity.shareApp();
        Logger.log("TesterLog-Setting", "点击分享");
        break;
      case 8:
        Logger.log("TesterLog-Setting", "点击打分");
        activity.rateApp();
        break;
      case 17:
        // Types 17 and 18 call the same prompt method and differ only in the share target they
        // pass.
        activity.showAccountPrompt(NetworkPhotoConfig.ShareTarget.Instagram);
        break;
      case 18:
        activity.showAccountPrompt(NetworkPhotoConfig.ShareTarget.Facebook);
        break;
      default:
        break;
    }
  }
}
