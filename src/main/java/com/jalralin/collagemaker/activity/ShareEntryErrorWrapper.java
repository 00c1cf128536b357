package com.jalralin.collagemaker.activity;

import android.content.DialogInterface;
import android.net.Uri;
import android.view.View;

import com.jalralin.collagemaker.activity.fragment.utils.FragmentFactory;

/**
 * The answers of the "file not supported" dialog of ShareEntryEditActivity: report (with the
 * user's text), not now, cancel or dismiss all hand the shared file on to the home screen.
 */
final class ShareEntryErrorWrapper extends FragmentFactory.AbsViewClickWrapper {
    final ShareEntryEditActivity activity;
    final Uri imagePath;

    ShareEntryErrorWrapper(ShareEntryEditActivity activity, Uri imagePath) {
        this.activity = activity;
        this.imagePath = imagePath;
    }

    @Override
    public View.OnClickListener getPositiveClickListener() {
        return new ShareEntryReportListener(this);
    }

    @Override
    public View.OnClickListener getNegativeClickListener() {
        return new ShareEntryClickListener(this);
    }

    @Override
    public DialogInterface.OnCancelListener getCancelListener() {
        return new ShareEntryCancelListener(this);
    }

    @Override
    public DialogInterface.OnDismissListener getDismissListener() {
        return new ShareEntryDismissListener(this);
    }
}
