package com.jalralin.collagemaker.store;

import android.support.v7.app.AppCompatActivity;

import com.jalralin.collagemaker.activity.fragment.commonfragment.AllowStorageAccessFragment;
import com.jalralin.collagemaker.activity.fragment.utils.FragmentFactory;

/**
 * Used when the store list shows the access screen after a denial: a retry opens the notice that
 * leads to the app's system settings.
 */
final class StorageDeniedListener implements AllowStorageAccessFragment.StorageAccessCallback {
    final StoreListFragment fragment;

    StorageDeniedListener(final StoreListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRetryPermission() {
        FragmentFactory.showWaitDialog((AppCompatActivity) fragment.getActivity());
    }

    @Override
    public final void onDismissed() {
    }
}
