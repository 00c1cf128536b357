package com.jalralin.collagemaker.activity.fragment.stickerfragment;

/**
 * Runs when loading finishes.
 */
final class LoadCompleteAction implements b.b.d.a_2 {
    final CloudStickerFragment panel;

    LoadCompleteAction(CloudStickerFragment fragment) {
        panel = fragment;
    }

    @Override
    public final void a() {

    }
}
