/*
 * Holds the grid editor's shared state as one lazily created instance. It forwards layout, border
 * and background calls to whatever grid container ItemManager holds, looking it up anew on each
 * call. While no grid container is present, grid-bound getters return defaults and setters do
 * nothing. Its own fields keep the swap, change, single-edit and edit-mode flags. They also keep
 * the canvas area that applyRatio fits the canvas into, the screen's load callback, and a
 * background snapshot that backupBackground takes and applyBackground restores once.
 */
package com.jalralin.collagemaker.imageedit.base;

import android.graphics.Rect;
import android.net.Uri;

import com.jalralin.collagemaker.activity.collageMakerApplication;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicItemHolder;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicsItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.GridContainerItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.GroupMemberItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemManager;
import com.jalralin.collagemaker.photoproc.graphicsitems.PhotoGridManager;
import com.jalralin.collagemaker.photoproc.layout.CollagePointsManager;

import java.util.ArrayList;

/**
 * The grid editor's model as the presenters and panels see it: the grid's layout, border and
 * background, the photos, and the editing state (swap mode, changes). It works on the grid that
 * ItemManager holds.
 */
public final class ImageEditor {
    private static ImageEditor instance;

    /**
     * Starts at 7. This class only stores and returns the value.
     */
    private int editMode = 7;
    /**
     * Set through setBackgroundChanged. It is independent of the general changed flag, which it
     * can raise but never clears.
     */
    private boolean backgroundChanged;
    private boolean swapMode;
    private boolean changed;
    private boolean singleEdit;
    /**
     * Null until backupBackground runs, and null again after applyBackground uses it, so a second
     * cancel leaves the background alone.
     */
    private Background backup;
    /**
     * Empty until setCanvasArea is called. applyRatio refuses to work while it is empty.
     */
    private final Rect canvasArea = new Rect();
    private PhotoGridManager.LoadCallback loadCallback;

    /**
     * A snapshot of the five background properties the grid exposes, taken and restored together.
     */
    private static final class Background {
        int type;
        int color;
        int blurLevel;
        Uri uri;
        Uri blurUri;
    }

    /**
     * Lazily created under the class lock, so every caller shares the same flags, area and backup.
     */
    public static synchronized ImageEditor getInstance() {
        if (instance == null) {
            instance = new ImageEditor();
        }
        return instance;
    }

    public GridContainerItem getContainerItem() {
        // Anything other than a GridContainerItem, including null, yields null. That is the case
        // all the null checks below guard against.
        GraphicsItem item = ItemManager.getInstance().gridContainer;
        return item instanceof GridContainerItem ? (GridContainerItem) item : null;
    }

    /** The grid the blurred background is made from. */
    public GridContainerItem getBackgroundSource() {
        return getContainerItem();
    }

    /** The room the editor screen has for the canvas. */
    public Rect getCanvasArea() {
        // The same Rect object is returned each time. A caller that changes it changes the area
        // applyRatio uses.
        return canvasArea;
    }

    public void setCanvasArea(int width, int height) {
        canvasArea.set(0, 0, width, height);
    }

    /**
     * Gives the canvas the ratio (width over height) within the canvas area and lays the cells
     * out on it again; false when there is no grid or no area yet.
     */
    public boolean applyRatio(android.content.Context context, float ratio) {
        GridContainerItem grid = getContainerItem();
        // A ratio of zero or less is rejected before it can be used as a divisor.
        if (grid == null || canvasArea.isEmpty() || ratio <= 0) {
            return false;
        }
        // The canvas takes the full width first, and the height is derived from it. If that height
        // is too tall, the height is capped and the width derived instead. For a 1000x800 area:
        // ratio 2.0 gives 1000x500, while ratio 1.0 gives 1000 tall, so it becomes 800x800.
        int width = canvasArea.width();
        int height = Math.round(width / ratio);
        if (height > canvasArea.height()) {
            height = canvasArea.height();
            width = Math.round(height * ratio);
        }
        // The canvas is resized before the cells are laid out, so the layout uses the new size.
        PhotoGridManager.getInstance(context).resizeCanvas(width, height);
        grid.layoutMembers(true);
        return true;
    }

    /** The editor screen's callback for grid loads started by the panels. */
    public PhotoGridManager.LoadCallback getLoadCallback() {
        return loadCallback;
    }

    public void setLoadCallback(PhotoGridManager.LoadCallback callback) {
        this.loadCallback = callback;
    }

    // ---- photos and editing state ----

    public ArrayList<String> getImagePaths() {
        GridContainerItem grid = getContainerItem();
        // A fresh empty list is returned when there is no grid, so callers never receive null.
        return grid != null ? grid.getPaths() : new ArrayList<String>();
    }

    public boolean isSingleEdit() {
        return singleEdit;
    }

    public void setSingleEdit(boolean singleEdit) {
        this.singleEdit = singleEdit;
    }

    public GroupMemberItem getSelectedItem() {
        return GraphicItemHolder.getSelectedGroupMember();
    }

    public boolean isSameItem(GroupMemberItem item) {
        // The check is by reference, so it is also true when item is null and nothing is selected.
        return item == getSelectedItem();
    }

    public boolean isSwapMode() {
        return swapMode;
    }

    public void setSwapMode(boolean swapMode) {
        this.swapMode = swapMode;
    }

    public void setSwapHighlight(boolean highlight) {
        GroupMemberItem item = getSelectedItem();
        if (item != null) {
            item.setSwapHighlight(highlight);
        }
    }

    public boolean isChanged() {
        return changed;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
        // The flag is mirrored into GraphicItemHolder, so code that reads the change state from
        // there sees the same value.
        GraphicItemHolder.setChanged(changed);
    }

