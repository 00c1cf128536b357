/*
 * Relays billing results to BaseActivity, calling removeAds when the inventory query reports ads
 * removed or when a purchase of the remove-ads SKU succeeds.
 */
package com.jalralin.collagemaker.activity;

import com.jalralin.baseutils.log.Logger;
import com.jalralin.collagemaker.billing.BillingManager;

final class BillingActionListener implements BillingManager.InventoryListener {
  final BaseActivity activity;

  BillingActionListener(final BaseActivity baseActivity) {
    this.activity = baseActivity;
  }

  @Override
  public final void onQueryInventoryActionChanged(boolean removeAd) {
    Logger.log("BaseActivity", "onQueryInventoryActionChanged removeAd = " + removeAd);
    if (removeAd) {
      activity.removeAds();
    }
  }

  @Override
  public final void onPurchaseActionChanged(String sku, boolean result) {
    Logger.log("BaseActivity", "onPurchaseActionChanged sku = " + sku + ", result = " + result);
    // A null SKU, any other SKU or a failed purchase leaves ads in place; only a successful
    // purchase of this exact SKU goes on.
    if (sku == null ||
            !sku.equals("photocollage.photoeditor.collagemaker.removeads") || !result) {
      return;
    }
    activity.removeAds();
  }
}
