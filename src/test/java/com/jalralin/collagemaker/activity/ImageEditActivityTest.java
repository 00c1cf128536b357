package com.jalralin.collagemaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.POTO.PhotoCollage.Editor.R;
import com.jalralin.collagemaker.activity.fragment.imagefragment.BorderFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImagecollageFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.LayoutFragment;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicItemHolder;
import com.jalralin.collagemaker.photoproc.graphicsitems.GridContainerItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.GroupMemberItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemManager;
import com.jalralin.collagemaker.photoproc.graphicsitems.PhotoGridManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** The grid editor opened as the picker opens it, with the photos the test writes. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageEditActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        java.lang.reflect.Field field = PhotoGridManager.class.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
    }

    private String photo(String name, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = tmp.newFile(name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    private ImageEditActivity open(int count) throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        int[] colors = {Color.RED, Color.BLUE, Color.GREEN, Color.YELLOW};
        for (int i = 0; i < count; i++) {
            paths.add(photo("p" + i + ".png", colors[i % colors.length]));
        }
        Intent intent = new Intent(context, ImageEditActivity.class).putStringArrayListExtra("EXTRA_KEY_LIST_PATHS", paths);
        ImageEditActivity activity = Robolectric.buildActivity(ImageEditActivity.class, intent).setup().get();
        waitForGrid();
        return activity;
    }

    private static void waitForGrid() throws Exception {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (GraphicItemHolder.isInitialized() && !PhotoGridManager.getInstance(RuntimeEnvironment.getApplication()).isLoading()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("the grid did not load");
    }

    private static GridContainerItem grid() {
        return (GridContainerItem) ItemManager.getInstance().gridContainer;
    }

    private static void clickMenu(ImageEditActivity activity, int titleResId) {
        ViewGroup menu = (ViewGroup) activity.findViewById(R.id.edit_menu);
        String title = activity.getString(titleResId);
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (title.contentEquals(((TextView) menu.getChildAt(i)).getText())) {
                menu.getChildAt(i).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    @Test
    public void opensThePhotosInTheLayoutForTheirCount() throws Exception {
        ImageEditActivity activity = open(3);

        assertEquals(3, grid().getMemberCount());
        View canvas = activity.findViewById(R.id.item_view);
        assertEquals(grid().getWidth(), canvas.getWidth());
        for (GroupMemberItem item : grid().getMembers()) {
            assertNotNull(item.getBitmap());
            assertFalse(item.getCellInfo().getRect().isEmpty());
        }
    }

    @Test
    public void cellMenuFlipsRotatesAndDeletesTheSelectedPhoto() throws Exception {
        ImageEditActivity activity = open(2);
        GroupMemberItem first = grid().getMembers().get(0);
        android.graphics.RectF cell = first.getCellInfo().getRect();
        ItemManager.getInstance().select(grid());
        assertTrue(grid().contains(cell.centerX(), cell.centerY()));

        activity.findViewById(R.id.btn_flip_h).performClick();
        assertTrue(first.isFlipHorizontal());
        activity.findViewById(R.id.btn_rotate).performClick();
        assertEquals(1, first.getRotate90Count());

        activity.findViewById(R.id.btn_delete).performClick();
        waitForGrid();
        assertEquals(1, grid().getMemberCount());
        assertEquals(1, GraphicItemHolder.getPhotoCount());
    }

    @Test
    public void layoutAndBorderTabsChangeTheGrid() throws Exception {
        ImageEditActivity activity = open(2);
        clickMenu(activity, R.string.grid_menu_layout);
        Fragment panel = activity.getSupportFragmentManager().findFragmentByTag(ImagecollageFragment.class.getName());
        assertNotNull(panel);
        LayoutFragment layout = (LayoutFragment) panel.getChildFragmentManager().findFragmentByTag(LayoutFragment.class.getName());
        assertNotNull(layout);

        float firstTop = grid().getMembers().get(1).getCellInfo().getRect().top;
        android.support.v7.widget.RecyclerView templates =
                (android.support.v7.widget.RecyclerView) layout.getView().findViewById(R.id.templates_recyclerView);
        templates.measure(0, 0);
        templates.layout(0, 0, 1000, 200);
        templates.getChildAt(1).performClick();
        waitForGrid();
        assertTrue(grid().getMembers().get(1).getCellInfo().getRect().top > firstTop);

        panel.getView().findViewById(R.id.grid_border).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        BorderFragment border = (BorderFragment) panel.getChildFragmentManager().findFragmentByTag(BorderFragment.class.getName());
        SeekBar slider = (SeekBar) border.getView().findViewById(R.id.border_seekbar);
        float before = grid().getMembers().get(0).getCellInfo().getRect().width();
        shadowOf(slider).getOnSeekBarChangeListener().onProgressChanged(slider, 80, true);
        assertTrue(grid().getMembers().get(0).getCellInfo().getRect().width() < before);
    }

    @Test
    public void saveHandsThePhotosToTheResultPageAndBackAsksFirst() throws Exception {
        ImageEditActivity activity = open(2);

        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        // Buttons share one click throttle; let its interval pass.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        activity.findViewById(R.id.edit_action_view).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getStringArrayListExtra("EXTRA_KEY_LIST_PATHS").size());
        assertTrue(activity.isFinishing());
    }
}