    public boolean isTemplate() {
        // Always false.
        return false;
    }

    /** Keeps the template picked, for the layout list to show it selected next time. */
    public void setLayoutIndex(int index) {
        GraphicItemHolder.setLayoutIndex(index);
        // The template id is looked up from the current photo count and the index, and is stored
        // per count. Each count therefore keeps its own last choice.
        int count = GraphicItemHolder.getPhotoCount();
        AppPreferences.setTemplateId(collageMakerApplication.getContext(), count, CollagePointsManager.getTemplateId(count, index));
    }

    public int getEditMode() {
        return editMode;
    }

    public void setEditMode(int editMode) {
        this.editMode = editMode;
    }

    // ---- border ----

    public void setBorderAndRadius(float borderSize, float cornerRadius) {
        GridContainerItem grid = getContainerItem();
        // The editor is marked changed only when a grid actually received the new border.
        if (grid != null) {
            grid.setBorderAndRadius(borderSize, cornerRadius);
            setChanged(true);
        }
    }

    public float getBorderSize() {
        GridContainerItem grid = getContainerItem();
        return grid != null ? grid.getBorderSize() : 0;
    }

    public float getCornerRadius() {
        GridContainerItem grid = getContainerItem();
        return grid != null ? grid.getCornerRadius() : 0;
    }

    // ---- background ----

    public void setBackgroundChanged(boolean backgroundChanged) {
        this.backgroundChanged = backgroundChanged;
        // Passing false clears only this flag. The general changed flag stays as it was.
        if (backgroundChanged) {
            setChanged(true);
        }
    }

    public boolean isBackgroundChanged() {
        return backgroundChanged;
    }

    public void setBackgroundColor(int color) {
        GridContainerItem grid = getContainerItem();
        if (grid != null) {
            grid.setBackgroundColor(color);
        }
    }

    public int getBackgroundColor() {
        GridContainerItem grid = getContainerItem();
        // Without a grid the colour reads as opaque white.
        return grid != null ? grid.getBackgroundColor() : 0xFFFFFFFF;
    }

    public void setBackgroundType(int type) {
        GridContainerItem grid = getContainerItem();
        if (grid != null) {
            grid.setBackgroundType(type);
        }
    }

    public int getBackgroundType() {
        GridContainerItem grid = getContainerItem();
        return grid != null ? grid.getBackgroundType() : GridContainerItem.BG_DEFAULT;
    }

    public void setBackgroundUri(Uri uri) {
        GridContainerItem grid = getContainerItem();
        if (grid != null) {
            grid.setBackgroundUri(uri);
        }
    }

    public void setBlurLevel(int level) {
        GridContainerItem grid = getContainerItem();
        if (grid != null) {
            grid.setBlurLevel(level);
            // A non-negative level also switches the background to blur. A negative level is
            // stored without changing the type.
            if (level >= 0) {
                grid.setBackgroundType(GridContainerItem.BG_BLUR);
            }
        }
    }

    public int getBlurLevel() {
        GridContainerItem grid = getContainerItem();
        // -1 is returned when there is no grid, matching the "no blur" side of the check in
        // setBlurLevel.
        return grid != null ? grid.getBlurLevel() : -1;
    }

    public void refreshBackground() {
        GridContainerItem grid = getContainerItem();
        if (grid != null) {
            grid.refreshBackground();
        }
    }

    /** Keeps the background as it is now, for applyBackground to bring back. */
    public void backupBackground() {
        GridContainerItem grid = getContainerItem();
        if (grid == null) {
            return;
        }
        // A new snapshot replaces any earlier one, so only the latest backup can be restored.
        backup = new Background();
        backup.type = grid.getBackgroundType();
        backup.color = grid.getBackgroundColor();
        backup.blurLevel = grid.getBlurLevel();
        backup.uri = grid.getBackgroundUri();
        backup.blurUri = grid.getBlurUri();
    }

    /** Brings back the background kept by backupBackground (the panel's cancel). */
    public void applyBackground() {
        GridContainerItem grid = getContainerItem();
        if (grid == null || backup == null) {
            return;
        }
        // All five fields are restored before the single refreshBackground call, so the background
        // is rebuilt once from consistent values.
        grid.setBackgroundType(backup.type);
        grid.setBackgroundColor(backup.color);
        grid.setBlurLevel(backup.blurLevel);
        grid.setBackgroundUri(backup.uri);
        grid.setBlurUri(backup.blurUri);
        grid.refreshBackground();
        backup = null;
    }

    // ---- the background panel's settings ----

    /** 1 while a colour (or pattern) is the background, 2 for a blurred photo. */
    public int getColorMode() {
        // Any type other than blur, including the default, counts as mode 1.
        return getBackgroundType() == GridContainerItem.BG_BLUR ? 2 : 1;
    }

    public int getColorValue() {
        return getBackgroundColor();
    }

    public void setBgType(int type) {
        setBackgroundType(type);
    }

    /** The user's own picture the blurred background is made from. */
    public Uri getCustomBgUri() {
        GridContainerItem grid = getContainerItem();
        return grid != null ? grid.getBlurUri() : null;
    }

    public void setCustomBgUri(Uri uri) {
        GridContainerItem grid = getContainerItem();
        if (grid != null) {
            grid.setBlurUri(uri);
        }
    }

    /** The pattern picture in use, if any. */
    public Uri getSavedUri() {
        GridContainerItem grid = getContainerItem();
        return grid != null ? grid.getBackgroundUri() : null;
    }

    public void clearCustomBg() {
        // Only the blur source picture is cleared. The pattern picture returned by getSavedUri is
        // left untouched.
        setCustomBgUri(null);
    }

    public boolean isCustomBgEmpty() {
        return getCustomBgUri() == null;
    }
}
