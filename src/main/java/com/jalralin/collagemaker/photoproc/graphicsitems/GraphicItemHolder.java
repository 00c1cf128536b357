/*
 * Answers questions about the items of the ItemManager singleton and makes small edits to them,
 * all through static methods. Grid questions go through grid() and members(). These return null or
 * an empty list when there is no grid container, so most answers fall back to false, zero or null
 * instead of throwing. Static fields keep session state beside the items. resetItems restores the
 * layout index and frame id. Only their setters, and resetSaveState, touch the changed, dirty and
 * save-failed flags. The has… methods scan the grid members or the manager's text items to report
 * the features the current picture uses.
 */
package com.jalralin.collagemaker.photoproc.graphicsitems;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.RectF;
import android.text.TextUtils;

import com.jalralin.collagemaker.activity.collageMakerApplication;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.photoproc.filter.FilterProperties;
import com.jalralin.collagemaker.photoproc.freeitem.FreeImageItem;
import com.jalralin.collagemaker.photoproc.layout.CollagePointsManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Static questions and edits on the items of ItemManager: what kind an item is, what the grid
 * holds, the selection, and the features a saved picture uses.
 */
public final class GraphicItemHolder {
    /**
     * Shared by getLayoutIndex, getPositionType and getTemplateId. resetItems sets it back to 0.
     */
    private static int layoutIndex;
    /**
     * -1 means no frame: hasFrame is true only for 0 or above, and resetItems restores -1.
     */
    private static int frameId = -1;
    private static boolean changed;
    private static boolean gridItemDirty;
    /**
     * Set only by setSaveFailed and cleared by resetSaveState. resetItems leaves this flag,
     * changed and gridItemDirty as they are.
     */
    private static boolean saveFailed;

    private GraphicItemHolder() {
    }

    private static ItemManager manager() {
        return ItemManager.getInstance();
    }

    private static GridContainerItem grid() {
        // Null both when the manager has no grid container and when that slot holds some other
        // item type. isFreeMode depends on this null.
        GraphicsItem item = manager().gridContainer;
        return item instanceof GridContainerItem ? (GridContainerItem) item : null;
    }

    private static List<GroupMemberItem> members() {
        GridContainerItem grid = grid();
        // With no grid this returns a new empty list, so the loops below run zero times and return
        // false. Adding to that list reaches nothing.
        return grid != null ? grid.getMembers() : new ArrayList<GroupMemberItem>();
    }

    private static boolean anyItem(Class<?> type) {
        for (GraphicsItem item : manager().items) {
            // isInstance also matches subclasses, so anyItem(PhotoItem.class) counts any subtype
            // of PhotoItem.
            if (type.isInstance(item)) {
                return true;
            }
        }
        return false;
    }

    // ---- kinds of item ----

    public static boolean isTextItem(GraphicsItem item) {
        return item instanceof BackgroundItem;
    }

    public static boolean isStickerItem(GraphicsItem item) {
        return item instanceof StickerGraphicsItem;
    }

    public static boolean isPhotoItem(GraphicsItem item) {
        return item instanceof PhotoItem;
    }

    /** A photo cell of the grid, or the grid while one of its cells is selected. */
    public static boolean isGridImageItem(GraphicsItem item) {
        // The grid container itself counts as a grid image only while one of its cells is
        // selected. An unselected grid gives false.
        return item instanceof GroupMemberItem
                || (item instanceof GridContainerItem && ((GridContainerItem) item).isMemberSelected());
    }

    public static boolean isGridContainer(GraphicsItem item) {
        return item instanceof GridContainerItem;
    }

    /** The background layer: it is shown but never kept selected. */
    public static boolean isEditableItem(GraphicsItem item) {
        return item instanceof BackgroundGraphicsItem;
    }

    /** Items whose text can be edited (they get the edit handle). */
    public static boolean isEditable(GraphicsItem item) {
        return item instanceof BackgroundItem;
    }

    public static boolean isFreeItem(GraphicsItem item) {
        return item instanceof FreeImageItem;
    }

