/*
 * Moves the free editor's photos from file to screen: start and addItems publish the item list to
 * FreeBackgroundState and queue a load, one worker thread decodes and filters each photo into the
 * loaded map, and a handler message then has the main thread run onLoaded to build or update
 * FreeImageItems. attachTo sizes the canvas to the ratio, places the photos and adds the
 * FreeItemView. Places live in each FreeItemData as canvas fractions, and savePlacements writes
 * the items' current places back before the canvas size changes or the editor is released.
 */
package com.jalralin.collagemaker.photoproc.freeitem;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.jalralin.baseutils.log.Logger;
import com.jalralin.collagemaker.activity.ImageFreeActivity;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicsItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Loads the free collage's photos off the main thread, turns them into FreeImageItems in the
 * shared ItemManager (below texts and stickers) and puts the FreeItemView, sized to the chosen
 * ratio, on the editor's canvas layout. Results reach the editor through FreeItemHandler.
 */
public class FreeItemManager {
    private static final String TAG = "FreeItemManager";
    /**
     * Longer side of a photo as loaded for the editor.
     */
    private static final int EDIT_SIDE = 1024;

    /**
     * One worker thread shared by every manager, so loads run one after another in the order
     * queued and never overlap.
     */
    static Executor executor = Executors.newSingleThreadExecutor();

    private final boolean init;
    private final ImageFreeActivity activity;
    private ArrayList<FreeItemData> items;
    private final FreeItemHandler handler;
    private final FreeItemView itemView;
    /**
     * FreeItemData defines no equals, so keys match by identity; both maps are guarded by the lock
     * on loaded, since the worker writes them and the main thread reads them.
     */
    private final Map<FreeItemData, Bitmap> loaded = new HashMap<>();
    private final Map<FreeItemData, Integer> samples = new HashMap<>();
    private final List<FreeImageItem> imageItems = new ArrayList<>();
    /**
     * Set by setLayoutMode; makes the next placeItems lay every photo out again and attachTo skip
     * saving the old places first.
     */
    private boolean relayout;
    /**
     * Zero until attachTo runs, which keeps savePlacements from converting places against an
     * unknown size.
     */
    private int canvasWidth;
    private int canvasHeight;

    public FreeItemManager(boolean init, ImageFreeActivity activity, ArrayList<FreeItemData> items,
                           FreeItemHandler handler, FreeItemView itemView) {
        this.init = init;
        this.activity = activity;
        this.items = items;
        this.handler = handler;
        this.itemView = itemView;
    }

    /**
     * Loads every photo, then the editor is told through the handler.
     */
    public void start() {
        ItemManager manager = ItemManager.getInstance();
        if (manager.gridContainer != null) {
            // The grid editor's items (its grid, texts and stickers) are not this editor's.
            manager.setGridContainer(null);
            manager.reset();
        }
        FreeBackgroundState state = FreeBackgroundState.getInstance();
        ArrayList<String> paths = new ArrayList<>();
        for (FreeItemData d : items) {
            paths.add(d.getPath());
        }
        state.setItemData(items);
        state.setPaths(paths);
        state.setItemCount(items.size());
        state.setBorderProgress(AppPreferences.getSpaceProgress(activity));
        // The worker iterates a copy, so changes the main thread makes to items meanwhile do not
        // disturb its loop.
        load(new ArrayList<>(items));
    }

    public void setItems(ArrayList<FreeItemData> items) {
        this.items = items;
    }

    /**
     * Adds photos to the canvas; those already on it are not loaded again.
     */
    public void addItems(ArrayList<FreeItemData> itemDatas) {
        ArrayList<FreeItemData> toLoad = new ArrayList<>();
        for (FreeItemData d : itemDatas) {
            // contains matches by identity, so the same data object is never listed twice.
            if (!items.contains(d)) {
                items.add(d);
            }
            synchronized (loaded) {
                // Only data absent from loaded is queued; the map fills as the worker finishes
                // each photo.
                if (!loaded.containsKey(d)) {
                    toLoad.add(d);
                }
            }
        }
        FreeBackgroundState state = FreeBackgroundState.getInstance();
        // The shared paths list is extended in place, and only with paths not already in it.
        ArrayList<String> paths = state.getPaths() == null ? new ArrayList<String>() : state.getPaths();
        for (FreeItemData d : itemDatas) {
            if (!paths.contains(d.getPath())) {
                paths.add(d.getPath());
            }
        }
        state.setPaths(paths);
        state.setItemData(items);
        state.setItemCount(items.size());
        // An empty toLoad still passes through the worker and ends in MSG_LOADED, so the editor
        // reloads either way.
        load(toLoad);
    }

