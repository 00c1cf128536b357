package com.jalralin.collagemaker.photoproc.graphicsitems;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * A filled rectangle fixed on the canvas; it is not moved, rotated or scaled by one finger.
 */
public class ShapeItem extends GraphicsItem {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public ShapeItem(RectF rect, int color) {
        this.rect.set(rect);
        paint.setColor(color);
        setSourceSize(rect.width(), rect.height());
        matrix.setTranslate(rect.left, rect.top);
        updateMappedPoints();
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(matrix);
        canvas.drawRect(0, 0, rect.width(), rect.height(), paint);
        canvas.restore();
    }
}
