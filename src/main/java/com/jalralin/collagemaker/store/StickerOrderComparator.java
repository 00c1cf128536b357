/*
 * Orders packs by their stored download time, newest first.
 */
package com.jalralin.collagemaker.store;

import com.jalralin.collagemaker.store.bean.StoreItem;

import java.util.Comparator;

/** Packs on the device, the most recently downloaded first. */
final class StickerOrderComparator implements Comparator<StoreItem> {
    final CloudStickerManager manager;

    StickerOrderComparator(CloudStickerManager manager) {
        this.manager = manager;
    }

    @Override
    public int compare(StoreItem a, StoreItem b) {
        // The arguments are swapped for descending order. Times 5 and 9 put the item with 9 first.
        // Long.compare avoids the overflow that subtracting could cause.
        return Long.compare(b.downloadTime, a.downloadTime);
    }
}
