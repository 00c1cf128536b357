/*
 * Dismisses the dialog for any button; which button was pressed is ignored.
 */
package com.jalralin.collagemaker.store;

import android.content.DialogInterface;

/** Closes the "lucky unlock" dialog. */
final class UnlockDialogListener implements DialogInterface.OnClickListener {
    final CloudStickerManager manager;

    UnlockDialogListener(CloudStickerManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
