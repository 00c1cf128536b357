/*
 * Tests drive the sticker panel on a Robolectric main looper against a local store server, using
 * the shared catalogue helpers in StoreCatalogueTest. Each test loads the catalogue, downloads a
 * pack and polls until the download has settled before opening the panel. The panel is then opened
 * in a bare activity, or inside ImageEditActivity through an intent. Placed stickers are counted
 * in the ItemManager singleton, and tab labels are read from a static list on BaseStickerFragment.
 * Because both are shared static state, the first test resets the item list before the panel runs.
 */
package com.jalralin.collagemaker.activity.fragment.stickerfragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.POTO.PhotoCollage.Editor.R;
import com.jalralin.collagemaker.activity.ImageEditActivity;
import com.jalralin.collagemaker.activity.collageMakerApplication;
import com.jalralin.collagemaker.activity.fragment.utils.FragmentFactory;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicsItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemManager;
import com.jalralin.collagemaker.photoproc.graphicsitems.StickerGraphicsItem;
import com.jalralin.collagemaker.store.CloudStickerManager;
import com.jalralin.collagemaker.store.StoreCatalogueTest;
import com.jalralin.collagemaker.storeserver.LocalStoreServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The sticker panel over a picture: its tabs, adding an emoji, a downloaded pack's page, recents,
 * a pack chosen in the store, a locked pack.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerPanelStoreTest {
    /**
     * A fresh folder per test, deleted afterwards, holds the PNG that the grid editor test opens.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Started before each test and stopped after it, so each test has its own catalogue and
     * download source.
     */
    private LocalStoreServer server;

    @Before
    public void setUp() throws Exception {
        server = StoreCatalogueTest.startServer();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /**
     * Counts only StickerGraphicsItem entries in the shared item list, so other GraphicsItem kinds
     * are ignored. Tests that need an exact number reset the list first.
     */
    private static int stickerCount() {
        // Starts at 0 and adds 1 per sticker. With an empty item list the result stays 0.
        int count = 0;
        for (GraphicsItem item : ItemManager.getInstance().items) {
            count += item instanceof StickerGraphicsItem ? 1 : 0;
        }
        return count;
    }

    @Test
    public void panelListsPacksAddsStickersAndKeepsRecents() {
        final CloudStickerManager manager = StoreCatalogueTest.loadCatalogue();
        manager.downloadSticker(StoreCatalogueTest.item("sticker_free1"));
        // Both conditions are needed: the file flag alone could be true before the pack shows up
        // first in the local list that the panel reads its tabs from.
        StoreCatalogueTest.waitFor(() -> CloudStickerManager.isStickerDownloaded("sticker_free1")
                && manager.getLocalStickers().get(0).name.equals("sticker_free1"));
        // Clears items left from earlier tests, so the counts below start at 0.
        ItemManager.getInstance().reset();

        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        final StickerFragment panel = (StickerFragment) FragmentFactory.showFragmentInContainer(
                activity, StickerFragment.class, null, android.R.id.content, false);
        // Runs the queued fragment transaction and its view setup. Without this, the labels and
        // the pager adapter would not be filled yet.
        shadowOf(Looper.getMainLooper()).idle();
        // One label per tab, emoji first and then each downloaded pack, which is why the pager has
        // 2 pages.
        assertEquals(Arrays.asList("EMOJI", "sticker_free1"), BaseStickerFragment.stickerLabels);
        assertEquals(2, panel.mViewPager.getAdapter().getCount());

        RecyclerView emoji = panel.getView().findViewById(R.id.emoji_list_view);
        // An unmeasured RecyclerView binds no rows. Measuring and laying it out at 1080 by 1920
        // creates the first row, whose first child is clicked next.
        emoji.measure(0, 0);
        emoji.layout(0, 0, 1080, 1920);
        ((ViewGroup) emoji.getChildAt(0)).getChildAt(0).performClick();
        // One emoji tap adds one sticker item and one history entry.
        assertEquals(1, stickerCount());
        assertEquals(1, panel.mHistoryStickerView.getStickerListView().getCount());

        // a pack chosen in the store opens on its tab and shows its stickers
        panel.selectPanel("sticker_free1");
        // Selecting by name posts the page change, so the looper is run before the index is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Index 1 is the pack's tab, because emoji holds index 0.
        assertEquals(1, panel.mViewPager.getCurrentItem());
        // The child fragment at index 1 matches pager index 1 only while each page has been
        // attached in order.
        final CloudStickerFragment page = (CloudStickerFragment) panel.getChildFragmentManager().getFragments().get(1);
        // The grid's adapter is set after the pack's files are read, so the test polls for it.
        StoreCatalogueTest.waitFor(() -> page.gridView.getAdapter() != null);
        assertEquals(2, page.gridView.getAdapter().getCount());
        // Clicks position 1, the pack's second sticker. The first sticker item and the emoji
        // history entry stay, so both counts become 2.
        page.gridView.performItemClick(null, 1, 1);
        assertEquals(2, stickerCount());
        assertEquals(2, panel.mHistoryStickerView.getStickerListView().getCount());

        FragmentFactory.removeFragment(activity, StickerFragment.class);
        // Removing the panel and idling lets its teardown save the recents list to preferences.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, AppPreferences.getRecentUris(collageMakerApplication.getContext()).size());
        // The first stored URI is expected to end in b.png.
        assertTrue(AppPreferences.getRecentUris(collageMakerApplication.getContext()).get(0).toString().endsWith("b.png"));
    }

    @Test
    public void packChosenInTheStoreOpensOnItsTabInTheGridEditor() throws Exception {
        final CloudStickerManager manager = StoreCatalogueTest.loadCatalogue();
        manager.downloadSticker(StoreCatalogueTest.item("sticker_free1"));
        // Here any entry in the local list is enough, since the tab is picked by name and not by
        // position.
        StoreCatalogueTest.waitFor(() -> CloudStickerManager.isStickerDownloaded("sticker_free1")
                && !manager.getLocalStickers().isEmpty());
        File photo = tmp.newFile("p.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 60 by 40 PNG on disk gives the editor a real picture to load from the path list.
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // as the picker opens the editor for a pack chosen in the store
        Intent intent = new Intent(collageMakerApplication.getContext(), ImageEditActivity.class)
                .putStringArrayListExtra("EXTRA_KEY_LIST_PATHS", new ArrayList<>(Arrays.asList(photo.getPath())))
                .putExtra("STORE_STICKER_NAME", "sticker_free1").putExtra("STORE_STICKER_TYPE", 1);
        // setup runs the editor through its resume, and from there it opens the sticker panel for
        // the pack named in the extras.
        final ImageEditActivity activity = Robolectric.buildActivity(ImageEditActivity.class, intent).setup().get();
        // The panel appears some time after setup returns, so the test polls for it.
        StoreCatalogueTest.waitFor(() -> FragmentFactory.findFragmentByActivity(activity, StickerFragment.class) != null);
        StickerFragment panel = (StickerFragment) FragmentFactory.findFragmentByActivity(activity, StickerFragment.class);
        // Maps the current pager index back through the static label list, so the opened tab has
        // to be the pack.
        assertEquals("sticker_free1", BaseStickerFragment.getStickerId(panel.mViewPager.getCurrentItem()));
    }

    @Test
    public void lockedPackShowsItsLockAndOpensOnceUnlocked() {
        final CloudStickerManager manager = StoreCatalogueTest.loadCatalogue();
        manager.downloadSticker(StoreCatalogueTest.item("sticker_video1"));
        // A null progress is taken to mean the download has finished, not just started.
        StoreCatalogueTest.waitFor(() -> CloudStickerManager.isStickerDownloaded("sticker_video1")
                && manager.getProgress("sticker_video1") == null);
        // the pack's files are here but the pack is locked (a video pack)
        AppPreferences.setStickerUnlocked(collageMakerApplication.getContext(), "sticker_video1", true);

        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        StickerFragment panel = (StickerFragment) FragmentFactory.showFragmentInContainer(
                activity, StickerFragment.class, null, android.R.id.content, false);
        shadowOf(Looper.getMainLooper()).idle();
        panel.selectPanel("sticker_video1");
        shadowOf(Looper.getMainLooper()).idle();
        // As in the first test, the pack's page is child fragment 1.
        final CloudStickerFragment page = (CloudStickerFragment) panel.getChildFragmentManager().getFragments().get(1);
        // The lock layout is shown after the page checks the pack's state, so the test polls for
        // it. The lock text then reads unlock_for_free.
        StoreCatalogueTest.waitFor(() -> page.unlockLayout.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.unlock_for_free),
                ((TextView) page.getView().findViewById(R.id.store_text)).getText().toString());

        // unlocking (the lucky dialog stands in for the video) shows the pack's stickers
        page.storeDownloadButton.performClick();
        // After the button is clicked the grid is filled asynchronously. Its 2 items show the
        // pack's stickers are listed.
        StoreCatalogueTest.waitFor(() -> page.gridView.getAdapter() != null);
        assertEquals(2, page.gridView.getAdapter().getCount());
    }
}