    public static boolean isLayerItem(GraphicsItem item) {
        return item instanceof LayerItem;
    }

    public static boolean isHidden(GraphicsItem item) {
        return item == null || !item.isVisible();
    }

    public static boolean canRemove(GraphicsItem item) {
        return item instanceof BackgroundItem || item instanceof StickerGraphicsItem
                || item instanceof PhotoItem || item instanceof FreeImageItem;
    }

    public static boolean hasDeleteHandle(GraphicsItem item) {
        return canRemove(item);
    }

    public static boolean hasMirrorHandle(GraphicsItem item) {
        return item instanceof StickerGraphicsItem || item instanceof PhotoItem;
    }

    public static boolean hasRotateHandle(GraphicsItem item) {
        return canRemove(item);
    }

    /** Selected items without handles (the grid draws its own cell frame) get a plain border. */
    public static boolean shouldDrawBorder(GraphicsItem item) {
        // hasDeleteHandle equals canRemove, so a selected text, sticker, photo or free item never
        // gets the plain border and shows handles instead.
        return item != null && item.selected && !(item instanceof GridContainerItem) && !hasDeleteHandle(item);
    }

    /** Handles go above the item for text that only moves up and down. */
    public static boolean useTopHandles(GraphicsItem item) {
        // True only for text whose snap mode is on, since isVerticalOnly mirrors isSnapEnabled.
        return item instanceof BackgroundItem && ((BackgroundItem) item).isVerticalOnly();
    }

    public static boolean isValidItem(BackgroundItem item) {
        // Checks membership in the manager's list, which is a linear scan of items.
        return item != null && manager().items.contains(item);
    }

    public static boolean isSelected(BackgroundItem item) {
        return item != null && item.selected;
    }

    public static boolean isValidGridItem(GridContainerItem item) {
        return item != null;
    }

    public static boolean hasSelectedMember(GridContainerItem item) {
        return item != null && item.isMemberSelected();
    }

    public static boolean isValidGroupMember(GroupMemberItem item) {
        return item != null && item.getBitmap() != null;
    }

    public static boolean hasCustomRatio(GroupMemberItem item) {
        return isValidGroupMember(item);
    }

    /** True when the text item holds more than blanks. */
    public static boolean hasContent(Context context, BackgroundItem item) {
        // Trimming first makes "   " count as empty, while " a " counts as content.
        return item != null && item.getText() != null && !TextUtils.isEmpty(item.getText().trim());
    }

    // ---- items ----

    public static <T extends GraphicsItem> T getCurrentItem() {
        return manager().getCurrentItem();
    }

    public static BackgroundItem getSelectedTextItem() {
        return manager().getSelectedTextItem();
    }

    public static BackgroundItem getBackgroundItem() {
        return getSelectedTextItem();
    }

    public static BackgroundItem getCurrentBackgroundItem() {
        return getSelectedTextItem();
    }

    public static GroupMemberItem getSelectedGroupMember() {
        GridContainerItem grid = grid();
        return grid != null ? grid.getSelectedMember() : null;
    }

    public static GroupMemberItem getCurrentGroupMember() {
        return getSelectedGroupMember();
    }

    public static FreeImageItem getSelectedItem() {
        GraphicsItem item = manager().getSelectedItem();
        return item instanceof FreeImageItem ? (FreeImageItem) item : null;
    }

    public static DoodleItem getDoodleItem() {
        for (GraphicsItem item : manager().items) {
            if (item instanceof DoodleItem) {
                return (DoodleItem) item;
            }
        }
        return null;
    }

    public static List<GraphicsItem> getGraphicItems() {
        return manager().items;
    }

    public static List<GraphicsItem> getItems() {
        return manager().items;
    }

    public static List<GraphicsItem> getItemList() {
        return manager().items;
    }

    public static ArrayList<FreeImageItem> getFreeItems() {
        ArrayList<FreeImageItem> list = new ArrayList<>();
        for (GraphicsItem item : manager().items) {
            if (item instanceof FreeImageItem) {
                list.add((FreeImageItem) item);
            }
        }
        return list;
    }

