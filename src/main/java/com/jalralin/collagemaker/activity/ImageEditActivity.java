/*
 * Runs the collage editor on top of two shared singletons, ImageEditor and PhotoGridManager, and
 * leaves most menu and selection logic to ImageCollageMenuPresenter. onCreate checks the intent,
 * wires the clicks, builds the bottom menu for one or many photos, clears GraphicItemHolder and
 * puts off loadGrid until the preview area is laid out. The grid manager then reports back through
 * the LoadCallback methods. Canvas touches arrive through FreeItemView.ItemActionListener and go
 * to the presenter, except while a swap is pending, when the next selection first tries to
 * complete it. The presenter calls back through ImageEditView to show menus, fragments and the
 * crop screen, and a crop result reloads the grid with the new paths.
 */
package com.jalralin.collagemaker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.POTO.PhotoCollage.Editor.R;
import com.jalralin.baseutils.log.Logger;
import com.jalralin.baseutils.utils.ClickThrottle;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageTextFragment;
import com.jalralin.collagemaker.activity.fragment.stickerfragment.StickerFragment;
import com.jalralin.collagemaker.activity.fragment.stickerfragment.TattooFragment;
import com.jalralin.collagemaker.activity.fragment.utils.FragmentFactory;
import com.jalralin.collagemaker.activity.fragment.utils.FragmentVisibility;
import com.jalralin.collagemaker.activity.widget.EditMenuLayout;
import com.jalralin.collagemaker.imageedit.base.ImageEditor;
import com.jalralin.collagemaker.imageedit.collagemenu.ImageCollageMenuPresenter;
import com.jalralin.collagemaker.imageedit.view.ImageEditView;
import com.jalralin.collagemaker.model.EditMenuItem;
import com.jalralin.collagemaker.mvp.base.BasePresenter;
import com.jalralin.collagemaker.photoproc.freeitem.FreeItemView;
import com.jalralin.collagemaker.photoproc.graphicsitems.BackgroundItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicItemHolder;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicsItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.GridContainerItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.GroupMemberItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemView;
import com.jalralin.collagemaker.photoproc.graphicsitems.PhotoGridManager;
import com.jalralin.collagemaker.utils.ViewUtils;

import java.util.ArrayList;

/**
 * The grid collage editor, and the single-photo editor when one photo comes in. The photos come
 * in EXTRA_KEY_LIST_PATHS; the grid is loaded onto the canvas once the screen knows the room it
 * has, the bottom menu opens the tools, a tap on a photo opens the cell menu, and Save hands the
 * collage to ImageResultActivity, which writes it.
 */
