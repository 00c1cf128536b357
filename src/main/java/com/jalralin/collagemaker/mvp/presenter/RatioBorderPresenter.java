/*
 * Turns the free editor's menu clicks and touch events into changes on the ItemManager singleton,
 * the activity's FreeItemData list and FreeBackgroundState, then asks ImageFreeActivity to redraw
 * or reload. Deleting a photo keeps three lists in step: the canvas items, the activity's items
 * and the stored paths. Adding photos extends the activity's list and hands only the new entries
 * to refreshItems. Ratio changes are always stored, but the editor is reloaded only when the
 * activity already has an item manager.
 */
package com.jalralin.collagemaker.mvp.presenter;

import android.view.View;

import com.POTO.PhotoCollage.Editor.R;
import com.jalralin.collagemaker.activity.ImageFreeActivity;
import com.jalralin.collagemaker.activity.fragment.freefragment.FreeFilterFragment;
import com.jalralin.collagemaker.mvp.base.BasePresenter;
import com.jalralin.collagemaker.photoproc.freeitem.FreeBackgroundState;
import com.jalralin.collagemaker.photoproc.freeitem.FreeImageItem;
import com.jalralin.collagemaker.photoproc.freeitem.FreeItemData;
import com.jalralin.collagemaker.photoproc.freeitem.ImageItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.BackgroundItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicsItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemManager;

import java.util.ArrayList;

/**
 * The free editor's presenter: the floating item menu (crop, filter, flips), what taps on items
 * do, adding and deleting photos, and the canvas ratio.
 */
public class RatioBorderPresenter extends BasePresenter {
    private final ImageFreeActivity activity;
    private boolean fromResultPage;

