/*
 * Worker thread that resolves a picked image Uri to a file path away from the UI thread. When the
 * path is non-empty, it hands a Uri built from that path to SelectPhotoRunnable on the activity's
 * UI thread. An empty path is dropped silently.
 */
package com.jalralin.collagemaker.activity.fragment.batchfragment;

import android.net.Uri;
import android.text.TextUtils;

import com.jalralin.collagemaker.utils.ScreenUtils;

final class PhotoLoadThread extends Thread {
    final BatchBackgroundFragment fragment;
    final Uri uri;

    PhotoLoadThread(BatchBackgroundFragment fragment, Uri uri) {
        this.fragment = fragment;
        this.uri = uri;
    }

    @Override
    public final void run() {
        try {
            String path = ScreenUtils.getRealPath(this.fragment.context, this.uri);
            if (!TextUtils.isEmpty(path)) {
                this.fragment.activity.runOnUiThread(new SelectPhotoRunnable(this, ScreenUtils.pathToUri(path)));
            }
        } catch (OutOfMemoryError e) {
            System.gc();
            e.printStackTrace();
        }
    }
}
