package com.jalralin.collagemaker.photoproc.graphicsitems;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.net.Uri;

import com.jalralin.collagemaker.photoproc.filter.ISCropFilter;
import com.jalralin.collagemaker.photoproc.filter.ISGPUFilter;

import java.io.InputStream;

/**
 * One photo cell of a grid collage. The photo is laid into its cell by the scale mode (1 covers
 * the cell, 2 fits inside it, 7 shows the whole photo at its own ratio), then turned by quarter
 * turns and flips; the user's moves, zooms and turns go on top of that.
 */
public class GroupMemberItem extends GraphicsItem {
    private final Context context;
    private String path;
    private Bitmap bitmap;
    private int index;
    private PointF[] cellPoints;
    private final CellInfo cellInfo = new CellInfo();
    private final Transform transform = new Transform();
    private final Matrix baseMatrix = new Matrix();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Path clipPath = new Path();
    private int scaleMode = 1;
    private int rotate90Count;
    private boolean flipHorizontal;
    private boolean flipVertical;
    private boolean inCollage;
    private float radius;
    private int width;
    private int height;
    private ISCropFilter cropFilter;
    private ISGPUFilter filter;
    private Bitmap originalBitmap;
    private boolean highlight;

    public GroupMemberItem(Context context, String path, int index, PointF[] cellPoints) {
        this.context = context;
        this.path = path;
        this.index = index;
        this.cellPoints = cellPoints;
        borderPaint.setColor(Color.rgb(0xFF, 0x8A, 0x00));
    }

    /** The cell's rectangle in view pixels. */
    public static final class CellInfo {
        private final RectF rect = new RectF();

        public RectF getRect() {
            return rect;
        }
    }

    /** The user's own moves, zooms and turns on top of the layout. */
    public static final class Transform {
        private final Matrix matrix = new Matrix();

        public Matrix getMatrix() {
            return matrix;
        }

        public void reset() {
            matrix.reset();
        }
    }

    public GroupMemberItem getImageItem() {
        return this;
    }

