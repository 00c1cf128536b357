/*
 * Keeps the set of owned product ids in one shared instance and reports purchase results to the
 * registered listeners. The set is filled from the client's purchase query when the instance is
 * built and on each restore, and grows as flows succeed. A flow is started with
 * launchPurchaseFlow, which remembers its product and request code. The client's
 * onPurchasesUpdated callback then reports the result to each listener. Whether remove-ads is
 * owned decides isPurchased and shouldShowAds.
 */
package com.jalralin.collagemaker.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * In-app purchases over Google Play billing: buys a product, restores owned ones and tells the
 * listeners which products the account owns. Remove-ads is the product that turns ads off.
 */
public class BillingManager implements BillingClient.PurchasesUpdatedListener {
    public static final String SKU_REMOVE_ADS = "photocollage.photoeditor.collagemaker.removeads";

    private static BillingManager instance;

    private final BillingClient client;
    /**
     * A copy-on-write list lets a listener register or leave while a notification loop runs,
     * without a concurrent-modification error.
     */
    private final List<InventoryListener> listeners = new CopyOnWriteArrayList<>();
    private final Set<String> ownedSkus = new HashSet<>();
    private BackupCallback backupCallback;
    /**
     * The product of the flow in progress. It is null before any launch and after each result.
     */
    private String pendingSku;
    /**
     * Starts at -1 and is never reset, so it keeps the last launched flow's code.
     */
    private int pendingRequestCode = -1;

    /**
     * The first call creates the instance under the class lock, and later calls return that same
     * object.
     */
    public static synchronized BillingManager getInstance(Context context) {
        if (instance == null) {
            instance = new BillingManager();
        }
        return instance;
    }

    private BillingManager() {
        client = new BillingClient(this);
        // Querying here means isPurchased answers correctly for the first listener, before any
        // flow or restore runs.
        queryInventory();
    }

    private void queryInventory() {
        // The set is cleared before refilling, so products the query no longer returns drop out.
        ownedSkus.clear();
        for (Purchase purchase : client.queryPurchases()) {
            ownedSkus.add(purchase.getSku());
        }
    }

    /** The listener is told the current remove-ads state at once, then every purchase result. */
    public void addPurchaseListener(InventoryListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
            listener.onQueryInventoryActionChanged(isPurchased());
        }
    }

    public void setBackupCallback(BackupCallback callback) {
        backupCallback = callback;
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode) {
        pendingSku = sku;
        pendingRequestCode = requestCode;
        client.launchBillingFlow(activity, sku);
    }

    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
        // The pending product is taken and cleared first, so a failed result names the last
        // launched product, or null if a second callback arrives.
        String sku = pendingSku;
        pendingSku = null;
        // A non-OK code, or a null or empty list, counts as failure. On success, each returned
        // purchase is added and reported true.
        if (responseCode == BillingClient.OK && purchases != null && !purchases.isEmpty()) {
            for (Purchase purchase : purchases) {
                ownedSkus.add(purchase.getSku());
                notifyPurchase(purchase.getSku(), true);
            }
        } else {
            notifyPurchase(sku, false);
        }
    }

    /** Reports each of the given products the account owns, then whether any was found. */
    public void restorePurchases(List<String> skus) {
        queryInventory();
        boolean found = false;
        // Iterating a copy keeps the loop independent of changes a listener makes to the caller's
        // list. Only owned products are reported, and unowned ones get no false report.
        for (String sku : new ArrayList<>(skus)) {
            if (ownedSkus.contains(sku)) {
                found = true;
                notifyPurchase(sku, true);
            }
        }
        // The restore outcome goes only to the backup callback. When none is set, listeners hear
        // only the successes.
        if (backupCallback != null) {
            backupCallback.onRestoreFinished(found);
        }
    }

    /** The purchase result arrives through the listeners; this only claims the flow's request. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return requestCode == pendingRequestCode;
    }

    public boolean isPurchased() {
        return ownedSkus.contains(SKU_REMOVE_ADS);
    }

    public boolean shouldShowAds() {
        return !isPurchased();
    }

    private void notifyPurchase(String sku, boolean success) {
        for (InventoryListener listener : listeners) {
            listener.onPurchaseActionChanged(sku, success);
        }
    }

    public interface BackupCallback {
        void onRestoreFinished(boolean success);
    }

    public interface InventoryListener {
        void onQueryInventoryActionChanged(boolean removeAd);

        void onPurchaseActionChanged(String sku, boolean success);
    }
}
