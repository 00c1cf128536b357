/*
 * Runs StickerUpgradeService directly through onHandleIntent with its two address extras, against
 * the loopback store from StoreCatalogueTest. The service records the catalogue's remote version,
 * and the store then loads eight packs. The number of seasonal stickers depends on the country set
 * in SeasonalDirUtils before each run: one for de and two for us.
 */
package com.jalralin.collagemaker.udpate;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import com.jalralin.collagemaker.activity.collageMakerApplication;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.model.stickermodel.StickerHandler;
import com.jalralin.collagemaker.store.CloudStickerManager;
import com.jalralin.collagemaker.store.StoreCatalogueTest;
import com.jalralin.collagemaker.storeserver.LocalStoreServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The update service: the catalogue's version and the seasonal ("Hot") stickers of the country. */
@RunWith(RobolectricTestRunner.class)
public class StoreUpgradeServiceTest {
    private LocalStoreServer server;

    @Before
    public void setUp() throws Exception {
        server = StoreCatalogueTest.startServer();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    private static void runService() {
        // the addresses MainActivity hands the service
        Intent intent = new Intent(collageMakerApplication.getContext(), StickerUpgradeService.class)
                .putExtra("KEY_STICKER_SEASONAL_UPGRADE_SERVER_URL", "https://cdn.example/cloud-packages/android_sticker_seasonal.json")
                .putExtra("KEY_STICKER_CLOUD_UPGRADE_SERVER_URL", "https://cdn.example/collage/stickers/android_sticker_packs.json");
        // Calling onHandleIntent on the created service runs the work on the test thread, so the
        // service has finished when runService returns.
        Robolectric.buildService(StickerUpgradeService.class, intent).create().get().onHandleIntent(intent);
    }

    @Test
    public void newCatalogueVersionIsFetchedAndSeasonalStickersFollowTheCountry() {
        Context context = collageMakerApplication.getContext();
        SeasonalDirUtils.updateSeasonalDir(context, "de");
        runService();
        assertEquals(1, AppPreferences.getRemoteVersion(context));
        // The catalogue load the service triggers is asynchronous, so the test waits for it.
        StoreCatalogueTest.waitFor(() -> CloudStickerManager.getInstance().getServerStickers().size() == 8);
        assertEquals(1, StickerHandler.getSeasonalStickers("seasonal").size());

        // Changing the country and running the service again changes the seasonal set without
        // restarting the server.
        SeasonalDirUtils.updateSeasonalDir(context, "us");
        runService();
        assertEquals(2, StickerHandler.getSeasonalStickers("seasonal").size());
    }
}
