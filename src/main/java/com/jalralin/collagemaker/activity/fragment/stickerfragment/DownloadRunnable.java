/*
 * Starts the download of one store item when posted; CloudStickerFragment posts it with a 1000 ms
 * delay after an unlock.
 */
package com.jalralin.collagemaker.activity.fragment.stickerfragment;

import com.jalralin.collagemaker.store.CloudStickerManager;
import com.jalralin.collagemaker.store.bean.StoreItem;

final class DownloadRunnable implements Runnable {
    final CloudStickerFragment panel;
    final StoreItem storeSticker;

    DownloadRunnable(CloudStickerFragment fragment, StoreItem storeItem) {
        panel = fragment;
        storeSticker = storeItem;
    }

    @Override
    public final void run() {
        // Downloads the item captured at construction, even if the fragment has changed its item
        // since then.
        CloudStickerManager.getInstance().downloadSticker(storeSticker);
    }
}