    public int getIndex() {
        return index;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public PointF[] getCellPoints() {
        return cellPoints;
    }

    public void setCellPoints(PointF[] cellPoints) {
        this.cellPoints = cellPoints;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.originalBitmap = bitmap;
        this.bitmap = filter != null ? filter.applyFilter(bitmap) : bitmap;
        refreshMatrix();
    }

    /** The photo as loaded, before its colour filter. */
    public Bitmap getOriginalBitmap() {
        return originalBitmap;
    }

    public ISGPUFilter getFilter() {
        return filter;
    }

    /** Filters the photo (null shows it unfiltered); its place in the cell stays. */
    public void setFilter(ISGPUFilter filter) {
        this.filter = filter;
        this.bitmap = filter != null ? filter.applyFilter(originalBitmap) : originalBitmap;
    }

    public CellInfo getCellInfo() {
        return cellInfo;
    }

    public Transform getTransform() {
        return transform;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getScaleMode() {
        return scaleMode;
    }

    public void setScaleMode(int scaleMode) {
        this.scaleMode = scaleMode;
    }

    /** The scale mode; mode 7 members take no free rotation. */
    public int getType() {
        return scaleMode;
    }

    public boolean isInCollage() {
        return inCollage;
    }

    public void setInCollage(boolean inCollage) {
        this.inCollage = inCollage;
    }

    public void setCropFilter(ISCropFilter cropFilter) {
        this.cropFilter = cropFilter;
    }

    public ISCropFilter getCropFilter() {
        return cropFilter;
    }

    public void setRotation(float rotation) {
        this.angle = rotation;
    }

    public boolean isFlipHorizontal() {
        return flipHorizontal;
    }

    public void setFlipHorizontal(boolean flip) {
        this.flipHorizontal = flip;
    }

    public boolean isFlipVertical() {
        return flipVertical;
    }

    public void setFlipVertical(boolean flip) {
        this.flipVertical = flip;
    }

    public int getRotate90Count() {
        return rotate90Count;
    }

    public void setRotate90Count(int count) {
        this.rotate90Count = ((count % 4) + 4) % 4;
    }

    public boolean isSwapHighlight() {
        return highlight;
    }

    public void setSwapHighlight(boolean highlight) {
        this.highlight = highlight;
    }

    /** Applies the quarter turns and flips to the layout, keeping the user's transform. */
    public void applyRotation() {
        refresh();
    }

    /**
     * Places the cell: its points scaled to the canvas (w x h), shrunk by the border on every side
     * and rounded by radius. refresh also drops the user's transform.
     */
    public void layout(int index, float border, float radius, int w, int h, boolean refresh) {
        this.index = index;
        this.width = w;
        this.height = h;
        this.radius = radius;
        RectF rect = cellInfo.rect;
        if (cellPoints == null || cellPoints.length == 0) {
            rect.set(0, 0, w, h);
        } else {
            float l = Float.MAX_VALUE, t = Float.MAX_VALUE, r = -Float.MAX_VALUE, b = -Float.MAX_VALUE;
            for (PointF p : cellPoints) {
                l = Math.min(l, p.x);
                t = Math.min(t, p.y);
                r = Math.max(r, p.x);
                b = Math.max(b, p.y);
            }
            rect.set(l * w, t * h, r * w, b * h);
        }
        // Inner edges are shared by two cells, so each side takes half the border there and the
        // outer edges take a whole one: every gap is one border wide.
        float half = border / 2f;
        rect.left += rect.left <= 0.5f ? border : half;
        rect.top += rect.top <= 0.5f ? border : half;
        rect.right -= rect.right >= w - 0.5f ? border : half;
        rect.bottom -= rect.bottom >= h - 0.5f ? border : half;
        if (rect.right < rect.left) {
            rect.right = rect.left;
        }
        if (rect.bottom < rect.top) {
            rect.bottom = rect.top;
        }
        if (refresh) {
            refreshMatrix();
        } else {
            refresh();
        }
    }

    /** Lays the photo into its cell again by the scale mode, dropping the user's transform. */
    public void refreshMatrix() {
        transform.reset();
        scale = 1.0f;
        refresh();
    }

    /** Recomputes the layout matrix, keeping the user's transform. */
    public void refresh() {
        baseMatrix.reset();
        if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
            float bw = bitmap.getWidth();
            float bh = bitmap.getHeight();
            setSourceSize(bw, bh);
            baseMatrix.postTranslate(-bw / 2f, -bh / 2f);
            baseMatrix.postScale(flipHorizontal ? -1 : 1, flipVertical ? -1 : 1);
            baseMatrix.postRotate(90 * rotate90Count + angle);
            boolean turned = rotate90Count % 2 == 1;
            float rw = turned ? bh : bw;
            float rh = turned ? bw : bh;
            RectF cell = cellInfo.rect;
            float s;
            if (scaleMode == 2 || scaleMode == 7) {
                s = Math.min(cell.width() / rw, cell.height() / rh);
            } else {
                s = Math.max(cell.width() / rw, cell.height() / rh);
            }
            baseMatrix.postScale(s, s);
            baseMatrix.postTranslate(cell.centerX(), cell.centerY());
        }
        rebuild();
    }

    private void rebuild() {
        matrix.set(baseMatrix);
        matrix.postConcat(transform.matrix);
        updateMappedPoints();
    }

    @Override
    public void postTranslate(float dx, float dy) {
        transform.matrix.postTranslate(dx, dy);
        rebuild();
    }

    @Override
    public void postScale(float s, float px, float py) {
        transform.matrix.postScale(s, s, px, py);
        rebuild();
    }

    @Override
    public void postRotate(float degrees, float px, float py) {
        transform.matrix.postRotate(degrees, px, py);
        rebuild();
    }

    @Override
    public void setFlipped(boolean flipped) {
        setFlipHorizontal(flipped);
        this.flipped = flipped;
        refresh();
    }

    @Override
    public void reset() {
        refreshMatrix();
    }

    /** The photo's mapped bounds in view pixels. */
    public RectF getBounds() {
        RectF bounds = new RectF();
        if (bitmap != null) {
            matrix.mapRect(bounds, new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()));
        }
        return bounds;
    }

    @Override
    public boolean contains(float x, float y) {
        return cellInfo.rect.contains(x, y);
    }

    @Override
    public PointF getCenter() {
        return new PointF(cellInfo.rect.centerX(), cellInfo.rect.centerY());
    }

    @Override
    public void draw(Canvas canvas) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        canvas.save();
        clipPath.reset();
        clipPath.addRoundRect(cellInfo.rect, radius, radius, Path.Direction.CW);
        canvas.clipPath(clipPath);
        canvas.drawBitmap(bitmap, matrix, paint);
        canvas.restore();
    }

    @Override
    public void drawBorder(Canvas canvas) {
        canvas.drawRect(cellInfo.rect, borderPaint);
    }

    /**
     * Decodes the photo sampled down to about maxSide pixels on its long side, then applies the
     * pending crop. Returns false when the file cannot be read.
     */
    public boolean loadBitmap(int maxSide) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return false;
        }
        int sample = 1;
        int longSide = Math.max(options.outWidth, options.outHeight);
        while (maxSide > 0 && longSide / (sample * 2) >= maxSide) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap decoded = decode(options);
        if (decoded == null) {
            return false;
        }
        if (cropFilter != null) {
            decoded = cropFilter.apply(decoded);
        }
        setBitmap(decoded);
        return true;
    }

    private Bitmap decode(BitmapFactory.Options options) {
        if (path == null) {
            return null;
        }
        if (path.startsWith("content:") || path.startsWith("file:") || path.startsWith("android.resource:")) {
            try (InputStream in = context.getContentResolver().openInputStream(Uri.parse(path))) {
                return BitmapFactory.decodeStream(in, null, options);
            } catch (Exception e) {
                return null;
            }
        }
        return BitmapFactory.decodeFile(path, options);
    }

    @Override
    public void release() {
        bitmap = null;
        originalBitmap = null;
    }
}
