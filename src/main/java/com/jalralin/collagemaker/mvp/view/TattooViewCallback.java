package com.jalralin.collagemaker.mvp.view;

/**
 * The body-sticker editor as its presenter drives it.
 */
public interface TattooViewCallback {
    void showBackgroundMask();

    void hideBackgroundMask();

    void setToolBarClickable(boolean clickable);

    void setItemViewTouchable(boolean touchable);
}