    /**
     * The selection is read at click time. The flip buttons do nothing unless it is an ImageItem,
     * and any id other than the four known ones closes the menu with hideMenu(true).
     */
    private final View.OnClickListener menuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            GraphicsItem item = ItemManager.getInstance().getSelectedItem();
            int id = v.getId();
            if (id == R.id.fl_ware_crop) {
                activity.hideMenu(false);
                activity.openCrop();
            } else if (id == R.id.fl_ware_filter) {
                activity.hideMenu(false);
                activity.showFragment(FreeFilterFragment.class, null, true, true);
            } else if (id == R.id.fl_ware_flip_h) {
                if (item instanceof ImageItem) {
                    ImageItem imageItem = (ImageItem) item;
                    imageItem.setFlippedHorizontal(!imageItem.isFlippedHorizontal());
                    activity.invalidateItemView();
                }
            } else if (id == R.id.fl_ware_flip_v) {
                if (item instanceof ImageItem) {
                    ImageItem imageItem = (ImageItem) item;
                    imageItem.setFlippedVertical(!imageItem.isFlippedVertical());
                    activity.invalidateItemView();
                }
            } else {
                activity.hideMenu(true);
            }
        }
    };

    public RatioBorderPresenter(ImageFreeActivity activity) {
        this.activity = activity;
    }

    public View.OnClickListener getMenuClickListener() {
        return menuClickListener;
    }

    /**
     * Only stored and read back here; nothing in this class acts on it.
     */
    public void setFromResultPage(boolean fromResultPage) {
        this.fromResultPage = fromResultPage;
    }

    public boolean isFromResultPage() {
        return fromResultPage;
    }

    /**
     * Photos picked to join the canvas; paths already on it are skipped.
     */
    public void addImages(ArrayList<String> paths) {
        // With no list yet on the activity, the picked paths are not added.
        ArrayList<FreeItemData> items = activity.getItems();
        if (items == null) {
            return;
        }
        ArrayList<FreeItemData> added = new ArrayList<>();
        // Each path is checked by a linear scan. New entries join items before the next path is
        // checked, so a path repeated within paths is added once: [a, a] on an empty canvas adds a
        // single item.
        for (String path : paths) {
            boolean present = false;
            for (FreeItemData d : items) {
                if (d.getPath().equals(path)) {
                    present = true;
                    break;
                }
            }
            if (!present) {
                FreeItemData d = new FreeItemData(path);
                items.add(d);
                added.add(d);
            }
        }
        // refreshItems gets only the new entries, and is not called when every path was already
        // present.
        if (!added.isEmpty()) {
            activity.refreshItems(added);
        }
    }

    public void onEditorReady() {
        activity.setEditToolClickable(true);
    }

    /**
     * A press on empty canvas closes the item menu.
     */
    public void onTouchDownItem(GraphicsItem previousItem, GraphicsItem currentItem) {
        if (currentItem == null) {
            activity.hideMenu(false);
        }
    }

    /**
     * A photo leaves the canvas and the collage; the editor goes back to the picker after the
     * last one. Texts and stickers are only taken off the canvas.
     */
    public void onDeleteItem(GraphicsItem item) {
        if (item == null) {
            return;
        }
        activity.hideMenu(false);
        ItemManager manager = ItemManager.getInstance();
        // Removed straight from the public list, and selectedIndex is set to -1 by hand so no
        // index from before the removal stays selected.
        manager.items.remove(item);
        manager.selectedIndex = -1;
        if (item instanceof FreeImageItem) {
            FreeItemData data = ((FreeImageItem) item).getItemData();
            ArrayList<FreeItemData> items = activity.getItems();
            if (items != null) {
                items.remove(data);
            }
            FreeBackgroundState state = FreeBackgroundState.getInstance();
            ArrayList<String> paths = state.getPaths();
            if (paths != null) {
                paths.remove(data.getPath());
            }
            // The count follows the activity's list, or 0 when it is null. With no photo left,
            // onAllImagesDeleted runs; otherwise the editor reloads from the remaining paths in
            // list order.
            state.setItemCount(items == null ? 0 : items.size());
            if (items == null || items.isEmpty()) {
                activity.onAllImagesDeleted();
            } else {
                ArrayList<String> left = new ArrayList<>();
                for (FreeItemData d : items) {
                    left.add(d.getPath());
                }
                activity.reloadImages(left);
            }
        } else {
            // Texts and stickers only need a redraw.
            activity.invalidateItemView();
        }
    }

    public void onMirrorItem(GraphicsItem item) {
        // Photos flip through their own horizontal flag and other items through the generic
        // flipped flag; a null item only triggers the redraw.
        if (item instanceof ImageItem) {
            ImageItem imageItem = (ImageItem) item;
            imageItem.setFlippedHorizontal(!imageItem.isFlippedHorizontal());
        } else if (item != null) {
            item.setFlipped(!item.isFlipped());
        }
        activity.invalidateItemView();
    }

    /**
     * A double tap on a text opens its editor.
     */
    public void onDoubleTapItem(GraphicsItem item) {
        // Only a BackgroundItem reacts; other items ignore the double tap.
        if (item instanceof BackgroundItem) {
            activity.showTextEditor();
        }
    }

    /**
     * A tap that selects a photo opens its menu; any other selection closes it.
     */
    public void onSingleTapItem(GraphicsItem previousItem, GraphicsItem currentItem) {
        // A null selection also lands here and closes the menu.
        if (currentItem instanceof FreeImageItem) {
            activity.showFreeMenu();
        } else {
            activity.hideMenu(false);
        }
    }

    /**
     * A quick tap on the photo already selected opens its menu too; on a text, its editor.
     */
    public void onLongPressItem(GraphicsItem item) {
        if (item instanceof FreeImageItem) {
            activity.showFreeMenu();
        } else if (item instanceof BackgroundItem) {
            activity.showTextEditor();
        }
    }

    /**
     * Width divided by height of the canvas; 0 fills the editor.
     */
    public void setRatio(float ratio) {
        // Stored first, so the value is kept even when there is no item manager yet and no reload
        // happens.
        FreeBackgroundState.getInstance().setRatio(ratio);
        if (activity.getItemManager() != null) {
            activity.reloadEditor();
        }
    }
}
