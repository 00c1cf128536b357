/*
 * Completion callback for CloudStickerFragment's load; all work happens in LoadSuccessConsumer, so
 * this does nothing.
 */
package com.jalralin.collagemaker.activity.fragment.stickerfragment;

final class LoadCompleteAction implements io.reactivex.functions.Action {
    final CloudStickerFragment panel;

    LoadCompleteAction(CloudStickerFragment fragment) {
        panel = fragment;
    }

    @Override
    public final void run() {

    }
}
