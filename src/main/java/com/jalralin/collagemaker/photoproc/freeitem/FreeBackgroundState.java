/*
 * Holds one process-wide editor state that the free collage's loader, editor view and result page
 * all read and write through getInstance. Background drawing goes through drawBackground, which
 * uses the first configured source and builds decoded or blurred bitmaps lazily into caches that
 * invalidate and the path setters drop. saveState and restoreState keep a single snapshot of the
 * settings, while reset clears the photos and, unless told to keep it, the background. The static
 * decode, filtered and blur helpers are also used by FreeItemManager to read photos on its worker
 * thread.
 */
package com.jalralin.collagemaker.photoproc.freeitem;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.jalralin.collagemaker.activity.collageMakerApplication;
import com.jalralin.collagemaker.photoproc.filter.ISGPUFilter;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * The free editor's shared state: the photos (paths and item data) and the background. It
 * outlives the editor, so the result page and a reopened editor find the same collage. The
 * background is one of, in this order: a gradient drawable, a solid colour (-20 = none), a
 * picture (pattern tile when repeated, custom image otherwise), or the blurred first photo.
 */
public final class FreeBackgroundState {
    public static final int NO_COLOR = -20;

    /**
     * Created on the first getInstance call and then kept; reset clears its fields rather than
     * replacing it, so references held elsewhere stay current.
     */
    private static FreeBackgroundState instance;

    private ArrayList<String> paths;
    /**
     * FreeItemManager passes its own items list here, so both refer to the same list object.
     */
    private ArrayList<FreeItemData> itemData;
    private int itemCount;
    private boolean shadowEnabled = true;
    /**
     * When true, reset leaves the background fields alone; reset never changes this flag itself.
     */
    private boolean keepBackground;

    /**
     * NO_COLOR means no solid colour, so drawBackground moves on to the picture or the blur.
     */
    private int bgColor = NO_COLOR;
    private int patternType = 7;
    private int patternPos = 7;
    /**
     * drawBackground never reads this index; only backgroundDrawable decides whether a gradient is
     * drawn.
     */
    private int gradientIndex = -1;
    private Drawable backgroundDrawable;
    private String bgPathSrc;
    private String bgPath;
    private boolean bgPathRepeat;
    /**
     * Default 2, which blur turns into a radius of 2 + 2 * 2 = 6 pixels on its small copy.
     */
    private int blurLevel = 2;
    private float ratio;
    private int borderProgress;

    /**
     * The first photo's bitmap, set from FreeItemManager.placeItems; blurred when no bgPathSrc is
     * set.
     */
    private Bitmap blurSource;
    /**
     * blurredCache holds the last blur and blurredCacheLevel the level it was made at; -1 never
     * equals a level, so it forces a rebuild.
     */
    private Bitmap blurredCache;
    private int blurredCacheLevel = -1;
    /**
     * A single-entry cache keyed by pictureCachePath and shared by bgPath and bgPathSrc, so
     * alternating between two paths decodes again each time.
     */
    private Bitmap pictureCache;
    private String pictureCachePath;

    /**
     * The one snapshot from saveState; restoreState copies from it, and reset leaves it in place.
     */
    private FreeBackgroundState saved;

    /**
     * synchronized so two threads asking at once still get one instance.
     */
    public static synchronized FreeBackgroundState getInstance() {
        if (instance == null) {
            instance = new FreeBackgroundState();
        }
        return instance;
    }

    /**
     * Forgets the photos; the background too unless it was marked to be kept.
     */
    public static void reset() {
        FreeBackgroundState s = getInstance();
        s.paths = null;
        s.itemData = null;
        s.itemCount = 0;
        s.shadowEnabled = true;
        // The blur source belongs to the photos being forgotten, so it is dropped even when the
        // background is kept.
        s.blurSource = null;
        // blurLevel and borderProgress lie outside this block and survive every reset.
        if (!s.keepBackground) {
            s.bgColor = NO_COLOR;
            s.patternType = 7;
            s.patternPos = 7;
            s.gradientIndex = -1;
            s.backgroundDrawable = null;
            s.bgPathSrc = null;
            s.bgPath = null;
            s.bgPathRepeat = false;
            s.ratio = 0;
        }
        // Cached pictures may come from paths just cleared, so they are dropped either way.
        s.invalidate();
    }

    /**
     * Keeps a copy of the current state for restoreState.
     */
    public void saveState() {
        // A fresh object holds the copy so later edits here leave the snapshot alone; the lists
        // are new but their FreeItemData elements and the drawable are shared.
        FreeBackgroundState copy = new FreeBackgroundState();
        copy.copyFrom(this);
        saved = copy;
    }

