/*
 * Drives the sticker store against a loopback store server that serves the sample data under
 * stubs/store-data. startServer uses reflection to clear the static instance fields of
 * CloudStickerManager and BillingManager, so each test builds new singletons, then points
 * StoreHost.PROPERTY at the server. loadCatalogue sets remote version 1 and refreshes. waitFor
 * pumps the Robolectric main looper, because load and download callbacks are posted there. The
 * tests cover a catalogue load with and without a network, a free pack download with its listener
 * events, a failing download, and saving and restoring the pack lists in a Bundle.
 */
package com.jalralin.collagemaker.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;

import com.jalralin.collagemaker.activity.collageMakerApplication;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.billing.BillingManager;
import com.jalralin.collagemaker.store.bean.StoreItem;
import com.jalralin.collagemaker.storeserver.LocalStoreServer;
import com.jalralin.collagemaker.udpate.SeasonalDirUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** The catalogue from the store server, pack downloads and their progress, and what is kept. */
@RunWith(RobolectricTestRunner.class)
public class StoreCatalogueTest {
    /**
     * Started before each test and stopped after it, so no server from one test outlives it.
     */
    private LocalStoreServer server;

    @Before
    public void setUp() throws Exception {
        server = startServer();
    }

    @After
    public void tearDown() throws IOException {
        // Runs after every test, pass or fail, so the next startServer does not meet an earlier
        // test's server.
        server.stop();
    }