    public static int getFreeIndex() {
        // Returns the manager's selectedIndex as is, without checking that it points at a free
        // item.
        return manager().selectedIndex;
    }

    public static int getPhotoCount() {
        GridContainerItem grid = grid();
        // This counts the grid's photo paths, not its members, and is 0 without a grid.
        return grid != null ? grid.getPaths().size() : 0;
    }

    public static int getLayoutIndex() {
        return layoutIndex;
    }

    public static void setLayoutIndex(int index) {
        layoutIndex = index;
    }

    public static int getCanvasWidth() {
        GridContainerItem grid = grid();
        return grid != null ? grid.getCanvasWidth() : 0;
    }

    /** The canvas width as a share of the screen width. */
    public static float computeScale(Context context, int canvasWidth) {
        int screen = context.getResources().getDisplayMetrics().widthPixels;
        // For example, a 540-wide canvas on a 1080-pixel screen gives 0.5. A zero screen width
        // falls back to 1.0 instead of dividing by zero.
        return screen > 0 ? canvasWidth / (float) screen : 1.0f;
    }

    /** The grid's area in the view: nothing is drawn outside it. */
    public static RectF getClipRect() {
        GridContainerItem grid = grid();
        // The rectangle starts at the origin and uses the grid's own width and height. An empty or
        // missing grid gives null.
        if (grid == null || grid.getWidth() <= 0 || grid.getHeight() <= 0) {
            return null;
        }
        return new RectF(0, 0, grid.getWidth(), grid.getHeight());
    }

    public static float getSelectedScale() {
        GroupMemberItem item = getSelectedGroupMember();
        return item != null ? item.getScale() : 1.0f;
    }

    /** Width over height of the photo as it is turned. */
    public static float getItemRatio(GroupMemberItem item) {
        Bitmap bitmap = item.getBitmap();
        if (bitmap == null || bitmap.getHeight() == 0) {
            return 1.0f;
        }
        // An odd count of quarter turns swaps the sides. For example, a 4000×3000 bitmap turned
        // once gives 3000/4000 = 0.75.
        boolean turned = item.getRotate90Count() % 2 == 1;
        return turned ? bitmap.getHeight() / (float) bitmap.getWidth() : bitmap.getWidth() / (float) bitmap.getHeight();
    }

    /** Square for a collage; a single photo keeps its own ratio. */
    public static float getDefaultRatio(Context context, boolean multiPhoto) {
        List<GroupMemberItem> members = members();
        // The photo's own ratio is used only when multiPhoto is false and the grid holds exactly
        // one member with a bitmap. Every other case gives 1.0.
        if (!multiPhoto && members.size() == 1 && isValidGroupMember(members.get(0))) {
            return getItemRatio(members.get(0));
        }
        return 1.0f;
    }

    /**
     * The size the picture is rendered from: the canvas's ratio, with its long side as long as the
     * longest side among the photos (never smaller than the canvas).
     */
    public static Point getSourceSize() {
        GridContainerItem grid = grid();
        if (grid == null || grid.getWidth() <= 0 || grid.getHeight() <= 0) {
            return null;
        }
        // The search starts from the grid's long side, so the factor s is never below 1.
        int longest = Math.max(grid.getWidth(), grid.getHeight());
        for (GroupMemberItem item : grid.getMembers()) {
            Bitmap bitmap = item.getBitmap();
            if (bitmap != null) {
                longest = Math.max(longest, Math.max(bitmap.getWidth(), bitmap.getHeight()));
            }
        }
        // For example, a 600×400 grid with a 3000×2000 photo gives longest 3000 and s = 5, so the
        // result is 3000×2000. If every photo is smaller than 600, s stays 1 and the grid size
        // comes back.
        float s = longest / (float) Math.max(grid.getWidth(), grid.getHeight());
        return new Point(Math.round(grid.getWidth() * s), Math.round(grid.getHeight() * s));
    }

