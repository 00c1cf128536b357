package com.jalralin.collagemaker.store;

import com.jalralin.baseutils.log.PermissionUtils;
import com.jalralin.collagemaker.activity.fragment.commonfragment.AllowStorageAccessFragment;

/**
 * Used when the store list shows the access screen before asking: a retry asks the system for
 * storage permission again.
 */
final class StorageAccessListener implements AllowStorageAccessFragment.StorageAccessCallback {
    final StoreListFragment fragment;

    StorageAccessListener(final StoreListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRetryPermission() {
        PermissionUtils.requestStoragePermission(fragment);
    }

    @Override
    public final void onDismissed() {
    }
}
