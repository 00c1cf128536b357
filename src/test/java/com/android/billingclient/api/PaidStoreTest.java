/*
 * Runs the store against a local catalogue server and fills BillingClient.ownedSkus by hand before
 * any purchase call is made. The test unlocks one pack, then buys remove-ads, and checks three
 * things: the lock flags in AppPreferences, BillingManager's ad switch, and the store list's row
 * count.
 */
package com.android.billingclient.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.POTO.PhotoCollage.Editor.R;
import com.jalralin.collagemaker.activity.collageMakerApplication;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.billing.BillingManager;
import com.jalralin.collagemaker.store.CloudStickerManager;
import com.jalralin.collagemaker.store.StoreActivity;
import com.jalralin.collagemaker.store.StoreCatalogueTest;
import com.jalralin.collagemaker.store.bean.StoreItem;
import com.jalralin.collagemaker.storeserver.LocalStoreServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** With the billing stand-in set to paid here (and only here): purchases unlock and remove ads, and the store list follows. */
@RunWith(RobolectricTestRunner.class)
public class PaidStoreTest {
    /**
     * Started in setUp and stopped in tearDown.
     */
    private LocalStoreServer server;

    @Before
    public void setUp() throws Exception {
        server = StoreCatalogueTest.startServer();
        // ownedSkus is reached through the class, so it is static and shared. It is emptied before
        // and after each test so no SKU carries over.
        BillingClient.ownedSkus.clear();
    }

    @After
    public void tearDown() throws Exception {
        BillingClient.ownedSkus.clear();
        server.stop();
    }

    @Test
    public void paidPurchasesUnlockThePackAndRemoveAds() {
        CloudStickerManager manager = StoreCatalogueTest.loadCatalogue();
        // Its lock state is checked below; sticker_paid2 is not added to the owned set and serves
        // as the control.
        StoreItem pack = StoreCatalogueTest.item("sticker_paid1");
        // Both SKUs are owned before the activity is built and before either purchase call.
        BillingClient.ownedSkus.add(pack.productId);
        BillingClient.ownedSkus.add(BillingManager.SKU_REMOVE_ADS);
        StoreActivity activity = Robolectric.buildActivity(StoreActivity.class).setup().get();
        // Runs the work the activity posted while starting, so rows is read from the settled list.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.recycleView);
        // This count still includes the remove-ads banner; the last check expects exactly one row
        // fewer.
        int rows = list.getAdapter().getItemCount();

        manager.unlockSticker(activity, pack);
        assertFalse(AppPreferences.isStickerLocked(collageMakerApplication.getContext(), "sticker_paid1"));
        // The unlock is per pack, so the other pack stays locked.
        assertTrue(AppPreferences.isStickerLocked(collageMakerApplication.getContext(), "sticker_paid2"));

        CloudStickerManager.startPurchase(activity, BillingManager.SKU_REMOVE_ADS);
        assertTrue(AppPreferences.isRemoveAdsPurchased(collageMakerApplication.getContext()));
        // Both checks run before the looper idles again, so the flag and the ad switch are already
        // set when startPurchase returns.
        assertFalse(BillingManager.getInstance(activity).shouldShowAds());
        // Runs any posted list update before the row count is compared.
        shadowOf(Looper.getMainLooper()).idle();
        // the store list, listening for the flag, drops its remove-ads banner
        assertEquals(rows - 1, list.getAdapter().getItemCount());
    }
}