    /** Serves the sample store on loopback and points the app's store address at it. */
    public static LocalStoreServer startServer() throws Exception {
        // Nulling each static instance field makes getInstance build a new object, so catalogue
        // lists, listeners and billing state from an earlier test do not carry over;
        // getDeclaredField throws NoSuchFieldException if either class lacks a field named
        // instance.
        for (Class<?> type : new Class<?>[]{CloudStickerManager.class, BillingManager.class}) {
            Field field = type.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        // The path is relative to the working directory the tests run in.
        LocalStoreServer server = new LocalStoreServer(new File("stubs/store-data"));
        // The address start returns becomes the store host property, set before any test calls
        // getInstance.
        System.setProperty(StoreHost.PROPERTY, server.start(0));
        return server;
    }

    /** As after StickerUpgradeService saw catalogue version 1: the store fetches the catalogue. */
    public static CloudStickerManager loadCatalogue() {
        // Records remote version 1, as the upgrade service would, before refresh; the first test
        // later checks that the local version has followed it to 1.
        AppPreferences.setRemoteVersion(collageMakerApplication.getContext(), 1);
        final CloudStickerManager manager = CloudStickerManager.getInstance();
        manager.refresh();
        // Returns only once the server list is non-empty; if the catalogue never arrives, waitFor
        // fails after its limit.
        waitFor(() -> !manager.getServerStickers().isEmpty());
        return manager;
    }

    /** Runs the main looper until the condition holds (background downloads post to it). */
    public static void waitFor(Callable<Boolean> condition) {
        try {
            // At most 2000 rounds with a 10 ms sleep each, so a condition that never holds fails
            // after about 20 seconds of sleeping plus looper time.
            for (int i = 0; i < 2000; i++) {
                // Idling first runs every task already posted to the main looper, so a callback
                // posted before the check is seen in the same round.
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(10);
            }
        } catch (Exception e) {
            // Wraps an exception from the condition or an interrupted sleep so callers need not
            // declare checked exceptions.
            throw new AssertionError(e);
        }
        // Reached only after all 2000 rounds passed without the condition holding.
        fail("condition not reached");
    }

    public static StoreItem item(String name) {
        // Linear search by exact name over the current server list; the first match wins, and an
        // unknown name throws instead of returning null.
        for (StoreItem item : CloudStickerManager.getInstance().getServerStickers()) {
            if (item.name.equals(name)) {
                return item;
            }
        }
        throw new AssertionError("no pack " + name);
    }

    @Test
    public void catalogueComesFromTheServerAndFailsWithoutNetwork() {
        Context context = collageMakerApplication.getContext();
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network, refresh takes its failure path; the original NetworkInfo is kept
        // so it can be restored below.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // A one-element array lets the anonymous listener set a flag that the waitFor lambda
        // reads.
        final boolean[] failed = {false};
        CloudStickerManager manager = CloudStickerManager.getInstance();
        manager.setDataListener(new CloudStickerManager.StoreDataListener() {
            @Override
            public void onStickersLoaded(List<StoreItem> items) {
            }

            @Override
            public void onLoadFailed() {
                failed[0] = true;
            }
        });
        manager.refresh();
        waitFor(() -> failed[0]);
        // A failed load leaves the server list empty.
        assertTrue(manager.getServerStickers().isEmpty());

        // Restores the saved network so the second load can reach the server.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        loadCatalogue();
        // Eight packs in the sample catalogue; the restore and upgrade tests check the same count.
        assertEquals(8, manager.getServerStickers().size());
        // The price is read from the en entry of the texts map and is the bracketed string as
        // served.
        assertEquals("[$0.99]", item("sticker_paid1").info.texts.get("en").price);
        assertEquals(2, item("sticker_video2").category);
        assertNotNull(manager.getSalePromo().info.url);
        // the built-in body packs count as on the device; the cache and its version are kept
        List<String> local = new ArrayList<>();
        for (StoreItem item : manager.getLocalStickers()) {
            local.add(item.name);
        }
        assertTrue(local.contains("bodyabs") && local.contains("tattoogeneral"));
        assertTrue(CloudStickerManager.getStoreJsonFile().exists());
        assertEquals(1, AppPreferences.getLocalVersion(context));
    }

    @Test
    public void freePackDownloadsWithProgressAndUnpacks() {
        CloudStickerManager manager = loadCatalogue();
        final List<String> events = new ArrayList<>();
        // Records events in order; only the first entry is checked exactly, because progress may
        // fire any number of times.
        manager.addDownloadListener(new CloudStickerManager.StickerDownloadListener() {
            @Override
            public void onDownloadStart(String key) {
                events.add("start");
            }

            @Override
            public void onDownloadProgress(String key, int progress) {
                events.add("progress");
            }

            @Override
            public void onDownloadFailed(String key) {
                events.add("failed");
            }

            @Override
            public void onDownloadSuccess(String key) {
                events.add("success " + key);
            }
        });
        manager.downloadSticker(item("sticker_free1"));
        waitFor(() -> events.contains("success sticker_free1"));

        assertEquals("start", events.get(0));
        assertTrue(events.contains("progress"));
        assertFalse(events.contains("failed"));
        // After success, the progress entry for the key is cleared to null, unlike the -1 that a
        // failed download leaves.
        assertNull(manager.getProgress("sticker_free1"));
        assertTrue(CloudStickerManager.isStickerDownloaded("sticker_free1"));
        File dir = new File(SeasonalDirUtils.getStickerDir(collageMakerApplication.getContext(), "sticker_free1"));
        assertTrue(new File(dir, "a.png").exists());
        // Unpacking leaves no .zip file behind in the pack directory.
        assertFalse(new File(dir, ".zip").exists());
        assertFalse(AppPreferences.isStickerLocked(collageMakerApplication.getContext(), "sticker_free1"));
        // A preference named dTime_ plus the pack name holds a positive value after the download.
        assertTrue(AppPreferences.getPreferences(collageMakerApplication.getContext()).getLong("dTime_sticker_free1", 0) > 0);
        // The downloaded pack is first in the local list, ahead of the built-in packs.
        assertEquals("sticker_free1", manager.getLocalStickers().get(0).name);
    }

    @Test
    public void missingPackFailsAndMarksRetry() {
        CloudStickerManager manager = loadCatalogue();
        StoreItem item = item("sticker_free2");
        // Rewriting the zip URL to a name the server does not have makes the download fail.
        item.zipUrl = item.zipUrl.replace("sticker_free2", "gone");
        manager.downloadSticker(item);
        // A failed download leaves progress at -1 for the key instead of clearing it, which is the
        // retry mark.
        waitFor(() -> Integer.valueOf(-1).equals(manager.getProgress("sticker_free2")));
        assertFalse(CloudStickerManager.isStickerDownloaded("sticker_free2"));
    }

    @Test
    public void packListsSurviveSavedState() {
        CloudStickerManager manager = loadCatalogue();
        Bundle state = new Bundle();
        manager.saveServerStickers(state);
        manager.saveLocalStickers(state);
        // Clearing the live list shows that restore reads from the Bundle and not from the
        // manager's own list.
        manager.getServerStickers().clear();
        List<StoreItem> restored = manager.restoreServerStickers(state);
        assertEquals(8, restored.size());
        // Order is kept: the last served pack is still last after restore.
        assertEquals("sticker_paid2", restored.get(restored.size() - 1).name);
        // Two local packs are saved even though this test downloads nothing.
        assertEquals(2, manager.restoreLocalStickers(state).size());
        // a pack name that no tab shows opens the first tab
        assertEquals(0, manager.getStickerIndex("not_a_tab"));
    }
}
