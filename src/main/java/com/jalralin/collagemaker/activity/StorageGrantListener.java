/*
 * Shares the dismissal path of StorageAccessListener, but on retry it asks PermissionUtils to
 * request the permission again.
 */
package com.jalralin.collagemaker.activity;

import com.jalralin.baseutils.log.PermissionUtils;
import com.jalralin.collagemaker.activity.fragment.commonfragment.AllowStorageAccessFragment;

final class StorageGrantListener implements AllowStorageAccessFragment.StorageAccessCallback {
  final MainActivity activity;

  StorageGrantListener(final MainActivity mainActivity) {
    this.activity = mainActivity;
  }

  @Override
  public final void onRetryPermission() {
    PermissionUtils.requestPermission(activity);
  }

  @Override
  public final void onDismissed() {
    // getIntent is null-checked, so without an intent the cleanup is skipped but the fragment is
    // still added.
    if (activity.getIntent() != null) {
      activity.getIntent().removeExtra("STORE_STICKER_NAME");
      activity.getIntent().removeExtra("STORE_STICKER_TYPE");
    }
    activity.addFragment();
  }
}