    /**
     * Loads the item's photo again, e.g. after its file changed.
     */
    public void refreshItem(FreeImageItem item) {
        if (item == null) {
            return;
        }
        synchronized (loaded) {
            // Until the reload finishes, onLoaded finds no bitmap for this data and the item keeps
            // its current one.
            loaded.remove(item.getItemData());
        }
        ArrayList<FreeItemData> one = new ArrayList<>();
        one.add(item.getItemData());
        load(one);
    }

    /**
     * Mode 0 lays every photo out afresh.
     */
    public void setLayoutMode(int mode) {
        // Mode 0 also unmarks each photo, so savePlacements skips them until placeItems gives them
        // new places; relayout alone already makes placeItems move every photo.
        if (mode == 0) {
            for (FreeItemData d : items) {
                d.clearPlacement();
            }
        }
        relayout = true;
        // Sends MSG_LOADED without loading anything, so the handler reruns onLoaded and reloads
        // the editor with the bitmaps already in memory.
        Message.obtain(handler, FreeItemHandler.MSG_LOADED, this).sendToTarget();
    }

    public void setShadowEnabled(boolean enabled) {
        for (FreeImageItem item : imageItems) {
            item.setShadowEnabled(enabled);
        }
        if (itemView != null) {
            itemView.invalidate();
        }
    }

    /**
     * Keeps the state for a later editor and lets the bitmaps go.
     */
    public void release() {
        // Places are written before the snapshot, so the saved copy holds where the photos are
        // now.
        savePlacements();
        FreeBackgroundState.getInstance().saveState();
        // Both the items' bitmaps and the loaded map are let go; a later editor must load the
        // photos again.
        for (FreeImageItem item : imageItems) {
            item.release();
        }
        synchronized (loaded) {
            loaded.clear();
        }
    }

    /**
     * Takes the item view off the canvas; the places are written to the shared state first.
     */
    public void clear() {
        savePlacements();
        if (itemView != null && itemView.getParent() instanceof ViewGroup) {
            ((ViewGroup) itemView.getParent()).removeView(itemView);
        }
    }

    public int getCanvasWidth() {
        return canvasWidth;
    }

    public int getCanvasHeight() {
        return canvasHeight;
    }

    public List<FreeImageItem> getImageItems() {
        return imageItems;
    }

    private void savePlacements() {
        // Skipped before the first attachTo, when there is no canvas size to turn pixels into
        // fractions.
        if (canvasWidth > 0 && canvasHeight > 0) {
            for (FreeImageItem item : imageItems) {
                // An item not placed yet (a photo just added) gets its place from placeItems.
                if (item.getItemData().isPlaced()) {
                    item.savePlacement(canvasWidth, canvasHeight);
                }
            }
        }
    }

