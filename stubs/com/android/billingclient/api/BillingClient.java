// Stand-in for Google Play Billing's BillingClient: there is no Play Store here, so nothing is ever paid for.
package com.android.billingclient.api;

import android.app.Activity;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class BillingClient {
    public static final int OK = 0;
    public static final int ITEM_UNAVAILABLE = 4;

    /** Products the account owns. Empty here; only code among the tests adds to it. */
    static final Set<String> ownedSkus = new LinkedHashSet<>();

    public interface PurchasesUpdatedListener {
        void onPurchasesUpdated(int responseCode, List<Purchase> purchases);
    }

    private final PurchasesUpdatedListener listener;

    public BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** Answers the purchase at once: owned products come back OK, anything else is unavailable. */
    public int launchBillingFlow(Activity activity, String sku) {
        int code = ownedSkus.contains(sku) ? OK : ITEM_UNAVAILABLE;
        List<Purchase> purchases = new ArrayList<>();
        if (code == OK) {
            purchases.add(new Purchase(sku));
        }
        listener.onPurchasesUpdated(code, purchases);
        return code;
    }

    public List<Purchase> queryPurchases() {
        List<Purchase> purchases = new ArrayList<>();
        for (String sku : ownedSkus) {
            purchases.add(new Purchase(sku));
        }
        return purchases;
    }
}