    public static String getSaveDir() {
        return AppPreferences.getStorageDir(collageMakerApplication.getContext());
    }

    public static void prepareSaveDir(String dir) {
        // mkdirs also creates missing parent directories. A null dir does nothing.
        if (dir != null) {
            File file = new File(dir);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
    }

    public static int getTemplateId() {
        // The photo count and the stored layout index together pick the template id.
        return CollagePointsManager.getTemplateId(getPhotoCount(), layoutIndex);
    }

    public static String getTemplateName(Context context, int templateId) {
        // Built from the id alone, e.g. 12 gives "Template12"; the context is not consulted.
        return "Template" + templateId;
    }

    public static int getTemplateVersion(Context context) {
        return CollagePointsManager.VERSION;
    }

    /** The canvas ratio, e.g. "1:1" or "1.33:1". */
    public static String getRatioName(Context context, boolean editingGrid) {
        GridContainerItem grid = grid();
        if (grid == null || grid.getHeight() <= 0) {
            return "";
        }
        float ratio = grid.getWidth() / (float) grid.getHeight();
        // Locale.US keeps the decimal point a dot. Only ".00" is stripped. For example, 800×600
        // gives "1.33:1", 500×500 gives "1.00:1" and then "1:1", and 2.1 stays "2.10:1".
        return String.format(java.util.Locale.US, "%.2f:1", ratio).replace(".00:", ":");
    }

    public static int getSavedWidth(Context context) {
        // -1 when no size has been stored yet.
        return AppPreferences.getPreferences(context).getInt("SavedGridWidth", -1);
    }

    public static int getSavedHeight(Context context) {
        return AppPreferences.getPreferences(context).getInt("SavedGridHeight", -1);
    }

    public static void setSavedSize(Context context, int width, int height) {
        // Both keys go in one edit. apply() commits in memory at once and writes to disk in the
        // background.
        AppPreferences.getPreferences(context).edit().putInt("SavedGridWidth", width).putInt("SavedGridHeight", height).apply();
    }

    public static int getPositionType() {
        return layoutIndex;
    }

    public static int getBlurBgType() {
        GridContainerItem grid = grid();
        // -1 means no grid, which is distinct from any level the grid reports.
        return grid != null ? grid.getBlurLevel() : -1;
    }

    /** The filter of the selected photo, else of the first filtered one; 0 for none. */
    public static int getFilterType() {
        com.jalralin.collagemaker.photoproc.filter.ISGPUFilter filter = getFilter();
        return filter != null ? filter.getFilterType() : 0;
    }

    private static com.jalralin.collagemaker.photoproc.filter.ISGPUFilter getFilter() {
        GroupMemberItem selected = getSelectedGroupMember();
        // The order is: the selected cell's filter first, then the first filtered member in grid
        // order, then null. getFilterType, getFilterProperties and hasFilter all follow this
        // order.
        if (selected != null && selected.getFilter() != null) {
            return selected.getFilter();
        }
        for (GroupMemberItem item : members()) {
            if (item.getFilter() != null) {
                return item.getFilter();
            }
        }
        return null;
    }

    public static int getFrameId() {
        return frameId;
    }

    public static void setFrameId(int id) {
        frameId = id;
    }

    public static FilterProperties getFilterProperties() {
        com.jalralin.collagemaker.photoproc.filter.ISGPUFilter filter = getFilter();
        return filter != null ? filter.getFilterProperties() : null;
    }

    public static int getInstagramPhotoId(String id) {
        return parseId(id);
    }

    public static int getFacebookPhotoId(String id) {
        return parseId(id);
    }

    private static int parseId(String id) {
        try {
            // For example, "42" gives 42. A null, empty, non-numeric or out-of-int-range id gives
            // 0.
            return TextUtils.isEmpty(id) ? 0 : Integer.parseInt(id);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---- state ----

    /** The grid is there and its photos are in. */
    public static boolean isInitialized() {
        GridContainerItem grid = grid();
        // A grid with no members still counts as not initialized. hasCollage, isGridItemValid and
        // isGridContainerItemValid all return this result.
        return grid != null && grid.getMemberCount() > 0;
    }

    public static boolean isMultiPhoto() {
        return members().size() > 1;
    }

    public static boolean isFreeMode() {
        return grid() == null;
    }

    /** One photo is being edited (not a collage). */
    public static boolean isEditingGrid() {
        // True only for exactly one member, which is the case opposite to isMultiPhoto's more than
        // one.
        return grid() != null && members().size() == 1;
    }

    public static boolean isGridReady() {
        return grid() != null;
    }

    public static boolean isGridItemValid() {
        return isInitialized();
    }

    public static boolean isGridContainerItemValid() {
        return isInitialized();
    }

    public static boolean isBgUriUsed() {
        GridContainerItem grid = grid();
        // All three must hold: a URI, a type that is not BG_COLOR, and a type that is not
        // BG_DEFAULT. A blur background with a URI therefore counts.
        return grid != null && grid.getBackgroundUri() != null
                && grid.getBackgroundType() != GridContainerItem.BG_COLOR
                && grid.getBackgroundType() != GridContainerItem.BG_DEFAULT;
    }

    public static boolean isBlurBackground() {
        GridContainerItem grid = grid();
        return grid != null && grid.getBackgroundType() == GridContainerItem.BG_BLUR;
    }

    public static boolean hasCollage() {
        return isInitialized();
    }

    public static boolean hasPhotoItem() {
        return anyItem(PhotoItem.class);
    }

    public static boolean hasTattooItem() {
        return anyItem(PhotoItem.class);
    }

    public static boolean hasSelection() {
        return manager().getSelectedItem() != null;
    }

    /** A quarter turn fits the cell in place unless the photo shows at its own ratio. */
    public static boolean canRotateInPlace() {
        GroupMemberItem item = getSelectedGroupMember();
        // Tests the same scale mode 7 that isOriginalSize checks. A grid with no selected cell
        // gives false.
        return item != null && item.getScaleMode() != 7;
    }

    public static boolean isOriginalSize() {
        List<GroupMemberItem> members = members();
        return members.size() == 1 && members.get(0).getScaleMode() == 7;
    }

    public static boolean isOriginal() {
        return isOriginalSize();
    }

    public static boolean isProVersion() {
        return AppPreferences.isRemoveAdsPurchased(collageMakerApplication.getContext());
    }

    // ---- features of the saved picture ----

    public static boolean hasBodyFeature() {
        return hasPhotoItem();
    }

    public static boolean hasFlip() {
        for (GroupMemberItem item : members()) {
            if (item.isFlipHorizontal() || item.isFlipVertical()) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasRotate90() {
        for (GroupMemberItem item : members()) {
            if (item.getRotate90Count() != 0) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasRotateAngles() {
        for (GroupMemberItem item : members()) {
            // Any angle that is not a multiple of 90 counts, such as 45. Angles of 0 or 180 do
            // not.
            if (item.getAngle() % 90 != 0) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasBackground() {
        GridContainerItem grid = grid();
        return grid != null && grid.getBackgroundType() != GridContainerItem.BG_DEFAULT;
    }

    public static boolean hasBgPattern() {
        return isBgUriUsed();
    }

    public static boolean hasBlurBg() {
        return isBlurBackground();
    }

    public static boolean hasBlurBgCustom() {
        // grid() cannot be null here, because isBlurBackground is false without a grid and &&
        // stops before the second call.
        return isBlurBackground() && grid().getBlurUri() != null;
    }

    public static boolean hasZoomIn() {
        for (GroupMemberItem item : members()) {
            // Only scales strictly above 1 count, so a member at exactly 1.0 is not zoomed in.
            if (item.getScale() > 1.0f) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasPosition() {
        for (GroupMemberItem item : members()) {
            // True as soon as any member's transform matrix moves away from identity, whether by
            // translation, scale or rotation.
            if (!item.getTransform().getMatrix().isIdentity()) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasFilter() {
        return getFilter() != null;
    }

    public static boolean hasCrop() {
        for (GroupMemberItem item : members()) {
            if (item.getCropFilter() != null) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasFrame() {
        return frameId >= 0;
    }

    public static boolean hasDoodle() {
        return getDoodleItem() != null;
    }

    public static boolean hasAdjustDragGrid() {
        return false;
    }

    public static boolean hasRound() {
        GridContainerItem grid = grid();
        return grid != null && grid.getCornerRadius() > 0;
    }

    public static boolean hasFit() {
        List<GroupMemberItem> members = members();
        return members.size() == 1 && members.get(0).getScaleMode() == 2;
    }

    public static boolean hasSnap() {
        // These scans walk the manager's textItems list, not items. With no text items they all
        // return false.
        for (BackgroundItem item : manager().textItems) {
            if (item.isSnapEnabled()) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasTextAlpha() {
        for (BackgroundItem item : manager().textItems) {
            // In BackgroundItem, opacity is a transparency percent clamped to 0–100 with 0 opaque.
            // So this is true for every text item that is not fully transparent, opaque ones
            // included.
            if (item.getOpacity() < 100) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasTextBackground() {
        for (BackgroundItem item : manager().textItems) {
            if (!item.isDefaultBackground()) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasTextOutline() {
        for (BackgroundItem item : manager().textItems) {
            if (item.isOutlineEnabled()) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasTextShadow() {
        for (BackgroundItem item : manager().textItems) {
            if (item.isShadowEnabled()) {
                return true;
            }
        }
        return false;
    }

    // ---- edits ----

    public static void clearSelection() {
        manager().deselect();
    }

    public static void deselectAll() {
        manager().deselect();
    }

    public static void unselectAll() {
        manager().deselect();
    }

    public static void removeItem(GraphicsItem item) {
        if (item != null) {
            manager().removeItem(item);
        }
    }

    public static void removeBackgroundItem() {
        // The loop walks a copy because removeItem changes manager().items, so it never walks the
        // list it removes from.
        for (GraphicsItem item : new ArrayList<>(manager().items)) {
            if (item instanceof BackgroundGraphicsItem) {
                manager().removeItem(item);
            }
        }
    }

    /** Drops every item, the grid included. */
    public static void resetItems() {
        // The grid reference is cleared on its own before the manager reset. Afterwards grid() is
        // null, and isFreeMode becomes true.
        manager().setGridContainer(null);
        manager().reset();
        layoutIndex = 0;
        frameId = -1;
    }

    public static void resetSaveState() {
        saveFailed = false;
    }

    public static boolean isChanged() {
        return changed;
    }

    public static void setChanged(boolean value) {
        changed = value;
    }

    public static boolean isGridItemDirty() {
        return gridItemDirty;
    }

    public static void setGridItemDirty(boolean dirty) {
        gridItemDirty = dirty;
    }

    public static boolean isSaveFailed() {
        return saveFailed;
    }

    public static void setSaveFailed(boolean failed) {
        saveFailed = failed;
    }

    /** Makes every item but the grid selectable or not (e.g. while a sticker panel is open). */
    public static void setItemSelectable(boolean selectable) {
        for (GraphicsItem item : manager().items) {
            if (!(item instanceof GridContainerItem)) {
                // The grid is left out, so its selectable state stays as it was.
                item.setSelectable(selectable);
            }
        }
    }

    public static void setItemDraggable(boolean draggable) {
        GridContainerItem grid = grid();
        if (grid != null) {
            // Draggable is stored as its opposite, the grid's locked flag. Without a grid nothing
            // changes.
            grid.setLocked(!draggable);
        }
    }

    /** Frees the cached background images before a save needs the memory. */
    public static void clearCache() {
        GridContainerItem grid = grid();
        if (grid != null) {
            // Only the grid's blur images are released. Without a grid this does nothing.
            grid.clearBlur();
        }
    }
}
