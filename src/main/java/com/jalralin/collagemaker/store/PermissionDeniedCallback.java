/*
 * StoreDetailFragment attaches this storage-access callback after a storage permission request has
 * been denied. Choosing retry shows the wait dialog in the fragment's activity, and dismissing the
 * prompt does nothing.
 */
package com.jalralin.collagemaker.store;

import android.support.v4.app.Fragment;

import android.support.v7.app.AppCompatActivity;

import com.jalralin.collagemaker.activity.fragment.commonfragment.AllowStorageAccessFragment;
import com.jalralin.collagemaker.activity.fragment.utils.FragmentFactory;

final class PermissionDeniedCallback implements AllowStorageAccessFragment.StorageAccessCallback {
    final Fragment detail;

    PermissionDeniedCallback(final Fragment detail) {
        this.detail = detail;
    }

    @Override
    public final void onRetryPermission() {
        FragmentFactory.showWaitDialog((AppCompatActivity) detail.getActivity());
    }

    @Override
    public final void onDismissed() {
    }
}
