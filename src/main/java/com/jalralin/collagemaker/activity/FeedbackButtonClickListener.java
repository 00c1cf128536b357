/*
 * Handles the two buttons of the account prompt shown from SettingActivity. The reject button only
 * closes the dialog. The send button closes it, starts the share flow for the chosen target and
 * has the activity's login handler watch the matching callback. Clicks on other view ids do
 * nothing.
 */
package com.jalralin.collagemaker.activity;

import android.view.View;

import com.POTO.PhotoCollage.Editor.R;
import com.jalralin.collagemaker.activity.fragment.commonfragment.PromptDialogFragment;
import com.jalralin.collagemaker.activity.gallery.networkphoto.FacebookShare;
import com.jalralin.collagemaker.activity.gallery.networkphoto.InstagramShare;
import com.jalralin.collagemaker.activity.gallery.networkphoto.NetworkPhotoConfig;

final class FeedbackButtonClickListener implements View.OnClickListener {
  final SettingActivity activity;
  final PromptDialogFragment fragment;
  final NetworkPhotoConfig.ShareTarget target;

  FeedbackButtonClickListener(final SettingActivity settingActivity, final PromptDialogFragment trFragment,
                              final NetworkPhotoConfig.ShareTarget shareTarget) {
    this.activity = settingActivity;
    this.fragment = trFragment;
    this.target = shareTarget;
  }

  @Override
  public final void onClick(final View view) {
    if (view.getId() == R.id.reject_btn) {
      fragment.close();
    } else if (view.getId() == R.id.send_feedback_btn) {
      fragment.close();
      // Any target other than Instagram, including null, goes to the Facebook flow.
      if (target == NetworkPhotoConfig.ShareTarget.Instagram) {
        InstagramShare instagramShare = new InstagramShare(activity);
        instagramShare.start();
        // The watched callback matches the flow just started: the Instagram callback here and the
        // Facebook callback in the else branch.
        activity.loginHandler.watch(activity.instagramCallback);
      } else {
        FacebookShare facebookShare = new FacebookShare(activity);
        facebookShare.start();
        activity.loginHandler.watch(activity.facebookCallback);
      }
    }
  }
}