    public boolean hasSavedState() {
        return saved != null;
    }

    public void restoreState() {
        if (saved != null) {
            FreeBackgroundState copy = saved;
            // copyFrom does not touch saved, so the snapshot stays and can be restored again until
            // clearSavedState.
            copyFrom(copy);
            saved = copy;
        }
    }

    public void clearSavedState() {
        saved = null;
    }

    /**
     * Drops the cached background pictures, so the next draw builds them again.
     */
    public void invalidate() {
        // Only the caches go; blurSource is kept, so the blur can be rebuilt from it at the next
        // draw.
        blurredCache = null;
        blurredCacheLevel = -1;
        pictureCache = null;
        pictureCachePath = null;
    }

    private void copyFrom(FreeBackgroundState o) {
        paths = o.paths == null ? null : new ArrayList<>(o.paths);
        itemData = o.itemData == null ? null : new ArrayList<>(o.itemData);
        itemCount = o.itemCount;
        shadowEnabled = o.shadowEnabled;
        keepBackground = o.keepBackground;
        bgColor = o.bgColor;
        patternType = o.patternType;
        patternPos = o.patternPos;
        gradientIndex = o.gradientIndex;
        backgroundDrawable = o.backgroundDrawable;
        bgPathSrc = o.bgPathSrc;
        bgPath = o.bgPath;
        bgPathRepeat = o.bgPathRepeat;
        blurLevel = o.blurLevel;
        ratio = o.ratio;
        borderProgress = o.borderProgress;
        // The copied paths may name other pictures than the cached ones, so the caches are rebuilt
        // at the next draw.
        invalidate();
    }

    public ArrayList<String> getPaths() {
        return paths;
    }

    public void setPaths(ArrayList<String> paths) {
        this.paths = paths;
    }

    public ArrayList<FreeItemData> getItemData() {
        return itemData;
    }

    public void setItemData(ArrayList<FreeItemData> itemData) {
        this.itemData = itemData;
    }

