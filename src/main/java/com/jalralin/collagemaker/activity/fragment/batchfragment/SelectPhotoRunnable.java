/*
 * Runs on the UI thread after PhotoLoadThread has resolved the image. It reaches the fragment
 * through the loader, gives the Uri to BackgroundPresenter.setCustomImage, and then updates the
 * fragment's preview with the same Uri.
 */
package com.jalralin.collagemaker.activity.fragment.batchfragment;

import android.net.Uri;

import com.jalralin.baseutils.log.Logger;
import com.jalralin.collagemaker.mvp.presenter.BackgroundPresenter;

final class SelectPhotoRunnable implements Runnable {
    final PhotoLoadThread loader;
    final Uri uri;

    SelectPhotoRunnable(PhotoLoadThread photoLoadThread, Uri uri) {
        this.loader = photoLoadThread;
        this.uri = uri;
    }

    @Override
    public final void run() {
        Logger.info("BatchBackgroundFragment", "onSelectPhoto");
        ((BackgroundPresenter) this.loader.fragment.presenter).setCustomImage(this.uri);
        this.loader.fragment.updatePreview(this.uri);
    }
}
