/*
 * Image-render callback passed to the card ad through its local extras. It forces the rendered
 * cover image to the card's pixel width and leaves the height param as it is.
 */
package com.jalralin.collagemaker.advertisement.card;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalralin.baseutils.log.Logger;
import com.cc.promote.callback.ImageRenderer;

final class CoverSizeListener implements ImageRenderer {
    final CardAdManager manager;
    final int width;

    CoverSizeListener(CardAdManager manager, int width) {
        this.manager = manager;
        this.width = width;
    }

    @Override
    public final void render(ImageView imageView, int bitmapWidth, int bitmapHeight) {
        Logger.debug("CardAdManager", "coverImageView bitmapWidth = " + bitmapWidth + ", bitmapHeight = " + bitmapHeight);
        if (imageView == null) {
            return;
        }
        ViewGroup.LayoutParams imageLayoutParams = imageView.getLayoutParams();
        // The width computed in loadAd, i.e. the screen width minus both margins.
        imageLayoutParams.width = width;
        imageView.setLayoutParams(imageLayoutParams);
    }
}
