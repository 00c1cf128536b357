/*
 * Storage-permission callback for MainActivity. A retry shows the wait dialog rather than
 * requesting the permission again; on dismissal it drops the store sticker extras from the launch
 * intent and adds the activity's fragment.
 */
package com.jalralin.collagemaker.activity;

import com.jalralin.collagemaker.activity.fragment.commonfragment.AllowStorageAccessFragment;
import com.jalralin.collagemaker.activity.fragment.utils.FragmentFactory;

final class StorageAccessListener implements AllowStorageAccessFragment.StorageAccessCallback {
  final MainActivity activity;

  StorageAccessListener(final MainActivity mainActivity) {
    this.activity = mainActivity;
  }

  @Override
  public final void onRetryPermission() {
    FragmentFactory.showWaitDialog(activity);
  }

  @Override
  public final void onDismissed() {
    // After the two extras are cleared, later reads of this intent no longer carry the sticker
    // name and type; addFragment then runs either way.
    if (activity.getIntent() != null) {
      activity.getIntent().removeExtra("STORE_STICKER_NAME");
      activity.getIntent().removeExtra("STORE_STICKER_TYPE");
    }
    activity.addFragment();
  }
}
