/*
 * Runs StoreActivity against a LocalStoreServer started before each test, with the catalogue
 * loaded through StoreCatalogueTest's helpers. No window lays out the list, so each test measures
 * it and lays it out 20000 px tall so every row is attached, then finds rows by their title text.
 * The first test downloads a free pack from the list and takes the "Use" result the activity
 * finishes with. The second opens a pack's page and unlocks it. Storage permissions are granted up
 * front, and the server is stopped after each test.
 */
package com.jalralin.collagemaker.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.POTO.PhotoCollage.Editor.R;
import com.jalralin.collagemaker.storeserver.LocalStoreServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The store screen: its list of packs, a pack's page, download from the list and "Use". */
@RunWith(RobolectricTestRunner.class)
public class StoreActivityTest {
    private LocalStoreServer server;

    @Before
    public void setUp() throws Exception {
        server = StoreCatalogueTest.startServer();
        // The permissions are granted before the activity starts, so it finds them already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() throws Exception {
        // Stopping the server after each test lets the next test's setUp start a new one.
        server.stop();
    }

    /**
     * Only searches rows that are attached as children, so the list must be laid out tall enough
     * for the wanted row; throws an AssertionError if no row has that title.
     */
    private static View rowOf(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (title.contentEquals(((TextView) row.findViewById(R.id.store_title)).getText())) {
                return row;
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** The row's action button (its id changes with the action it offers). */
    private static TextView buttonOf(RecyclerView list, String title) {
        ViewGroup row = (ViewGroup) rowOf(list, title);
        // The row's last child is taken as the button.
        return (TextView) row.getChildAt(row.getChildCount() - 1);
    }

    @Test
    public void listsPacksDownloadsOneAndReturnsItForUse() {
        StoreCatalogueTest.loadCatalogue();
        ActivityController<StoreActivity> controller = Robolectric.buildActivity(StoreActivity.class).setup();
        StoreActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.recycleView);
        list.measure(0, 0);
        // The 20000 px height attaches all seven rows at once.
        list.layout(0, 0, 1080, 20000);
        // the remove-ads banner and the six packs on sale (the built-in body packs are not)
        assertEquals(7, list.getAdapter().getItemCount());

        TextView paid = buttonOf(list, "Pack paid1");
        // The paid pack shows its price from the catalogue as the button text.
        assertEquals("$0.99", paid.getText().toString());
        TextView free = buttonOf(list, "Pack free1");
        assertEquals(activity.getString(R.string.free), free.getText().toString());

        free.performClick();
        // Each poll lays the list out again and looks the button up fresh, since rows can be
        // rebound when the download finishes.
        StoreCatalogueTest.waitFor(() -> {
            list.layout(0, 0, 1080, 20000);
            return activity.getString(R.string.use).contentEquals(buttonOf(list, "Pack free1").getText());
        });
        // Once downloaded, the button offers "Use". Clicking it finishes the store with RESULT_OK
        // and the pack's name and type as extras.
        buttonOf(list, "Pack free1").performClick();
        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("sticker_free1", result.getStringExtra("STORE_STICKER_NAME"));
        assertEquals(1, result.getIntExtra("STORE_STICKER_TYPE", 0));
    }

    @Test
    public void rowOpensThePackPage() {
        StoreCatalogueTest.loadCatalogue();
        StoreActivity activity = Robolectric.buildActivity(StoreActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.recycleView);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 20000);
        // A click on the row, rather than its button, opens the pack's page, found by its
        // class-name tag.
        rowOf(list, "Pack video1").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        StoreDetailFragment detail = (StoreDetailFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(StoreDetailFragment.class.getName());
        assertNotNull(detail);
        View page = detail.getView();
        assertEquals(activity.getString(R.string.unlock_for_free),
                ((TextView) page.findViewById(R.id.store_text)).getText().toString());
        RecyclerView images = page.findViewById(R.id.recycleView);
        // The pack's page lists three images.
        assertEquals(3, images.getAdapter().getItemCount());

        // the unlock stores the pack's lock flag, and the page follows it: the pack now downloads
        page.findViewById(R.id.store_id_unlock).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.free_download),
                ((TextView) page.findViewById(R.id.store_text)).getText().toString());
    }
}
