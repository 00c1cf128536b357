/*
 * Resolves a picked image Uri to a file path on its own thread, gives a Uri rebuilt from that path
 * to the fragment's background presenter, and then posts the apply step back to the UI thread.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.net.Uri;
import android.text.TextUtils;

import com.jalralin.collagemaker.utils.ScreenUtils;

final class BackgroundUriLoader extends Thread{
    final BackgroundFragment fragment;
    final Uri uri;

    BackgroundUriLoader(BackgroundFragment bg, Uri uri) {
        this.fragment = bg;
        this.uri = uri;
    }

    @Override
    public final void run() {
        try {
            String path = ScreenUtils.getPathFromUri(fragment.mContext, uri);
            // If the path is null or empty, nothing is set and nothing is posted to the UI thread.
            if (!TextUtils.isEmpty(path)) {
                Uri uri = ScreenUtils.getUriFromPath(path);
                this.fragment.mBackgroundPresenter.setCustomBackground(uri);
                this.fragment.mActivity.runOnUiThread(new BackgroundApplyRunnable(this));
            }
        } catch (OutOfMemoryError e) {
            System.gc();
            e.printStackTrace();
        }
    }
}
