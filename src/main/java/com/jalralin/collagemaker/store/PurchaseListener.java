/*
 * Turns billing callbacks into stored flags. The remove-ads flag is only ever set, never cleared
 * here. A successful product purchase marks every pack with that product id, matched against the
 * catalogue held by the manager.
 */
package com.jalralin.collagemaker.store;

import android.content.Context;

import com.jalralin.collagemaker.activity.collageMakerApplication;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.billing.BillingManager;
import com.jalralin.collagemaker.store.bean.StoreItem;

/**
 * Records what billing reports as bought: remove-ads sets its flag, a pack's product unlocks the
 * pack.
 */
final class PurchaseListener implements BillingManager.InventoryListener {
    final CloudStickerManager manager;

    PurchaseListener(CloudStickerManager manager) {
        this.manager = manager;
    }

    @Override
    public void onQueryInventoryActionChanged(boolean removeAd) {
        // An inventory result without remove-ads leaves the stored flag as it is.
        if (removeAd) {
            setRemoveAds();
        }
    }

    @Override
    public void onPurchaseActionChanged(String sku, boolean success) {
        // Failed purchases and a null sku change nothing.
        if (!success || sku == null) {
            return;
        }
        if (BillingManager.SKU_REMOVE_ADS.equals(sku)) {
            setRemoveAds();
            return;
        }
        Context context = collageMakerApplication.getContext();
        // Each pack with a matching product id is marked, including duplicates. If the catalogue
        // has not loaded yet, the list is empty and no pack changes.
        for (StoreItem item : manager.serverStickers) {
            if (sku.equals(item.productId)) {
                AppPreferences.setStickerUnlocked(context, item.name, false);
            }
        }
    }

    private void setRemoveAds() {
        AppPreferences.setAdsRemoved(collageMakerApplication.getContext(), true);
    }
}
