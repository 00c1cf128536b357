package com.jalralin.collagemaker.photoproc.graphicsitems;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import java.util.ArrayList;
import java.util.List;

/**
 * Free-hand strokes over the picture, in canvas coordinates. A brush or an eraser is chosen by
 * the index of its width in WIDTHS (the other index is then -1); eraser strokes clear what the
 * brush drew before them.
 */
public class DoodleItem extends GraphicsItem {

    /** Stroke widths as shares of the canvas width, smallest first. */
    public static final float[] WIDTHS = {0.008f, 0.016f, 0.028f, 0.045f};

    private final List<Stroke> strokes = new ArrayList<>();
    private final int canvasWidth;
    private boolean enabled;
    private int color = Color.RED;
    private int brushIndex = 1;
    private int eraserIndex = -1;
    private Stroke current;

    public DoodleItem(int canvasWidth, int canvasHeight) {
        this.canvasWidth = Math.max(1, canvasWidth);
        setSourceSize(this.canvasWidth, Math.max(1, canvasHeight));
        selectable = false;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** While disabled, touches draw nothing. */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (!enabled) {
            current = null;
        }
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getBrushIndex() {
        return brushIndex;
    }

    public void setBrushIndex(int index) {
        brushIndex = index;
        if (index != -1) {
            eraserIndex = -1;
        }
    }

    public int getEraserIndex() {
        return eraserIndex;
    }

    public void setEraserIndex(int index) {
        eraserIndex = index;
        if (index != -1) {
            brushIndex = -1;
        }
    }

    public int getStrokeCount() {
        return strokes.size();
    }

    /** Starts a stroke at a point; false when disabled or neither brush nor eraser is chosen. */
    public boolean startStroke(float x, float y) {
        int index = eraserIndex != -1 ? eraserIndex : brushIndex;
        if (!enabled || index < 0 || index >= WIDTHS.length) {
            return false;
        }
        current = new Stroke(color, WIDTHS[index] * canvasWidth, eraserIndex != -1);
        current.path.moveTo(x, y);
        current.path.lineTo(x + 0.1f, y + 0.1f);
        strokes.add(current);
        modified = true;
        return true;
    }

    public void moveStroke(float x, float y) {
        if (current != null) {
            current.path.lineTo(x, y);
        }
    }

    public void endStroke() {
        current = null;
    }

    /** Drops the strokes drawn after the first count ones (cancel of a doodle session). */
    public void trimStrokes(int count) {
        while (strokes.size() > Math.max(0, count)) {
            strokes.remove(strokes.size() - 1);
        }
        current = null;
    }

    public void clear() {
        strokes.clear();
        current = null;
    }

    /** Not selectable: a tap goes to the item under it, and strokes come from the doodle tool. */
    @Override
    public boolean contains(float x, float y) {
        return false;
    }

    @Override
    public void draw(Canvas canvas) {
        if (strokes.isEmpty()) {
            return;
        }
        int layer = canvas.saveLayer(null, null);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        for (Stroke stroke : strokes) {
            paint.setStrokeWidth(stroke.width);
            paint.setColor(stroke.color);
            paint.setXfermode(stroke.eraser ? new PorterDuffXfermode(PorterDuff.Mode.CLEAR) : null);
            canvas.drawPath(stroke.path, paint);
        }
        canvas.restoreToCount(layer);
    }

    @Override
    public void release() {
        clear();
    }

    private static final class Stroke {
        final Path path = new Path();
        final int color;
        final float width;
        final boolean eraser;

        Stroke(int color, float width, boolean eraser) {
            this.color = color;
            this.width = width;
            this.eraser = eraser;
        }
    }
}
