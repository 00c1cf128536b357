/*
 * Image view that strokes a white 2 dp rectangle just inside its edges when either of two flags is
 * on: its own borderSelected or the view's selected state. Each setter invalidates, so onDraw
 * picks the change up.
 */
package com.jalralin.collagemaker.activity.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * A background tile: its image, framed by a white border while it is the chosen one
 * (setBorderSelected) or selected.
 */
public class ImageBorderView extends AppCompatImageView {
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean borderSelected;

    public ImageBorderView(Context context) {
        this(context, null);
    }

    public ImageBorderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageBorderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(0xFFFFFFFF);
        borderPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    public void setBorderSelected(boolean selected) {
        // Redraws only when the flag actually changes.
        if (borderSelected != selected) {
            borderSelected = selected;
            invalidate();
        }
    }

    public boolean isBorderSelected() {
        return borderSelected;
    }

    @Override
    public void setSelected(boolean selected) {
        // The border depends on the selected state, so a redraw is forced.
        super.setSelected(selected);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (borderSelected || isSelected()) {
            // The stroke is centered on its path, so insetting by half keeps the whole border
            // visible.
            float half = borderPaint.getStrokeWidth() / 2f;
            canvas.drawRect(half, half, getWidth() - half, getHeight() - half, borderPaint);
        }
    }
}
