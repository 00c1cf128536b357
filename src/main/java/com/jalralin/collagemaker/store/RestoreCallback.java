/*
 * Handles the end of a billing restore. On success it refreshes the store list adapter, if there
 * is one, and shows a success toast.
 */
package com.jalralin.collagemaker.store;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.POTO.PhotoCollage.Editor.R;
import com.jalralin.collagemaker.billing.BillingManager;
import com.jalralin.collagemaker.activity.collageMakerApplication;

final class RestoreCallback implements BillingManager.BackupCallback {
    final StoreListFragment listFragment;
    final ProgressDialog progressDialog;

    RestoreCallback(final StoreListFragment listFragment, final ProgressDialog progressDialog) {
        this.listFragment = listFragment;
        this.progressDialog = progressDialog;
    }

    @Override
    public final void onRestoreFinished(final boolean isSuccess) {
        // A failed restore gives no toast and no refresh, and only the cleanup below runs.
        if (isSuccess) {
            if (listFragment.adapter != null) {
                listFragment.adapter.notifyDataSetChanged();
            }
            Toast.makeText(collageMakerApplication.getContext(), R.string.restore_success,
                    Toast.LENGTH_SHORT).show();
        }
        // The cleanup runs on both outcomes: it closes the progress dialog and sets the manager's
        // backup callback to null, so this instance is not kept as the callback.
        progressDialog.dismiss();
        BillingManager.getInstance(collageMakerApplication.getContext())
                .setBackupCallback(null);
    }
}
