/*
 * Error callback for CloudStickerFragment's load, called when StickerModelLoader throws.
 */
package com.jalralin.collagemaker.activity.fragment.stickerfragment;

import com.jalralin.baseutils.log.Logger;

final class LoadErrorConsumer implements io.reactivex.functions.Consumer<Object> {
    final CloudStickerFragment panel;

    LoadErrorConsumer(CloudStickerFragment cloudStickerFragment) {
        this.panel = cloudStickerFragment;
    }

    @Override
    public final void accept(Object object) {
        // Logs the throwable as an error under the panel's tag; the view stays as it was before
        // the load.
        Logger.e("CloudStickerPanel", "构建云端贴纸模型抛出异常", (Throwable) object);
    }
}
