/*
 * Runs on the looper it is given and writes the loaded results into the manager's shared fields,
 * then tells the manager's callbacks. Because every update arrives through this handler, those
 * fields and callbacks change on that one thread.
 */
package com.jalralin.collagemaker.store;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jalralin.collagemaker.store.bean.StoreData;
import com.jalralin.collagemaker.store.bean.StoreItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands loaded catalogue data to the manager on the main thread: 1 = the whole catalogue,
 * 2 = the packs on the device, 32 = the catalogue could not be loaded.
 */
final class StoreHandler extends Handler {
    final CloudStickerManager manager;

    StoreHandler(CloudStickerManager manager, Looper looper) {
        super(looper);
        this.manager = manager;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                StoreData data = (StoreData) msg.obj;
                // A catalogue without items gets an empty list, so the loop below and later
                // readers never see null.
                manager.serverStickers = data.items != null ? data.items : new ArrayList<StoreItem>(0);
                manager.salePromo = data.salePromo;
                manager.storeIcon = data.storeIcon;
                // Icon downloads start only after all three fields are set, one per pack,
                // including duplicates.
                for (StoreItem item : manager.serverStickers) {
                    CloudStickerManager.downloadIcon(manager, item);
                }
                // The setup callback runs after the icon downloads have been started, not after
                // they finish.
                if (manager.setupCallback != null) {
                    manager.setupCallback.onReady();
                }
                break;
            }
            case 2: {
                List<StoreItem> list = (List<StoreItem>) msg.obj;
                // The list is cleared and refilled rather than replaced, so anyone holding
                // manager.localStickers sees the new contents.
                manager.localStickers.clear();
                manager.localStickers.addAll(list);
                if (manager.dataListener != null) {
                    manager.dataListener.onStickersLoaded(manager.localStickers);
                }
                break;
            }
            case 32:
                if (manager.dataListener != null) {
                    manager.dataListener.onLoadFailed();
                }
                break;
            // Any other message code is ignored.
            default:
                break;
        }
    }
}
