package com.jalralin.collagemaker.photoproc.glitems;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the items of the batch pages: for page i, the photo item and the background item at
 * index i.
 */
public final class GlItemManager2 {
    private static GlItemManager2 sInstance;
    private final List<ImageItem> imageItems = new ArrayList<>();
    private final List<GlItem> glItems = new ArrayList<>();
    private boolean changed;

    private GlItemManager2() {
    }

    public static synchronized GlItemManager2 getInstance() {
        if (sInstance == null) {
            sInstance = new GlItemManager2();
        }
        return sInstance;
    }

    /**
     * Type 2 makes a photo item and type 4 a background item; both are added at the end.
     */
    public BaseGlItem createItem(int type) {
        switch (type) {
            case 2:
                ImageItem imageItem = new ImageItem();
                imageItems.add(imageItem);
                return imageItem;
            case 4:
                GlItem glItem = new GlItem();
                glItems.add(glItem);
                return glItem;
            default:
                return null;
        }
    }

    /**
     * The background items, one a page.
     */
    public List<GlItem> getItems() {
        return glItems;
    }

    public List<ImageItem> getImageItems() {
        return imageItems;
    }

    public GlItem getItem(int index) {
        return getGlItem(index);
    }

    public GlItem getGlItem(int index) {
        return index >= 0 && index < glItems.size() ? glItems.get(index) : null;
    }

    public ImageItem getImageItem(int index) {
        return index >= 0 && index < imageItems.size() ? imageItems.get(index) : null;
    }

    /**
     * Removes the page at index; returns false when there is none.
     */
    public boolean removeItem(int index) {
        if (index < 0 || index >= imageItems.size()) {
            return false;
        }
        imageItems.remove(index);
        if (index < glItems.size()) {
            glItems.remove(index).refreshBackground();
        }
        changed = true;
        return true;
    }

    public boolean isChanged() {
        return changed;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    /**
     * Drops the pages but keeps the batch settings.
     */
    public void clear() {
        for (GlItem item : glItems) {
            item.refreshBackground();
        }
        imageItems.clear();
        glItems.clear();
        changed = false;
    }

    /**
     * Drops the pages and puts the batch settings back to their defaults.
     */
    public void release() {
        clear();
        GlItemManager.resetState();
    }
}
