/*
 * Extends RatioListener, so this background panel takes refreshLayout calls besides its render,
 * thumbnail, blur control, swap and custom image callbacks.
 */
package com.jalralin.collagemaker.mvp.view;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * The grid's background panel as ImageBackgroundPresenter drives it.
 */
public interface BlurBackgroundView extends RatioListener {
    void requestRender();

    void setCustomBackgroundThumbnail(Bitmap bitmap);

    void showBlurControls();

    void hideBlurControls();

    void setItemSwapEnabled(boolean enabled);

    void onCustomImageReady(Uri uri);
}
