package com.jalralin.collagemaker.photoproc.graphicsitems;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the items of the editor canvas in drawing order (the grid first), the selection, and the
 * text and sticker items among them.
 */
public class ItemManager {
    private static ItemManager instance;

    public final List<GraphicsItem> items = new ArrayList<>();
    /** The same list as items: everything that is drawn, and saved, in order. */
    public final List<GraphicsItem> graphicItems = items;
    public final List<BackgroundItem> textItems = new ArrayList<>();
    public final List<GraphicsItem> emojiItems = new ArrayList<>();
    public int selectedIndex = -1;
    public GraphicsItem gridContainer;

    public static synchronized ItemManager getInstance() {
        if (instance == null) {
            instance = new ItemManager();
        }
        return instance;
    }

    public void setGridContainer(GridContainerItem item) {
        if (gridContainer != null) {
            items.remove(gridContainer);
        }
        gridContainer = item;
        if (item != null) {
            items.add(0, item);
        }
        selectedIndex = -1;
    }

    /** Drops every item but the grid container, and the selection. */
    public void reset() {
        deselect();
        items.clear();
        if (gridContainer != null) {
            items.add(gridContainer);
        }
        commit();
    }

    public void addItem(GraphicsItem item) {
        items.add(item);
        commit();
    }

    public void removeItem(GraphicsItem item) {
        GraphicsItem selected = getSelectedItem();
        items.remove(item);
        if (item == gridContainer) {
            gridContainer = null;
        }
        selectedIndex = selected != null && selected != item ? items.indexOf(selected) : -1;
        commit();
    }

    /** Brings the text and sticker lists in line with the items after an edit. */
    public void commit() {
        textItems.clear();
        emojiItems.clear();
        for (GraphicsItem item : items) {
            if (item instanceof BackgroundItem) {
                textItems.add((BackgroundItem) item);
            } else if (item instanceof StickerGraphicsItem) {
                emojiItems.add(item);
            }
        }
    }

    public GraphicsItem getSelectedItem() {
        if (selectedIndex >= 0 && selectedIndex < items.size()) {
            return items.get(selectedIndex);
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public <T extends GraphicsItem> T getCurrentItem() {
        return (T) getSelectedItem();
    }

    public BackgroundItem getSelectedTextItem() {
        GraphicsItem item = getSelectedItem();
        return item instanceof BackgroundItem ? (BackgroundItem) item : null;
    }

    /** The item a drag works on: the selected cell of the grid, else the selected item. */
    public GraphicsItem getActiveItem() {
        GraphicsItem item = getSelectedItem();
        if (item instanceof GridContainerItem) {
            return ((GridContainerItem) item).getSelectedMember();
        }
        return item;
    }

    public void select(GraphicsItem item) {
        deselect();
        int index = items.indexOf(item);
        if (index >= 0) {
            selectedIndex = index;
            item.setSelected(true);
        }
    }

    /** Moves the item to the top of the drawing order; the grid stays at the bottom. */
    public void bringToTop(GraphicsItem item) {
        GraphicsItem selected = getSelectedItem();
        if (item == null || item == gridContainer || !items.remove(item)) {
            return;
        }
        items.add(item);
        selectedIndex = selected != null ? items.indexOf(selected) : -1;
    }

    public void deselect() {
        GraphicsItem item = getSelectedItem();
        if (item != null) {
            item.setSelected(false);
        }
        if (gridContainer instanceof GridContainerItem) {
            ((GridContainerItem) gridContainer).setSelectedIndex(-1);
        }
        selectedIndex = -1;
    }
}
