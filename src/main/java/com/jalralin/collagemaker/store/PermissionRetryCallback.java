/*
 * StoreDetailFragment attaches this storage-access callback before it makes its first permission
 * request. Choosing retry sends the real system storage permission request from the given
 * fragment.
 */
package com.jalralin.collagemaker.store;

import android.support.v4.app.Fragment;

import com.jalralin.baseutils.log.PermissionUtils;
import com.jalralin.collagemaker.activity.fragment.commonfragment.AllowStorageAccessFragment;

final class PermissionRetryCallback implements AllowStorageAccessFragment.StorageAccessCallback {
    final Fragment detail;

    PermissionRetryCallback(final Fragment detail) {
        this.detail = detail;
    }

    @Override
    public final void onRetryPermission() {
        PermissionUtils.requestStoragePermission(detail);
    }

    @Override
    public final void onDismissed() {
    }
}
