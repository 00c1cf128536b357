/*
 * The shared base for gallery grid adapters. It holds the browsed bucket's GalleryImage list and a
 * separate list of selected copies that carry per-item select counts. The constructor sizes square
 * cells from the screen's shorter side. Phones use 4 columns; tablets in landscape use 6, measured
 * across the full width. setData replaces the items and clears the selection. Selection lookups
 * match items by GalleryImage.indexOf, so they depend on that class's equality. Subclasses supply
 * getView, and the BrowseCallback provides the image loader and receives item taps.
 */
package com.jalralin.collagemaker.activity.gallery.adapter;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalralin.baseutils.log.Logger;
import com.jalralin.collagemaker.activity.gallery.util.GalleryLayoutUtils;
import com.jalralin.collagemaker.activity.widget.RippleImageView;
import com.jalralin.collagemaker.appdata.GalleryImage;
import com.jalralin.collagemaker.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class GalleryBaseAdapter extends BaseAdapter {
    /**
     * Child views of one grid cell, stored in the cell's tag by subclasses.
     */
    public static final class GalleryItemHolder {
        public RippleImageView image;
        public TextView countView;
        public ImageView reduceView;
        public ProgressBar progressBar;
    }

    protected BrowseCallback listener;
    protected int itemWidth;
    protected int itemHeight;
    /**
     * Holds the gallery thumbnail size from GalleryLayoutUtils, not a margin computed here.
     */
    protected int itemMargin;
    protected AbsListView.LayoutParams layoutParams;

    protected final Context context;
    protected List<GalleryImage> items;
    /**
     * Copies of selected items, each with its own select count; an entry stays here until
     * removeSelectedItem sees its count at zero.
     */
    protected List<GalleryImage> selectedItems = new ArrayList<GalleryImage>();
    protected String bucketPath;
    /**
     * A mode value that subclasses read as bit flags, for example the browse adapter checks bit
     * value 4.
     */
    protected int selectMode = 6;
    private int columnCount = 4; // When orientation is land,
    // colum will be
    // column0*1.5.

    public GalleryBaseAdapter(Context context, BrowseCallback listener) {
        this.context = context;
        this.listener = listener;
        final int screenWidth = ScreenUtils.getScreenWidth(context);
        final int screenHeight = ScreenUtils.getScreenHeight(context);
        // Uses the shorter side, so portrait and landscape phones get the same cell width.
        int width = Math.min(screenWidth, screenHeight);
        Logger.log("GalleryBaseAdapter", "width = " + width);
        int padding = ScreenUtils.dp2px(context, 1.5f);
        // Three gaps between four cells, e.g. width 1080 and padding 4 give (1080 - 12) / 4 = 267
        // pixels.
        itemWidth = (width - padding * 3) / 4;
        columnCount = 4;

        // Only tablets held wider than tall switch to six columns over the full screen width,
        // still subtracting just three gaps.
        if (ScreenUtils.isTablet(context)) { // Six columns in landscape.
            if (screenWidth > screenHeight) {
                itemWidth = (screenWidth - padding * 3) / 6;
                columnCount = 6;
            }
        }

        itemHeight = itemWidth;
        itemMargin = GalleryLayoutUtils.getThumbnailSize(context);
        // One LayoutParams instance is shared by every cell the subclass creates.
        layoutParams = new AbsListView.LayoutParams(itemWidth, itemHeight);
    }

    protected final ImageLoader2 getImageLoader() {
        // Returns null when no callback was given.
        return listener != null ? listener.getImageLoader() : null;
    }

    public final int getColumnCount() {
        return columnCount;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public final void setSelectMode(int mode) {
        selectMode = mode; 
        notifyDataSetChanged();
    }

    public final int getSelectMode() {
        return selectMode;
    }

    public final void setData(String bucketPath, List<GalleryImage> items) {
        // Selection is cleared before the new list arrives, so counts from the previous bucket
        // never match the new items.
        clearSelected();
        this.items = items;
        this.bucketPath = bucketPath;
        notifyDataSetChanged();
    }

    public final void clearSelected() {
        if (selectedItems != null && selectedItems.size() > 0) {
            selectedItems.clear();
        }
    }

    /**
     * Get none selected item at index.
     */
    public final GalleryImage getItemAt(int position) {
        if (items == null || items.size() == 0 || position < 0 || position >= items.size()) {
            return null;
        }
        return items.get(position);
    }

    /**
     * Increase selected item select count. position: the index of items.
     *
     * @return the select count after Increase selected
     */
    public final int increaseSelectCount(int position) {
        // getSelectedItem finds an existing copy by equality; a first selection adds a copy of the
        // item, so counts live only in selectedItems. E.g. tapping the same photo twice returns 1
        // then 2.
        int selectCount = 0;
        if (selectedItems != null) {
            // Find the same selected item.
            GalleryImage newSelectedItem = getSelectedItem(position);
            if (newSelectedItem == null) {
                newSelectedItem = new GalleryImage(items.get(position)); // If
                // not
                // exist,
                // add
                // it.
                selectedItems.add(newSelectedItem);
            }
            newSelectedItem.setSelectCount(newSelectedItem.getSelectCount() + 1);
            selectCount = newSelectedItem.getSelectCount();
        }
        return selectCount;
    }

    /**
     * Set the selected items.
     */
    public final void setSelectedItems(List<GalleryImage> selectedItems) {
        // The contents are replaced rather than the list reference, so selectedItems stays
        // non-null; a null argument is ignored.
        if (selectedItems != null) {
            this.selectedItems.clear();
            this.selectedItems.addAll(selectedItems);
        }
    }

    /**
     * Get all medias items.
     */
    public final List<GalleryImage> getItems() {
        return items;
    }

    /**
     * Get selected item at position.
     *
     * @return the selected item or null.
     */
    public final GalleryImage getSelectedItem(int position) {
        GalleryImage selectedItem = null;
        if (items != null && position >= 0 && position < items.size()) {
            GalleryImage item = items.get(position);
            // Matching relies on GalleryImage equality between an item and its selected copy.
            int selectedIndex = selectedItems.indexOf(item);
            if (selectedIndex >= 0) {
                selectedItem = selectedItems.get(selectedIndex);
            }
        }
        return selectedItem;
    }

    /**
     * If selected count is greater than 0, the item is selected, otherwise not.
     */
    public final boolean isSelected(int position) {
        GalleryImage item = getSelectedItem(position);
        return item != null && item.getSelectCount() > 0;
    }

    /**
     * Get all selected items.
     */
    public final List<GalleryImage> getSelectedItems() {
        // A copy is returned so callers cannot change the adapter's list directly.
        return new ArrayList<GalleryImage>(selectedItems);
    }

    /**
     * Remove selected item from the selected items list.
     */
    public final void removeSelectedItem(GalleryImage item) {
        // The item is removed only once its count has already been brought down to 0, so the
        // caller must decrement before calling.
        if (selectedItems.contains(item)) {
            if (item.getSelectCount() == 0) {
                selectedItems.remove(item);
            }
        }
    }

    /**
     * Find index in items for a media.
     */
    public final int indexOfPath(String path) {
        // A probe with select count 0 is built from the path, and lookup relies on GalleryImage
        // equality matching it against a stored item.
        GalleryImage item = new GalleryImage(path, 0);
        return items != null ? items.indexOf(item) : -1;
    }

    /**
     * Get current browsed folder name. If not set it by setData, return
     * null.
     */
    public final String getBucketPath() {
        return bucketPath;
    }

    /**
     * Supplies the image loader used by getImageLoader and receives taps on a cell's reduce
     * button.
     */
    public interface BrowseCallback {
        ImageLoader2 getImageLoader();
        void onItemSelected(String bucketPath, int position);
    }

}
