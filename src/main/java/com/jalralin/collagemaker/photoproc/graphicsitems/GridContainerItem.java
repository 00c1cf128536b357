/*
 * Holds a grid collage and draws it. Photo paths and per-cell template points become
 * GroupMemberItem cells. loadGrid or reloadGrid decodes their photos, and onGridLoaded then lays
 * them out inside width by height, with a border scaled by the canvas's short side and a corner
 * radius scaled by each cell's short side. draw clips to the canvas, then paints the background,
 * the cells, an optional frame and the selected cell's outline. The blur and pattern background
 * bitmaps are built lazily and cached; setters drop them so the next draw rebuilds them from the
 * current state. Selection is an index into the member list, with -1 meaning none.
 */
package com.jalralin.collagemaker.photoproc.graphicsitems;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Shader;
import android.net.Uri;

import com.jalralin.collagemaker.photoproc.filter.ISCropFilter;
import com.jalralin.collagemaker.utils.FileUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The grid collage: a canvas of photo cells (GroupMemberItem) laid out by template points, with a
 * border between cells, rounded corners and a background (a colour, a blurred photo, or a
 * pattern image tiled over the canvas).
 */
public class GridContainerItem extends GraphicsItem {
    /**
     * drawBackground compares backgroundType to these with ==, so they are used as single values,
     * not as combined flags. When a background URI is set, any value not listed here goes to the
     * tiled-pattern branch.
     */
    public static final int BG_COLOR = 1;
    public static final int BG_BLUR = 2;
    public static final int BG_DEFAULT = 32;
    public static final int BG_GRADIENT = 64;
    /** The user's own picture, covering the canvas. */
    public static final int BG_IMAGE = 32768;

    /**
     * Needed to decode background URIs and to build cells; while it is null, decodeUri returns
     * null and the background falls back to a colour fill.
     */
    private Context context;
    /**
     * Size of the canvas in view pixels: the source rectangle of the mapped points, the clip in
     * draw and the bounds that cells are laid out in.
     */
    private int width;
    private int height;
    /**
     * Reference width that drawTo of the base class scales a saved bitmap by; it is separate from
     * the on-screen width.
     */
    private int canvasWidth;
    private int canvasHeight;
    /**
     * Starts at -1, so hasSavedGridSize stays false until both are set to positive sizes.
     */
    private int gridWidth = -1;
    private int gridHeight = -1;
    private boolean locked;
    private float rotation;
    private ISCropFilter cropFilter;
    private final ArrayList<String> paths = new ArrayList<>();
    /**
     * points[i] are the template points of cell i; when the array is shorter than paths, the extra
     * cells get null points.
     */
    private PointF[][] points;
    private final List<GroupMemberItem> members = new ArrayList<>();
    private int selectedMember = -1;
    /**
     * A fraction of the canvas's short side; layoutMembers multiplies it out.
     */
    private float borderSize;
    private float cornerRadius;
    private int backgroundColor = Color.WHITE;
    private int backgroundType = BG_DEFAULT;
    /**
     * Clamped to 0..4 when the blur is built.
     */
    private int blurLevel = 2;
    private int gradientIndex = -1;
    private Uri backgroundUri;
    private Bitmap patternBitmap;
    private Uri blurUri;
    private Bitmap blurSourceBitmap;
    private Bitmap blurBitmap;
    /**
     * Member index the cached blur was made from: -2 for the blurUri picture, -1 when nothing is
     * cached.
     */
    private int blurSource = -1;
    private int frameColor;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Rect dst = new Rect();

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void setWidth(int width) {
        this.width = width;
        // Maps the rectangle with the current height, so until setHeight follows, the mapped
        // corners briefly use the old height.
        setSourceSize(width, height);
    }