    private void load(final List<FreeItemData> toLoad) {
        // Raised on the calling thread before queueing, so it is set even while the worker waits
        // behind an earlier load.
        FreeItemState.loadPending = true;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                int done = 0;
                for (FreeItemData d : toLoad) {
                    BitmapFactory.Options o = new BitmapFactory.Options();
                    o.inJustDecodeBounds = true;
                    // The full image size is stored on the data before sampling, so placement
                    // maths works in the photo's original pixels.
                    FreeBackgroundState.decode(d.getPath(), o);
                    Bitmap bitmap = null;
                    int sample = 1;
                    if (o.outWidth > 0 && o.outHeight > 0) {
                        d.setImageSize(o.outWidth, o.outHeight);
                        // Same halving as FreeBackgroundState.decode: e.g. 4000 px with EDIT_SIDE
                        // 1024 gives sample 2 and about 2000 px.
                        while (Math.max(o.outWidth, o.outHeight) / (sample * 2) >= EDIT_SIDE) {
                            sample *= 2;
                        }
                        BitmapFactory.Options o2 = new BitmapFactory.Options();
                        o2.inSampleSize = sample;
                        bitmap = FreeBackgroundState.filtered(FreeBackgroundState.decode(d.getPath(), o2), d.getFilterType());
                    }
                    // A failed photo ends the batch: later photos in toLoad are not loaded and no
                    // MSG_LOADED follows, while photos already loaded stay in the maps.
                    if (bitmap == null) {
                        Logger.debug(TAG, "load failed: " + d.getPath());
                        // 1: a photo could not be read.
                        Message.obtain(handler, FreeItemHandler.MSG_ERROR, 1, 0, FreeItemManager.this).sendToTarget();
                        return;
                    }
                    synchronized (loaded) {
                        loaded.put(d, bitmap);
                        // The sample is stored with the bitmap so onLoaded can pass both to
                        // setBitmap.
                        samples.put(d, sample);
                    }
                    done++;
                    // Progress runs from 12 to 100 over the batch: with 4 photos, 12 + 88 * 1 / 4
                    // = 34 after the first and 100 after the last.
                    int progress = 12 + 88 * done / Math.max(1, toLoad.size());
                    Message.obtain(handler, FreeItemHandler.MSG_PROGRESS, progress, init ? 1 : 0).sendToTarget();
                }
                Message.obtain(handler, FreeItemHandler.MSG_LOADED, FreeItemManager.this).sendToTarget();
            }
        });
    }

    /**
     * Main thread: builds the items for the loaded photos, keeping texts and stickers on top.
     */
    void onLoaded() {
        List<GraphicsItem> all = ItemManager.getInstance().items;
        Iterator<GraphicsItem> it = all.iterator();
        while (it.hasNext()) {
            GraphicsItem g = it.next();
            // Photo items left in the shared list by an earlier manager are removed, so only this
            // manager's photos remain.
            if (g instanceof FreeImageItem && !imageItems.contains(g)) {
                it.remove();
            }
        }
        // Drop items whose data left the list (deleted photos).
        Iterator<FreeImageItem> own = imageItems.iterator();
        while (own.hasNext()) {
            FreeImageItem item = own.next();
            if (!items.contains(item.getItemData())) {
                all.remove(item);
                own.remove();
            }
        }
        // index is where the next new photo goes: just after the previous photo in items order,
        // keeping photos below texts and stickers that follow them. Example: with [A, T], A being
        // photo 0 and T a text, a new photo 1 is inserted at 1, giving [A, B, T].
        int index = 0;
        boolean shadow = FreeBackgroundState.getInstance().isShadowEnabled();
        for (FreeItemData d : items) {
            FreeImageItem item = findItem(d);
            Bitmap bitmap;
            Integer sample;
            synchronized (loaded) {
                bitmap = loaded.get(d);
                sample = samples.get(d);
            }
            if (item == null) {
                // Data whose photo has not finished loading gets no item yet; a later MSG_LOADED
                // adds it.
                if (bitmap == null) {
                    continue;
                }
                item = new FreeImageItem(d);
                imageItems.add(item);
                all.add(Math.min(index, all.size()), item);
            }
            // Existing items take a bitmap only when a new one was loaded; otherwise they keep the
            // one they have.
            if (bitmap != null) {
                item.setBitmap(bitmap, sample == null ? 1 : sample);
                item.setImageSize(d.getImageWidth(), d.getImageHeight());
            }
            item.setShadowEnabled(shadow);
            index = all.indexOf(item) + 1;
        }
    }

    private FreeImageItem findItem(FreeItemData d) {
        for (FreeImageItem item : imageItems) {
            // Matched by identity, like the maps and the items list.
            if (item.getItemData() == d) {
                return item;
            }
        }
        return null;
    }

    /**
     * Puts the item view on the canvas layout at the ratio's size and places the photos.
     */
    public void attachTo(ViewGroup canvasLayout) {
        if (canvasLayout == null || itemView == null) {
            return;
        }
        if (!relayout) {
            // Writes the old places as fractions before the canvas size changes; skipped on
            // relayout, which would otherwise mark cleared photos as placed again.
            savePlacements();
        }
        int aw = canvasLayout.getWidth();
        int ah = canvasLayout.getHeight();
        // Before the layout is measured its size is 0, so the screen width and two thirds of the
        // screen height are used.
        if (aw <= 0 || ah <= 0) {
            DisplayMetrics dm = canvasLayout.getResources().getDisplayMetrics();
            aw = dm.widthPixels;
            ah = dm.heightPixels * 2 / 3;
        }
        float ratio = FreeBackgroundState.getInstance().getRatio();
        int w = aw;
        int h = ah;
        // The canvas is the largest ratio-shaped box inside the area. Example: 1080x1440 with
        // ratio 1 gives 0.75 < 1, so h = round(1080 / 1) = 1080. A ratio of 0 keeps the whole
        // area.
        if (ratio > 0) {
            if (aw / (float) ah > ratio) {
                w = Math.round(ah * ratio);
            } else {
                h = Math.round(aw / ratio);
            }
        }
        canvasWidth = w;
        canvasHeight = h;
        placeItems(w, h);

        // The view is moved only when it sits in another parent, so repeated calls do not add it
        // twice.
        if (itemView.getParent() != canvasLayout) {
            if (itemView.getParent() instanceof ViewGroup) {
                ((ViewGroup) itemView.getParent()).removeView(itemView);
            }
            canvasLayout.addView(itemView);
        }
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(w, h);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        itemView.setLayoutParams(lp);
        // A new background drawable each time, drawing the current shared state at the view's
        // size.
        itemView.setBackground(FreeBackgroundState.getInstance().newBackgroundDrawable());
        itemView.editorPassThrough = false;
        itemView.invalidate();
    }

    /**
     * Photos with no place yet are laid out in a grid, each a little turned; the others keep
     * theirs.
     */
    private void placeItems(int w, int h) {
        FreeBackgroundState state = FreeBackgroundState.getInstance();
        // At least 1 so the grid maths never divides by zero with no photos; cols = ceil(sqrt n),
        // rows = ceil(n / cols), e.g. 5 photos give 3 columns and 2 rows.
        int n = Math.max(1, imageItems.size());
        int cols = (int) Math.ceil(Math.sqrt(n));
        int rows = (int) Math.ceil(n / (float) cols);
        float cellW = w / (float) cols;
        float cellH = h / (float) rows;
        // The first photo's bitmap becomes the default blur source; the blur cache is cleared only
        // when it is a different bitmap.
        if (!imageItems.isEmpty() && imageItems.get(0).getBitmap() != null) {
            state.setBlurSource(imageItems.get(0).getBitmap());
        }
        for (int i = 0; i < imageItems.size(); i++) {
            FreeImageItem item = imageItems.get(i);
            FreeItemData d = item.getItemData();
            // Photos of unknown size are skipped but still hold their grid cell, since the cell
            // comes from i.
            if (d.getImageWidth() <= 0 || d.getImageHeight() <= 0) {
                continue;
            }
            // The default size fits the photo into 80% of its cell.
            float fit = Math.min(cellW * 0.8f / d.getImageWidth(), cellH * 0.8f / d.getImageHeight());
            // Cell i is column i % cols, row i / cols. Example: 5 photos on 1080x1080 give 360x540
            // cells; a 4000x3000 photo gets fit = min(0.072, 0.144) = 0.072, so it is 288 px wide,
            // a width fraction of about 0.267.
            if (!d.isPlaced() || relayout) {
                int col = i % cols;
                int row = i / cols;
                float angle = n == 1 ? 0 : (i % 2 == 0 ? -6f : 6f);
                d.setPlacement((col + 0.5f) * cellW / w, (row + 0.5f) * cellH / h,
                        fit * d.getImageWidth() / w, angle);
            }
            // fit is the base scale for every photo, placed or not, so scale 1 means the default
            // size and a stored width fraction becomes a scale relative to it.
            item.applyPlacement(w, h, fit);
            item.setBorderWidth(state.getBorderWidth(w));
        }
        // Cleared so later attachTo calls keep and save the places the user set.
        relayout = false;
    }
}
