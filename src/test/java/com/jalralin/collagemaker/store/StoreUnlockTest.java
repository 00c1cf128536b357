/*
 * Checks how packs are unlocked, reusing StoreCatalogueTest's server, catalogue loader and looper
 * helper, with a bare AppCompatActivity as host. A video pack unlocks through the dialog that
 * unlockSticker shows, with no ad, and then downloads. Paid packs stay locked when billing does
 * not complete, ads stay on, and a restore reports failure through the backup callback.
 */
package com.jalralin.collagemaker.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.jalralin.collagemaker.activity.collageMakerApplication;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.billing.BillingManager;
import com.jalralin.collagemaker.storeserver.LocalStoreServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

/** Unlocking packs: by video (or the lucky dialog), by purchase and by restore, with billing unpaid. */
@RunWith(RobolectricTestRunner.class)
public class StoreUnlockTest {
    private LocalStoreServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = StoreCatalogueTest.startServer();
        // setup drives the activity through create, start and resume so that dialogs can be shown
        // on it.
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @After
    public void tearDown() throws IOException {
        server.stop();
    }

    @Test
    public void videoPackUnlocksThroughTheLuckyDialogWithoutAnAd() {
        CloudStickerManager manager = StoreCatalogueTest.loadCatalogue();
        // True means the unlock flow began, here with a dialog instead of an ad.
        assertTrue(manager.unlockSticker(activity, StoreCatalogueTest.item("sticker_video1")));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        // Clicking the positive button clears the lock; idling the looper lets the dismissal run
        // before the checks.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(AppPreferences.isStickerLocked(collageMakerApplication.getContext(), "sticker_video1"));

        manager.downloadSticker(StoreCatalogueTest.item("sticker_video1"));
        // Waits for both the files on disk and the progress entry cleared to null.
        StoreCatalogueTest.waitFor(() -> CloudStickerManager.isStickerDownloaded("sticker_video1")
                && manager.getProgress("sticker_video1") == null);
    }

    @Test
    public void unpaidBillingLeavesPacksLockedAndAdsOn() {
        CloudStickerManager manager = StoreCatalogueTest.loadCatalogue();
        // False for a paid pack, because unlocking it needs billing.
        assertFalse(manager.unlockSticker(activity, StoreCatalogueTest.item("sticker_paid1")));
        // The purchase does not complete, so the lock and the remove-ads flag stay as they were.
        CloudStickerManager.startPurchase(activity, BillingManager.SKU_REMOVE_ADS);
        assertTrue(AppPreferences.isStickerLocked(collageMakerApplication.getContext(), "sticker_paid1"));
        assertFalse(AppPreferences.isRemoveAdsPurchased(collageMakerApplication.getContext()));
        assertTrue(BillingManager.getInstance(activity).shouldShowAds());

        // Starts as null so the assertion can tell a missing callback apart from a false one.
        final Boolean[] restored = {null};
        BillingManager.getInstance(activity).setBackupCallback(success -> restored[0] = success);
        manager.restorePurchases();
        // The callback has already run with false by the time restorePurchases returns.
        assertEquals(Boolean.FALSE, restored[0]);
    }
}
