package com.jalralin.collagemaker.photoproc.glitems;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.net.Uri;

import com.jalralin.collagemaker.photoproc.filter.FilterProperties;

import java.util.List;

/**
 * The photo of one batch page. It is drawn inside its frame (the first cell of its layout), fitted
 * at scale 0 and filling the frame at scale 1, with rounded corners of the given radius.
 */
public class ImageItem extends BaseGlItem {
    private Uri imageUri;
    private Bitmap bitmap;
    // Frame in 0..1 page coordinates.
    private final RectF frame = new RectF(0f, 0f, 1f, 1f);
    private float radius;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public void setImageUri(Uri imageUri) {
        this.imageUri = imageUri;
    }

    public Uri getImageUri() {
        return imageUri;
    }

    /**
     * Forgets the bitmap of an earlier load.
     */
    public void prepare() {
        bitmap = null;
    }

    /**
     * The frame is the bounds of the first cell. Points up to 1 are page fractions; larger ones
     * are pixels of a page of width x height.
     */
    public void setLayout(List<PointF[]> cells, float radius, int width, int height) {
        this.radius = radius;
        frame.set(0f, 0f, 1f, 1f);
        if (cells == null || cells.isEmpty() || cells.get(0) == null || cells.get(0).length == 0) {
            return;
        }
        PointF[] cell = cells.get(0);
        float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (PointF p : cell) {
            minX = Math.min(minX, p.x);
            minY = Math.min(minY, p.y);
            maxX = Math.max(maxX, p.x);
            maxY = Math.max(maxY, p.y);
        }
        if ((maxX > 1f || maxY > 1f) && width > 0 && height > 0) {
            minX /= width;
            maxX /= width;
            minY /= height;
            maxY /= height;
        }
        if (maxX > minX && maxY > minY) {
            frame.set(minX, minY, maxX, maxY);
        }
    }

    /**
     * Takes the loaded (filtered) bitmap of this photo from the batch memory cache.
     */
    public boolean initBitmap() {
        Bitmap cached = BatchPhotosManager.getInstance().getBitmapFromMemCache(imageUri);
        if (cached == null || cached.isRecycled()) {
            return false;
        }
        bitmap = cached;
        return true;
    }

    public Bitmap getBitmap() {
        return bitmap != null && !bitmap.isRecycled() ? bitmap : null;
    }

    public int getFilterType() {
        return GlItemManager.getFilterType();
    }

    public FilterProperties getFilterProperties() {
        return GlItemManager.getFilterProperties();
    }

    @Override
    public void draw(Canvas canvas) {
        Bitmap b = getBitmap();
        if (b != null) {
            draw(canvas, b, displayWidth, displayHeight);
        }
    }

    /**
     * Draws photo into a page of width x height (the display page or a saved picture).
     */
    public void draw(Canvas canvas, Bitmap photo, int width, int height) {
        RectF cell = new RectF(frame.left * width, frame.top * height, frame.right * width,
                frame.bottom * height);
        RectF dst = getPhotoRect(cell, photo.getWidth(), photo.getHeight(), GlItemManager.getScale());
        float r = radius * width / Math.max(1, displayWidth);
        canvas.save();
        if (r > 0) {
            Path clip = new Path();
            clip.addRoundRect(cell, r, r, Path.Direction.CW);
            canvas.clipPath(clip);
        } else {
            canvas.clipRect(cell);
        }
        canvas.drawBitmap(photo, null, dst, paint);
        canvas.restore();
    }

    /**
     * The photo's rectangle, centred in cell: scale 0 fits it inside, 1 covers the cell, and
     * values between blend the two sizes.
     */
    static RectF getPhotoRect(RectF cell, int photoWidth, int photoHeight, float scale) {
        float fit = Math.min(cell.width() / photoWidth, cell.height() / photoHeight);
        float fill = Math.max(cell.width() / photoWidth, cell.height() / photoHeight);
        float s = fit + (fill - fit) * scale;
        float w = photoWidth * s;
        float h = photoHeight * s;
        return new RectF(cell.centerX() - w / 2f, cell.centerY() - h / 2f, cell.centerX() + w / 2f,
                cell.centerY() + h / 2f);
    }
}
