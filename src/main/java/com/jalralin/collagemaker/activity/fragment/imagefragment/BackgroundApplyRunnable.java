package com.jalralin.collagemaker.activity.fragment.imagefragment;

/**
 * Redraws the canvas on the main thread once BackgroundUriLoader has set the picture.
 */
final class BackgroundApplyRunnable implements Runnable {
    final BackgroundUriLoader loader;

    BackgroundApplyRunnable(BackgroundUriLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        loader.fragment.refreshCanvas();
        loader.fragment.requestRender();
    }
}