    public int getItemCount() {
        return itemCount;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public boolean isShadowEnabled() {
        return shadowEnabled;
    }

    public void setShadowEnabled(boolean shadowEnabled) {
        this.shadowEnabled = shadowEnabled;
    }

    public void setKeepBackground(boolean keepBackground) {
        this.keepBackground = keepBackground;
    }

    public int getBgColor() {
        return bgColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    /**
     * The pattern set (2..12, one per pattern tile of the background list).
     */
    public int getPatternType() {
        return patternType;
    }

    public void setPatternType(int patternType) {
        this.patternType = patternType;
    }

    /**
     * The pattern's position inside its set.
     */
    public int getPatternPos() {
        return patternPos;
    }

    public void setPatternPos(int patternPos) {
        this.patternPos = patternPos;
    }

    public int getGradientIndex() {
        return gradientIndex;
    }

    public void setGradientIndex(int gradientIndex) {
        this.gradientIndex = gradientIndex;
    }

    /**
     * The gradient background; null when the background is not a gradient.
     */
    public Drawable getBackgroundDrawable() {
        return backgroundDrawable;
    }

    public void setBackgroundDrawable(Drawable drawable) {
        this.backgroundDrawable = drawable;
    }

    /**
     * The picture the blur is made from; null blurs the first photo.
     */
    public String getBgPathSrc() {
        return bgPathSrc;
    }

    public void setBgPathSrc(String bgPathSrc) {
        this.bgPathSrc = bgPathSrc;
        invalidate();
    }

    /**
     * A picture shown as background: a pattern tile when repeated, a custom image otherwise.
     */
    public String getBgPath() {
        return bgPath;
    }

    public void setBgPath(String bgPath) {
        this.bgPath = bgPath;
        invalidate();
    }

    public boolean isBgPathRepeat() {
        return bgPathRepeat;
    }

    public void setBgPathRepeat(boolean bgPathRepeat) {
        this.bgPathRepeat = bgPathRepeat;
    }

    public int getBlurLevel() {
        return blurLevel;
    }

    public void setBlurLevel(int blurLevel) {
        this.blurLevel = blurLevel;
    }

    /**
     * Width divided by height of the canvas; 0 fills the space the editor has.
     */
    public float getRatio() {
        return ratio;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    /**
     * The frame around each photo, 0..100.
     */
    public int getBorderProgress() {
        return borderProgress;
    }

    public void setBorderProgress(int borderProgress) {
        this.borderProgress = borderProgress;
    }

    /**
     * Frame width in canvas pixels for a canvas of the given width.
     */
    public float getBorderWidth(int canvasWidth) {
        // Example: progress 50 on a 1080-wide canvas gives 50 * 1080 / 1000 = 54 pixels; 100 gives
        // a tenth of the width.
        return borderProgress * canvasWidth / 1000f;
    }

    public void setBlurSource(Bitmap bitmap) {
        // Only a different bitmap object clears the blur, so passing the same bitmap on every
        // layout keeps the cached result.
        if (bitmap != blurSource) {
            blurSource = bitmap;
            blurredCache = null;
        }
    }

    /**
     * Draws the background over the whole w by h area.
     */
    public void drawBackground(Canvas canvas, int w, int h) {
        // The drawable's own bounds are saved and put back, so stretching it to w by h here does
        // not change how other users have sized it.
        if (backgroundDrawable != null) {
            Rect old = backgroundDrawable.copyBounds();
            backgroundDrawable.setBounds(0, 0, w, h);
            backgroundDrawable.draw(canvas);
            backgroundDrawable.setBounds(old);
            return;
        }
        // A solid colour wins over pictures and blur; only NO_COLOR lets drawing continue.
        if (bgColor != NO_COLOR) {
            canvas.drawColor(bgColor);
            return;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // A picture that fails to decode falls through to the blur branch below.
        if (bgPath != null) {
            Bitmap picture = getPicture(bgPath);
            if (picture != null) {
                // Repeating tiles the bitmap at its own pixel size from the top left; otherwise it
                // is scaled to cover the area.
                if (bgPathRepeat) {
                    paint.setShader(new BitmapShader(picture, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
                    canvas.drawRect(0, 0, w, h, paint);
                } else {
                    drawCentreCrop(canvas, picture, w, h, paint);
                }
                return;
            }
        }
        // bgPathSrc, when set, replaces the first photo as blur source; if it fails to decode the
        // result is the white fill.
        Bitmap source = bgPathSrc != null ? getPicture(bgPathSrc) : blurSource;
        if (source == null) {
            // Opaque white when there is no source at all, e.g. before any photo has loaded.
            canvas.drawColor(0xffffffff);
            return;
        }
        // Rebuilt when the level changed; a new source is handled by setBlurSource and
        // setBgPathSrc clearing the cache. The small blurred copy is then scaled up to cover.
        if (blurredCache == null || blurredCacheLevel != blurLevel) {
            blurredCache = blur(source, blurLevel);
            blurredCacheLevel = blurLevel;
        }
        drawCentreCrop(canvas, blurredCache, w, h, paint);
    }

    private Bitmap getPicture(String path) {
        // A failed decode leaves pictureCache null, so the next call tries the same path again.
        if (pictureCache == null || !path.equals(pictureCachePath)) {
            pictureCache = decode(path, 1024);
            pictureCachePath = path;
        }
        return pictureCache;
    }

    /**
     * A drawable that draws this background at its bounds, for the editor's canvas view.
     */
    public Drawable newBackgroundDrawable() {
        // The drawable keeps no copy of the background; each draw reads the state as it is then,
        // so later setter calls show once the view is invalidated.
        return new Drawable() {
            @Override
            public void draw(Canvas canvas) {
                Rect b = getBounds();
                // Translating to the bounds' corner and clipping to their size lets drawBackground
                // work in 0..w by 0..h; restoreToCount undoes both for the caller.
                int save = canvas.save();
                canvas.translate(b.left, b.top);
                canvas.clipRect(0, 0, b.width(), b.height());
                drawBackground(canvas, b.width(), b.height());
                canvas.restoreToCount(save);
            }

            // Alpha and colour filter requests are ignored; the drawable always draws at full
            // strength and reports itself opaque.
            @Override
            public void setAlpha(int alpha) {
            }

            @Override
            public void setColorFilter(ColorFilter colorFilter) {
            }

            @Override
            public int getOpacity() {
                return PixelFormat.OPAQUE;
            }
        };
    }

    static void drawCentreCrop(Canvas canvas, Bitmap bitmap, int w, int h, Paint paint) {
        // The larger scale makes the bitmap cover the area, cropping the other side evenly.
        // Example: 200x100 into 400x400 gives max(2, 4) = 4, so 800x400, shifted by (400 - 800) /
        // 2 = -200 horizontally and 0 vertically.
        float scale = Math.max(w / (float) bitmap.getWidth(), h / (float) bitmap.getHeight());
        Matrix m = new Matrix();
        m.setScale(scale, scale);
        m.postTranslate((w - bitmap.getWidth() * scale) / 2f, (h - bitmap.getHeight() * scale) / 2f);
        canvas.drawBitmap(bitmap, m, paint);
    }

    /**
     * Decodes a file path or a content/resource/file uri, sampled so its longer side is about
     * maxSide.
     */
    static Bitmap decode(String path, int maxSide) {
        if (path == null) {
            return null;
        }
        // A bounds-only pass reads just the size, so the sample is chosen before any pixels are
        // allocated.
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        decode(path, o);
        // A size of zero means the source could not be opened or read as an image.
        if (o.outWidth <= 0 || o.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        // Halves while the next halving still leaves at least maxSide, so the decoded longer side
        // ends between maxSide and about twice it. Example: 4000 with 1024 gives 2000 >= 1024,
        // sample 2, then 1000 < 1024 stops. Smaller images stay at 1.
        while (Math.max(o.outWidth, o.outHeight) / (sample * 2) >= maxSide) {
            sample *= 2;
        }
        // Fresh options, since the old ones still have inJustDecodeBounds set.
        o = new BitmapFactory.Options();
        o.inSampleSize = sample;
        return decode(path, o);
    }

    static Bitmap decode(String path, BitmapFactory.Options o) {
        // Anything without a scheme separator is taken as a plain file path.
        Uri uri = path.contains("://") ? Uri.parse(path) : null;
        InputStream in = null;
        try {
            // file uris are opened by their path; other schemes such as content go through the
            // application's ContentResolver.
            if (uri == null || "file".equals(uri.getScheme())) {
                in = new FileInputStream(uri == null ? path : uri.getPath());
            } else {
                in = collageMakerApplication.getContext().getContentResolver().openInputStream(uri);
            }
            // With inJustDecodeBounds set this returns null and only fills the options' out
            // fields, which callers then read.
            return BitmapFactory.decodeStream(in, null, o);
        } catch (Exception e) {
            // Any failure, such as a missing file or an unopenable uri, becomes null, which
            // callers treat as unreadable.
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * The photo with its filter, if it has one.
     */
    static Bitmap filtered(Bitmap bitmap, int filterType) {
        // A null bitmap or filter type 0 returns the input itself, without a copy.
        if (bitmap == null || filterType == 0) {
            return bitmap;
        }
        ISGPUFilter filter = new ISGPUFilter();
        filter.setFilterType(filterType);
        return filter.applyFilter(bitmap);
    }

    /**
     * Box blur on a copy at most 128 px wide; level 0..4 sets the radius.
     */
    static Bitmap blur(Bitmap source, int level) {
        // A copy at most 128 px wide keeps the per-pixel loops cheap; drawCentreCrop scales it
        // back up. Example: 4000x3000 gives 128 by round(3000 * 0.032) = 96.
        int w = Math.max(1, Math.min(128, source.getWidth()));
        int h = Math.max(1, Math.round(source.getHeight() * (w / (float) source.getWidth())));
        Bitmap small = Bitmap.createScaledBitmap(source, w, h, true);
        // setPixels needs a mutable bitmap, so an immutable or non-ARGB_8888 scaled result is
        // copied first.
        if (small.getConfig() != Bitmap.Config.ARGB_8888 || !small.isMutable()) {
            small = small.copy(Bitmap.Config.ARGB_8888, true);
        }
        // The level is clamped to 0..4, giving a radius of 2, 4, 6, 8 or 10.
        int radius = 2 + Math.max(0, Math.min(4, level)) * 2;
        int[] px = new int[w * h];
        small.getPixels(px, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        // A horizontal pass into tmp and a vertical pass back into px together give a
        // two-dimensional box blur.
        boxPass(px, tmp, w, h, radius, true);
        boxPass(tmp, px, w, h, radius, false);
        small.setPixels(px, 0, w, 0, 0, w, h);
        return small;
    }

    private static void boxPass(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        // lines and len swap roles so one loop serves both directions: line * w + k walks a row, k
        // * w + line a column.
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < len; i++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the edges and n counts only pixels inside it, so edge
                // pixels average fewer neighbours. Example: r = 6 at i = 0 covers 0..6, n = 7.
                for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
                    int c = horizontal ? in[line * w + k] : in[k * w + line];
                    // Unsigned shift so the alpha byte comes out as 0..255, not negative for
                    // opaque pixels.
                    a += c >>> 24;
                    red += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                // Each channel average stays within 0..255, so shifting them back rebuilds a valid
                // ARGB int.
                int v = ((a / n) << 24) | ((red / n) << 16) | ((g / n) << 8) | (b / n);
                if (horizontal) {
                    out[line * w + i] = v;
                } else {
                    out[i * w + line] = v;
                }
            }
        }
    }
}