public class ImageEditActivity extends BaseMvpActivity
        implements ImageEditView, FreeItemView.ItemActionListener, PhotoGridManager.LoadCallback, View.OnClickListener {
    private static final String TAG = "ImageEditActivity";
    /**
     * Request code for the crop screen. onActivityResult acts only on this code.
     */
    static final int REQUEST_CROP = 8;

    EditMenuLayout mEditLayoutView;
    View mSwapToastView;
    View mcollageMenu;
    boolean isHorizontalMenu = true;

    private ItemView itemView;
    private View previewLayout;
    private View loadingView;
    private View keyboardLayout;
    private View textAlignLayout;
    private ArrayList<String> filePaths;
    /**
     * The photo picked as the first half of a swap. While it is non-null, each selection change
     * first tries to finish the swap.
     */
    private GroupMemberItem swapSource;
    /**
     * The text mode handed to ImageTextFragment. It starts at 4, the same value the bottom menu's
     * text item carries, and the presenter changes it through updateTextMode.
     */
    private int textMode = 4;
    /**
     * This is a shared instance whose state outlives the activity. That is why onCreate resets the
     * swap mode and onDestroy clears the load callback.
     */
    private final ImageEditor imageEditor = ImageEditor.getInstance();

    @Override
    protected BasePresenter createPresenter() {
        return new ImageCollageMenuPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image_edit;
    }

    @Override
    protected String getTagName() {
        return TAG;
    }

    /**
     * The cast holds only while mPresenter is the object createPresenter built.
     */
    private ImageCollageMenuPresenter presenter() {
        return (ImageCollageMenuPresenter) mPresenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mIsLoadXmlError) {
            finish();
            return;
        }
        filePaths = getIntent().getStringArrayListExtra("EXTRA_KEY_LIST_PATHS");
        // With a missing or empty list there is nothing to lay out, so the screen closes before
        // any view is touched.
        if (filePaths == null || filePaths.isEmpty()) {
            Logger.info(TAG, "no photos to edit");
            finish();
            return;
        }
        itemView = (ItemView) findViewById(R.id.item_view);
        previewLayout = findViewById(R.id.preview_layout);
        loadingView = findViewById(R.id.loading_progress);
        keyboardLayout = findViewById(R.id.keyboard_layout);
        textAlignLayout = findViewById(R.id.text_align_layout);
        mSwapToastView = findViewById(R.id.swap_toast);
        mcollageMenu = findViewById(R.id.collage_menu);
        mEditLayoutView = (EditMenuLayout) findViewById(R.id.edit_menu);
        itemView.setActionListener(this);

        // All ten cell-menu buttons share one listener from the presenter.
        View.OnClickListener menuListener = presenter().createClickListener();
        for (int id : new int[]{R.id.btn_swap, R.id.btn_flip_h, R.id.btn_flip_v, R.id.btn_rotate, R.id.btn_inside,
                R.id.btn_gallery, R.id.btn_menu_crop, R.id.btn_menu_filter, R.id.btn_delete, R.id.collage_menu_mask}) {
            ViewUtils.setOnClickListener(findViewById(id), menuListener);
        }
        ViewUtils.setOnClickListener(findViewById(R.id.btn_back), this);
        ViewUtils.setOnClickListener(findViewById(R.id.edit_action_view), this);
        // Exactly one path selects the single-photo menu; any other count selects the grid menu.
        buildEditMenu(filePaths.size() == 1);

        // A grid left by an earlier editor must not be taken for this one's (onResume checks it).
        GraphicItemHolder.resetItems();
        // Set from the path count now. onSingleMode may change it once loading finishes.
        imageEditor.setSingleEdit(filePaths.size() == 1);
        imageEditor.setLoadCallback(this);
        // Clears a swap mode that an earlier editor may have left in the shared editor.
        imageEditor.setSwapMode(false);
        // The canvas size depends on the room the screen gives it, known once laid out.
        previewLayout.post(new Runnable() {
            @Override
            public void run() {
                loadGrid();
            }
        });
    }

    private void buildEditMenu(boolean single) {
        // Each row holds a menu type and its label. Types 4, 5, 6, 7, 8 and 13 appear in both
        // menus. Type 16, found only in the single-photo menu, is the row that updateFitIcon and
        // setFitSelected look for.
        int[][] items = single
                ? new int[][]{{16, R.string.grid_menu_original}, {3, R.string.grid_filter}, {4, R.string.grid_menu_background},
                {5, R.string.grid_menu_sticker}, {6, R.string.grid_menu_text}, {7, R.string.grid_menu_doodle},
                {9, R.string.grid_crop}, {8, R.string.grid_menu_frame}, {12, R.string.grid_menu_adjust}, {13, R.string.grid_menu_tattoo}}
                : new int[][]{{2, R.string.grid_menu_layout}, {1, R.string.grid_menu_ratio}, {11, R.string.grid_menu_border},
                {4, R.string.grid_menu_background}, {5, R.string.grid_menu_sticker}, {6, R.string.grid_menu_text},
                {7, R.string.grid_menu_doodle}, {10, R.string.grid_menu_gallery}, {8, R.string.grid_menu_frame}, {13, R.string.grid_menu_tattoo}};
        mEditLayoutView.removeAllViews();
        for (int[] item : items) {
            Bundle args = null;
            // Only the text item (type 6) carries arguments: the text mode 4.
            if (item[0] == 6) {
                args = new Bundle();
                args.putInt("EXTRA_KEY_EDIT_TEXT_MODE", 4);
            }
            final EditMenuItem menuItem = new EditMenuItem(item[0], item[1], args);
            TextView view = (TextView) getLayoutInflater().inflate(R.layout.item_edit_menu, mEditLayoutView, false);
            view.setText(item[1]);
            // The tag keeps the EditMenuItem so that the type-16 row can be found by scanning the
            // children later.
            view.setTag(menuItem);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter().onMenuItemClick(menuItem);
                }
            });
            mEditLayoutView.addView(view);
        }
    }

    /** Sizes the canvas square within the preview area and loads the photos onto it. */
    private void loadGrid() {
        int width = previewLayout.getWidth();
        int height = previewLayout.getHeight();
        // If the preview area isn't measured yet, a square as wide as the screen is used instead.
        if (width <= 0 || height <= 0) {
            width = getResources().getDisplayMetrics().widthPixels;
            height = width;
        }
        // The editor gets the full area, but the grid canvas is the largest square inside it.
        // Example: 1080x1500 gives a 1080x1080 canvas.
        imageEditor.setCanvasArea(width, height);
        int side = Math.min(width, height);
        PhotoGridManager manager = PhotoGridManager.getInstance(this);
        manager.resizeCanvas(side, side);
        // Points are null here. A crop result instead passes the current grid's points.
        manager.loadPhotoGrid(filePaths, null, false, this);
    }

    // ---- loading ----

    @Override
    public void onLoadTotal(int count) {
        // The spinner appears when loading starts; the count itself isn't used.
        ViewUtils.setVisible(loadingView, true);
    }

    @Override
    public void onLoadProgress(int progress) {
    }

    @Override
    public void onSingleMode(boolean single) {
        imageEditor.setSingleEdit(single);
    }

    @Override
    public void onLoadFinished() {
        ViewUtils.setVisible(loadingView, false);
        // filePaths is taken from the loaded grid, so it follows the grid's own list rather than
        // the one that was asked for.
        GridContainerItem grid = imageEditor.getContainerItem();
        if (grid != null) {
            filePaths = grid.getPaths();
        }
        requestRender();
        // This runs after every load, including reloads after a crop or a removal. The extra is
        // removed on first use, so the panel opens only once.
        openStorePack();
    }

    /**
     * A pack chosen in the store (handed on by the picker) opens on its tab: body packs (type 2)
     * in the body-sticker panel, others in the sticker panel. Once only.
     */
    private void openStorePack() {
        String pack = getIntent().getStringExtra("STORE_STICKER_NAME");
        if (pack != null) {
            getIntent().removeExtra("STORE_STICKER_NAME");
            Bundle args = new Bundle();
            args.putString("STORE_STICKER_NAME", pack);
            // A missing type counts as 1, which opens the sticker panel.
            showFragment(getIntent().getIntExtra("STORE_STICKER_TYPE", 1) == 2 ? TattooFragment.class
                    : StickerFragment.class, args, true, true);
        }
    }

    // ---- the canvas ----

    @Override
    public void requestRender() {
        // itemView is null when onCreate returned before finding the views.
        if (itemView != null) {
            itemView.requestLayout();
            itemView.invalidate();
        }
    }

    @Override
    public void onSelectionChanged(GraphicsItem downItem, GraphicsItem currentItem) {
        // While a swap is pending, a selection change is first tried as its target. The presenter
        // sees the change only when that attempt returns false.
        if (swapSource != null && finishSwap()) {
            return;
        }
        presenter().onItemUnselected(downItem, currentItem);
    }

    @Override
    public void onSelectionReleased(GraphicsItem downItem, GraphicsItem currentItem) {
        if (swapSource != null && finishSwap()) {
            return;
        }
        presenter().onItemSwitched(downItem, currentItem);
        requestRender();
    }

    @Override
    public void onDeleteItem(GraphicsItem item) {
        presenter().onItemRemove(item);
    }

    @Override
    public void onEditItem(GraphicsItem item) {
        // Only a BackgroundItem opens the text editor. Edits on any other item are ignored here.
        if (item instanceof BackgroundItem) {
            startTextEdit();
        }
    }

    @Override
    public void onDoubleTapItem(GraphicsItem item) {
        presenter().onItemDoubleTap(item);
    }

    @Override
    public void onLongPressItem(GraphicsItem item) {
        presenter().onItemSelected(item);
    }

    @Override
    public void onDeselectItem(GraphicsItem item) {
        presenter().onItemUnselected(item, null);
        requestRender();
    }

    @Override
    public void onCanvasTap() {
        presenter().hideCollageMenu();
    }

    @Override
    public void onMirrorItem(GraphicsItem item) {
        presenter().toggleItemFlip(item);
    }

    @Override
    public void onTextResized(BackgroundItem item) {
        requestRender();
    }

    /** Swaps the photo picked for swapping with the one now selected; false when none is. */
    private boolean finishSwap() {
        GridContainerItem grid = imageEditor.getContainerItem();
        GroupMemberItem target = imageEditor.getSelectedItem();
        // With no grid, no selected photo, or the swap source itself selected, the swap stays
        // pending and the caller goes on to the presenter.
        if (grid == null || target == null || target == swapSource) {
            return false;
        }
        // The source's highlight is turned off before the members move; then the swap state, the
        // toast and the selection are all cleared.
        swapSource.setSwapHighlight(false);
        grid.swapMembers(swapSource, target);
        swapSource = null;
        imageEditor.setSwapMode(false);
        imageEditor.setChanged(true);
        ViewUtils.setVisible(mSwapToastView, false);
        GraphicItemHolder.clearSelection();
        requestRender();
        return true;
    }

    // ---- ImageEditView ----

    @Override
    public void dismissCollageMenu(boolean animate) {
        ViewUtils.setVisible(mcollageMenu, false);
    }

    @Override
    public void showCollageMenu(boolean animate) {
        ViewUtils.setVisible(mcollageMenu, true);
        // The menu's first child is handed to ScrollMenuRunnable by post, so it runs after the
        // menu has been laid out.
        if (mcollageMenu instanceof ViewGroup) {
            mcollageMenu.post(new ScrollMenuRunnable(this, (ViewGroup) ((ViewGroup) mcollageMenu).getChildAt(0)));
        }
    }

    void onMenuSlideIn() {
        Logger.debug(TAG, "collage menu slides in");
    }

    @Override
    public void dismissTextEdit() {
        ViewUtils.setVisible(keyboardLayout, false);
        ViewUtils.setVisible(textAlignLayout, false);
    }

    @Override
    public void startTextEdit() {
        Bundle args = new Bundle();
        args.putInt("EXTRA_KEY_EDIT_TEXT_MODE", textMode);
        showFragment(ImageTextFragment.class, args, false, true);
    }

    @Override
    public void updateTextMode(int mode) {
        textMode = mode;
    }

    @Override
    public void onTextEditCancelled() {
        removeFragment(ImageTextFragment.class);
    }

    @Override
    public boolean isFragmentShown(Class<?> clazz) {
        return FragmentVisibility.isFragmentVisible(this, clazz);
    }

    /**
     * This gives the same answer as isFragmentShown: a fragment that is present but hidden counts
     * as absent.
     */
    @Override
    public boolean hasFragment(Class<?> clazz) {
        return isFragmentShown(clazz);
    }

    @Override
    public void removeFragment(Class<?> clazz) {
        // A null class pops the top of the back stack, if there is one.
        if (clazz == null) {
            if (FragmentFactory.getBackStackCount(this) > 0) {
                FragmentFactory.popBackStack2(this);
            }
        } else {
            FragmentFactory.removeFragment(this, clazz);
        }
    }

    @Override
    public void showFragment(Class<?> clazz, Bundle args, boolean fullscreen, boolean animate) {
        FragmentFactory.showFragment(this, clazz, args, fullscreen, animate);
    }

    /** Crops the selected photo on the crop screen, which hands back the crop. */
    @Override
    public void startCrop() {
        GroupMemberItem item = imageEditor.getSelectedItem();
        // With no selected photo, or one with an empty path, no crop starts.
        if (item == null || TextUtils.isEmpty(item.getPath())) {
            return;
        }
        Intent intent = new Intent(this, ImageCropActivity.class);
        intent.putExtra("ORG_FILE_PATH", item.getPath());
        // The whole list goes along so that the crop screen can return it with this photo's entry
        // replaced.
        intent.putStringArrayListExtra("EXTRA_KEY_LIST_PATHS", imageEditor.getImagePaths());
        startActivityForResult(intent, REQUEST_CROP);
    }

    @Override
    public void startSwap(GroupMemberItem item) {
        // A null item clears the pending swap but leaves the toast as it is.
        swapSource = item;
        if (item != null) {
            ViewUtils.setVisible(mSwapToastView, true);
            // Each call posts another runnable 3000 ms later; earlier posts are not removed.
            mSwapToastView.postDelayed(new HideSwapToastRunnable(this), 3000);
        }
    }

    @Override
    public void updateInsideMode(int mode) {
        // The mode is ignored; the call only marks the collage as changed.
        imageEditor.setChanged(true);
    }

    @Override
    public void updateFitIcon(int mode) {
        for (int i = 0; i < mEditLayoutView.getChildCount(); i++) {
            View child = mEditLayoutView.getChildAt(i);
            // Mode 7 shows the "original" label on the type-16 row; any other mode shows "fit".
            if (child.getTag() instanceof EditMenuItem && ((EditMenuItem) child.getTag()).getType() == 16) {
                ((TextView) child).setText(mode == 7 ? R.string.grid_menu_original : R.string.grid_menu_fit);
            }
        }
    }

    @Override
    public void setFitSelected(boolean selected) {
        for (int i = 0; i < mEditLayoutView.getChildCount(); i++) {
            View child = mEditLayoutView.getChildAt(i);
            if (child.getTag() instanceof EditMenuItem && ((EditMenuItem) child.getTag()).getType() == 16) {
                // Passes the fit row's index, or -1 when it is not selected, posted so that it
                // runs after layout.
                mEditLayoutView.post(new EditLayoutRunnable(this, selected ? i : -1));
            }
        }
    }

    @Override
    public void onMenuClicked() {
        dismissCollageMenu(false);
    }

    @Override
    public void onImageDeleted() {
        dismissCollageMenu(false);
        requestRender();
    }

    @Override
    public void onImagesRemoved(ArrayList<String> paths) {
        // filePaths is updated before the reload, so a save during loading still sees the
        // remaining photos; save itself is blocked until loading ends.
        filePaths = paths;
        PhotoGridManager.getInstance(this).loadPhotoGrid(paths, null, false, this);
    }

    @Override
    public void onNoImagesLeft() {
        // With no photos left, the editor goes straight back to the picker and skips the leave
        // prompt.
        exitManager.exit(this, true);
    }

    // ---- screen ----

    @Override
    protected void onResume() {
        super.onResume();
        // onCreate resets the holder, so the first resume, which comes before any grid has loaded,
        // skips this check.
        if (GraphicItemHolder.isInitialized()) {
            presenter().checkSelectedImages();
        }
    }

    @Override
    public void onClick(View v) {
        // Back and Save share one throttle key, so a quick second tap on either is dropped.
        if (!ClickThrottle.isAllowed("sclick:button-click")) {
            return;
        }
        int id = v.getId();
        if (id == R.id.btn_back) {
            exitManager.exit(this, false);
        } else if (id == R.id.edit_action_view) {
            save();
        }
    }

    /** Hands the collage to the result page, which writes it. */
    private void save() {
        // Nothing is saved while the grid is invalid or a load is still running.
        if (!GraphicItemHolder.isGridContainerItemValid() || PhotoGridManager.getInstance(this).isLoading()) {
            return;
        }
        GraphicItemHolder.unselectAll();
        dismissCollageMenu(false);
        // Every open tool panel is popped right away, before the paths are read and the editor
        // finishes.
        while (FragmentFactory.getBackStackCount(this) > 0) {
            getSupportFragmentManager().popBackStackImmediate();
        }
        Intent intent = new Intent(this, ImageResultActivity.class);
        intent.putStringArrayListExtra("EXTRA_KEY_LIST_PATHS", imageEditor.getImagePaths());
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back first closes the cell menu, then pops a tool panel, and asks to leave only when
        // neither is open.
        if (ViewUtils.isVisible(mcollageMenu)) {
            dismissCollageMenu(true);
        } else if (FragmentFactory.getBackStackCount(this) == 0) {
            exitManager.exit(this, false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled crop, or any other request, leaves the grid as it is.
        if (requestCode == REQUEST_CROP && resultCode == RESULT_OK && data != null) {
            ArrayList<String> paths = data.getStringArrayListExtra("EXTRA_KEY_LIST_PATHS");
            if (paths != null && !paths.isEmpty()) {
                filePaths = paths;
                // Passing the current points lets the reloaded grid keep its present cell shapes.
                PhotoGridManager.getInstance(this).loadPhotoGrid(paths, currentPoints(), false, this);
            }
        }
    }

    private android.graphics.PointF[][] currentPoints() {
        GridContainerItem grid = imageEditor.getContainerItem();
        return grid != null ? grid.getPoints() : null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The callback is cleared only while it is still this activity, because a newer editor may
        // already have set its own.
        if (imageEditor.getLoadCallback() == this) {
            imageEditor.setLoadCallback(null);
        }
    }
}