    public void setHeight(int height) {
        this.height = height;
        setSourceSize(width, height);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setCanvasWidth(int canvasWidth) {
        this.canvasWidth = canvasWidth;
    }

    public void setCanvasHeight(int canvasHeight) {
        this.canvasHeight = canvasHeight;
    }

    public int getCanvasWidth() {
        return canvasWidth;
    }

    public int getCanvasHeight() {
        return canvasHeight;
    }

    public void setGridWidth(int gridWidth) {
        this.gridWidth = gridWidth;
    }

    public void setGridHeight(int gridHeight) {
        this.gridHeight = gridHeight;
    }

    public boolean hasSavedGridSize() {
        return gridWidth > 0 && gridHeight > 0;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public boolean isCropEnabled() {
        return members.size() > 0;
    }

    public void setCropFilter(ISCropFilter cropFilter) {
        this.cropFilter = cropFilter;
    }

    public void clearGridItems() {
        // The blur cache is dropped as well, because its source index would otherwise refer to
        // cells that no longer exist.
        members.clear();
        selectedMember = -1;
        blurBitmap = null;
        blurSource = -1;
    }

    public void setGridInfo(ArrayList<String> paths, PointF[][] points) {
        // Skips the copy when the caller passes this very list, since clearing it first would
        // empty the source before addAll.
        if (paths != this.paths) {
            this.paths.clear();
            this.paths.addAll(paths);
        }
        this.points = points;
    }

    public ArrayList<String> getPaths() {
        // A copy, so changes by the caller cannot get out of step with the cells.
        return new ArrayList<>(paths);
    }

    public PointF[][] getPoints() {
        return points;
    }

    public List<GroupMemberItem> getMembers() {
        return members;
    }

    public int getMemberCount() {
        return members.size();
    }

    // ---- selection ----

    public GroupMemberItem getSelectedMember() {
        if (selectedMember >= 0 && selectedMember < members.size()) {
            return members.get(selectedMember);
        }
        return null;
    }

    public GroupMemberItem getSelectedItem() {
        return getSelectedMember();
    }

    public boolean isMemberSelected() {
        return getSelectedMember() != null;
    }

    public int getSelectedIndex() {
        return selectedMember;
    }

    public void setSelectedIndex(int index) {
        // Every cell's flag is rewritten. An out-of-range index, such as 5 with three cells,
        // clears all flags and stores -1.
        for (int i = 0; i < members.size(); i++) {
            members.get(i).setSelected(i == index);
        }
        selectedMember = index >= 0 && index < members.size() ? index : -1;
    }

    /** Hit-tests the canvas. */
    @Override
    public boolean contains(float x, float y) {
        // Tests only the unrotated canvas rectangle, not the mapped quadrilateral that the base
        // class tests.
        return x >= 0 && y >= 0 && x <= width && y <= height;
    }

    /** Selects the cell under the point (none between cells): a touch that selects the grid. */
    public void selectMemberAt(float x, float y) {
        int hit = -1;
        // Runs from last to first, so where cells overlap, the later one (drawn on top) is hit.
        for (int i = members.size() - 1; i >= 0; i--) {
            if (members.get(i).contains(x, y)) {
                hit = i;
                break;
            }
        }
        setSelectedIndex(hit);
    }

    /** Swaps the photos of two cells; each photo is laid into its new cell afresh. */
    public void swapMembers(GroupMemberItem a, GroupMemberItem b) {
        int ia = members.indexOf(a);
        int ib = members.indexOf(b);
        if (ia < 0 || ib < 0 || ia == ib) {
            return;
        }
        // Path, filter and original bitmap move between the two cells; the crop filter stays with
        // its cell.
        String pa = a.getPath();
        Bitmap ba = a.getOriginalBitmap();
        com.jalralin.collagemaker.photoproc.filter.ISGPUFilter fa = a.getFilter();
        a.setPath(b.getPath());
        a.setFilter(b.getFilter());
        a.setBitmap(b.getOriginalBitmap());
        b.setPath(pa);
        b.setFilter(fa);
        b.setBitmap(ba);
        // Keeps paths in the same order as the cells, so a later reloadGrid matches each photo to
        // the cell it was swapped into.
        if (ia < paths.size() && ib < paths.size()) {
            paths.set(ia, a.getPath());
            paths.set(ib, b.getPath());
        }
    }

    // ---- border and background ----

    public void setBorderAndRadius(float borderSize, float cornerRadius) {
        this.borderSize = borderSize;
        this.cornerRadius = cornerRadius;
        // refresh is false, so the cells change shape but each photo keeps its placement.
        layoutMembers(false);
    }

    public float getBorderSize() {
        return borderSize;
    }

    public float getCornerRadius() {
        return cornerRadius;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public int getBackgroundType() {
        return backgroundType;
    }

    public void setBackgroundType(int backgroundType) {
        this.backgroundType = backgroundType;
    }

    public int getGradientIndex() {
        return gradientIndex;
    }

    /** A gradient of BackgroundData's list as the background. */
    public void setGradientIndex(int gradientIndex) {
        this.gradientIndex = gradientIndex;
    }

    public int getBlurLevel() {
        return blurLevel;
    }

    public void setBlurLevel(int blurLevel) {
        this.blurLevel = blurLevel;
        // Dropping the cache makes the next draw rescale the source at the new level.
        blurBitmap = null;
    }

    public Uri getBackgroundUri() {
        return backgroundUri;
    }

    public void setBackgroundUri(Uri uri) {
        this.backgroundUri = uri;
        // The old pattern is dropped so the next draw decodes the new URI.
        patternBitmap = null;
    }

    public void setBackgroundBitmap(Bitmap bitmap) {
        this.patternBitmap = bitmap;
    }

    /** A frame of the colour round the canvas; 0 takes it away. */
    public void setFrameColor(int color) {
        this.frameColor = color;
    }

    public int getFrameColor() {
        return frameColor;
    }

    /** A picture of the user's own that the blurred background is made from; null uses a photo. */
    public void setBlurUri(Uri uri) {
        this.blurUri = uri;
        // Both caches go, because either could have been made from the previous picture.
        blurSourceBitmap = null;
        blurBitmap = null;
    }

    public Uri getBlurUri() {
        return blurUri;
    }

    public void clearBlur() {
        blurBitmap = null;
        blurSource = -1;
    }

    /** Drops the cached background images so the next draw makes them from the current state. */
    public void refreshBackground() {
        blurBitmap = null;
        blurSourceBitmap = null;
        patternBitmap = null;
    }

    // ---- loading ----

    /** Builds the cells from the grid info and decodes every photo; progress runs from start to 100. */
    public boolean loadGrid(PhotoGridManager.LoadCallback callback, int start) {
        // Every path gets a fresh, empty cell, so every photo is decoded again.
        members.clear();
        selectedMember = -1;
        for (int i = 0; i < paths.size(); i++) {
            PointF[] cell = points != null && i < points.length ? points[i] : null;
            members.add(new GroupMemberItem(context, paths.get(i), i, cell));
        }
        return decodeMembers(callback, start, getDecodeSide());
    }

    /** Lays the cells out by new points, keeping photos already decoded for the same paths. */
    public boolean reloadGrid(PhotoGridManager.LoadCallback callback, int start) {
        // Cells whose path matches an old cell that already has a bitmap take over its photo,
        // filter and crop filter; decodeMembers then skips them.
        List<GroupMemberItem> old = new ArrayList<>(members);
        members.clear();
        for (int i = 0; i < paths.size(); i++) {
            PointF[] cell = points != null && i < points.length ? points[i] : null;
            GroupMemberItem item = new GroupMemberItem(context, paths.get(i), i, cell);
            for (GroupMemberItem o : old) {
                if (o.getPath() != null && o.getPath().equals(paths.get(i)) && o.getBitmap() != null) {
                    item.setCropFilter(o.getCropFilter());
                    item.setFilter(o.getFilter());
                    item.setBitmap(o.getOriginalBitmap());
                    // Removing the match means duplicate paths each take a different old cell. The
                    // break right after it ends the iteration before the changed list is read
                    // again.
                    old.remove(o);
                    break;
                }
            }
            members.add(item);
        }
        // The index is kept when it still fits. For example, a selection of 3 survives only with
        // at least four cells.
        if (selectedMember >= members.size()) {
            selectedMember = -1;
        }
        return decodeMembers(callback, start, getDecodeSide());
    }

    public boolean loadGridAfterOom() {
        // Cells that already have a bitmap are skipped, so only the photos that failed are
        // retried, at half the side (at least 512).
        return decodeMembers(null, 0, getDecodeSide() / 2);
    }

    public boolean reloadGridAfterOom() {
        return loadGridAfterOom();
    }

    private int getDecodeSide() {
        // At least 1024, or the canvas's longer side when it is larger: 720 by 1280 gives 1280,
        // and 600 by 600 gives 1024.
        return Math.max(1024, Math.max(width, height));
    }

    /** True when at least one photo is in: a photo that cannot be read leaves its cell empty. */
    private boolean decodeMembers(PhotoGridManager.LoadCallback callback, int start, int side) {
        int loaded = 0;
        int count = members.size();
        for (int i = 0; i < count; i++) {
            GroupMemberItem item = members.get(i);
            // Short-circuit: loadBitmap runs only for cells without a bitmap.
            if (item.getBitmap() != null || item.loadBitmap(side)) {
                loaded++;
            }
            if (callback != null && count > 0) {
                // Progress rises evenly per cell. With start 20 and four cells it reports 40, 60,
                // 80 and 100.
                callback.onLoadProgress(start + (100 - start) * (i + 1) / count);
            }
        }
        return loaded > 0;
    }

    /** Lays every cell out on the current canvas once the photos are in. */
    public void onGridLoaded() {
        // A lone cell keeps mode 7 and any other mode becomes 2; with more cells, the modes are
        // left as they are.
        boolean single = members.size() == 1;
        for (GroupMemberItem item : members) {
            if (single) {
                item.setScaleMode(item.getScaleMode() == 7 ? 7 : 2);
            }
        }
        layoutMembers(true);
    }

    /** Lays the cells out on the canvas; refresh also re-lays every photo into its cell. */
    public void layoutMembers(boolean refresh) {
        int side = Math.min(width, height);
        // With a lone mode-7 cell there is no border. Otherwise, for example, 0.02 on a 1080-pixel
        // short side gives 21.6 pixels.
        float border = members.size() == 1 && members.get(0).getScaleMode() == 7 ? 0 : borderSize * side;
        for (int i = 0; i < members.size(); i++) {
            GroupMemberItem item = members.get(i);
            PointF[] cell = points != null && i < points.length ? points[i] : null;
            item.setCellPoints(cell);
            // The radius is a fraction of half the cell's short side, so it is known once the
            // cell is placed.
            item.layout(i, border, 0, width, height, false);
            // Worked example: a cornerRadius of 0.5 on a 400 by 300 cell gives 0.5 × 300 / 2 = 75
            // pixels. The first layout call only serves to place the rectangle this reads.
            float r = cornerRadius * Math.min(item.getCellInfo().getRect().width(), item.getCellInfo().getRect().height()) / 2f;
            item.layout(i, border, r, width, height, refresh);
        }
    }

    public void release() {
        // Each cell releases its own resources, and the cached blur and pattern are dropped.
        for (GroupMemberItem item : members) {
            item.release();
        }
        blurBitmap = null;
        patternBitmap = null;
    }

    // ---- drawing ----

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        // The clip keeps cover-scaled backgrounds and cells inside the canvas; restore lifts it
        // again for whatever is drawn after the grid.
        canvas.clipRect(0, 0, width, height);
        drawBackground(canvas);
        for (GroupMemberItem item : members) {
            item.draw(canvas);
        }
        if (frameColor != 0) {
            // The stroke is 4% of the short side and is inset by half its width, so it lies wholly
            // inside the canvas. A 1000-pixel short side gives a 40-pixel stroke from 20 to 980.
            float w = Math.min(width, height) * 0.04f;
            framePaint.setStyle(Paint.Style.STROKE);
            framePaint.setStrokeWidth(w);
            framePaint.setColor(frameColor);
            canvas.drawRect(w / 2f, w / 2f, width - w / 2f, height - w / 2f, framePaint);
        }
        GroupMemberItem selected = getSelectedMember();
        // The cell outline shows only while the grid itself is selected.
        if (selected != null && this.selected) {
            selected.drawBorder(canvas);
        }
        canvas.restore();
    }

    /**
     * The grid has no outline of its own; draw draws the selected cell's outline instead.
     */
    @Override
    public void drawBorder(Canvas canvas) {
    }

    private void drawBackground(Canvas canvas) {
        // Each branch returns once it has drawn something. A background that cannot be built falls
        // through to the colour fill at the end.
        dst.set(0, 0, width, height);
        if (backgroundType == BG_BLUR) {
            Bitmap blur = getBlurBitmap();
            if (blur != null) {
                canvas.drawBitmap(blur, null, coverRect(blur), bgPaint);
                return;
            }
        } else if (backgroundType == BG_GRADIENT) {
            com.jalralin.collagemaker.model.background.GradientItem item =
                    com.jalralin.collagemaker.model.background.BackgroundData.getGradientItem(gradientIndex);
            android.graphics.drawable.Drawable gradient = item != null
                    ? com.jalralin.collagemaker.photoproc.drawable.GradientFactory.createGradient(item.getOrientation(), item.getColors()) : null;
            if (gradient != null) {
                gradient.setBounds(dst);
                gradient.draw(canvas);
                return;
            }
        } else if (backgroundType == BG_IMAGE && backgroundUri != null) {
            Bitmap image = getPatternBitmap();
            if (image != null) {
                canvas.drawBitmap(image, null, coverRect(image), bgPaint);
                return;
            }
        } else if (backgroundType != BG_COLOR && backgroundType != BG_DEFAULT && backgroundUri != null) {
            Bitmap pattern = getPatternBitmap();
            if (pattern != null) {
                Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
                paint.setShader(new BitmapShader(pattern, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
                canvas.drawRect(dst, paint);
                return;
            }
        }
        // BG_DEFAULT is always white; every other type that reaches here uses backgroundColor.
        canvas.drawColor(backgroundType == BG_DEFAULT ? Color.WHITE : backgroundColor);
    }

    private Rect coverRect(Bitmap bitmap) {
        // Scales so that the image covers both sides, then centres it. A 500 by 500 image on a
        // 1000 by 800 canvas gets a scale of max(2, 1.6) = 2, giving (0, -100) to (1000, 900); the
        // overflow is clipped by draw.
        float s = Math.max(width / (float) bitmap.getWidth(), height / (float) bitmap.getHeight());
        int w = Math.round(bitmap.getWidth() * s);
        int h = Math.round(bitmap.getHeight() * s);
        return new Rect((width - w) / 2, (height - h) / 2, (width + w) / 2, (height + h) / 2);
    }

    /** Index of the photo the blur is made from: the selected cell, else the first. */
    public GroupMemberItem getBlurSourceItem() {
        // Returns the cell itself, or null when there are no cells.
        GroupMemberItem item = getSelectedMember();
        if (item == null && !members.isEmpty()) {
            item = members.get(0);
        }
        return item;
    }

    /**
     * The blurred background: the source photo shrunk by a factor that grows with the level, then
     * drawn stretched with filtering, which smooths it out.
     */
    private Bitmap getBlurBitmap() {
        Bitmap src = null;
        // -2 marks the blurUri picture, so switching between it and a cell's photo changes the
        // index and rebuilds the cache.
        int index = -2;
        if (blurUri != null) {
            if (blurSourceBitmap == null) {
                blurSourceBitmap = decodeUri(blurUri);
            }
            src = blurSourceBitmap;
        }
        if (src == null) {
            GroupMemberItem source = getBlurSourceItem();
            if (source == null || source.getBitmap() == null) {
                return null;
            }
            src = source.getBitmap();
            index = members.indexOf(source);
        }
        // The cache is keyed only by source index; changing the photo of the same cell leaves it
        // as it is until clearBlur or refreshBackground.
        if (blurBitmap == null || blurSource != index) {
            // Level 2 gives a factor of 32, so a 4000 by 3000 photo shrinks to 125 by 93. The max
            // of 1 stops either side reaching zero.
            int factor = 8 << Math.max(0, Math.min(4, blurLevel));
            int w = Math.max(1, src.getWidth() / factor);
            int h = Math.max(1, src.getHeight() / factor);
            blurBitmap = Bitmap.createScaledBitmap(src, w, h, true);
            blurSource = index;
        }
        return blurBitmap;
    }

    private Bitmap getPatternBitmap() {
        // Decoded once and kept until setBackgroundUri, refreshBackground or release drops it.
        if (patternBitmap == null && backgroundUri != null) {
            patternBitmap = decodeUri(backgroundUri);
        }
        return patternBitmap;
    }

    /**
     * Decodes a picture by its URI; a drawable resource that is no bitmap file (a shape) is drawn
     * into a small tile.
     */
    private Bitmap decodeUri(Uri uri) {
        if (context == null) {
            return null;
        }
        Bitmap bitmap = null;
        try (InputStream in = openUri(uri)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            bitmap = null;
        }
        // Falls back only for android.resource URIs; the last path segment must be a numeric
        // resource id.
        if (bitmap == null && "android.resource".equals(uri.getScheme()) && uri.getLastPathSegment() != null) {
            try {
                // A segment that is not a number throws NumberFormatException, which the catch
                // below turns into null.
                int id = Integer.parseInt(uri.getLastPathSegment());
                android.graphics.drawable.Drawable drawable = context.getResources().getDrawable(id);
                // 96 pixels is used when the drawable reports no positive intrinsic size, as a
                // shape without a set size does.
                int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : 96;
                int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : 96;
                bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                drawable.setBounds(0, 0, w, h);
                drawable.draw(new Canvas(bitmap));
            } catch (RuntimeException e) {
                bitmap = null;
            }
        }
        return bitmap;
    }

    private InputStream openUri(Uri uri) throws java.io.IOException {
        // When FileUtils.getAssetName gives a name, the picture is read from the app's assets; any
        // other URI goes through the ContentResolver.
        String asset = FileUtils.getAssetName(uri.toString());
        if (asset != null) {
            return context.getAssets().open(asset);
        }
        return context.getContentResolver().openInputStream(uri);
    }
}
