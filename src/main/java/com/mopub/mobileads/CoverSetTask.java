/*
 * Runs on the main thread with a bitmap decoded by a CoverLoadTask and applies it to that task's
 * cover view. A live bitmap is shown and the view is made visible. A null or recycled bitmap hides
 * the view but keeps its space.
 */
package com.mopub.mobileads;

import android.graphics.Bitmap;
import android.view.View;

class CoverSetTask implements Runnable {
    final CoverLoadTask loader;
    final Bitmap coverBitmap;

    CoverSetTask(CoverLoadTask loader, Bitmap bitmap) {
        this.loader = loader;
        this.coverBitmap = bitmap;
    }

    @Override
    public void run() {
        if (loader.coverImageView != null) {
            try {
                if (coverBitmap != null && !coverBitmap.isRecycled()) {

                    if (loader.coverImageView != null) {
                        if (loader.banner.coverSizeChangeListener != null) {
                            // The renderer gets the real bitmap size here. The first render call,
                            // in MopubNativeBanner, passes -1, -1 before the image is known.
                            loader.banner.coverSizeChangeListener.render(loader.coverImageView,
                                    coverBitmap.getWidth(), coverBitmap.getHeight());
                        }
                        loader.coverImageView.setImageBitmap(coverBitmap);
                    }
                    if (loader.coverImageView.getVisibility() != View.VISIBLE) {
                        loader.coverImageView.setVisibility(View.VISIBLE);
                    }
                } else {
                    // INVISIBLE rather than GONE, so the banner layout does not shift when a cover
                    // fails to load.
                    loader.coverImageView.setVisibility(View.INVISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
