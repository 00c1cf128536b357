/*
 * Draws a round swatch into a private offscreen bitmap and then copies that bitmap onto the view's
 * canvas. setFillColor switches the view to a solid color disc, or to a white disc with an icon
 * for the -20 entry. setShapeDrawable switches it to an oval GradientDrawable instead. Both paints
 * are static, so every instance shares them and fillPaint's color is set again before each disc is
 * drawn. setCircleSize and setHasBorder do not invalidate the view, so their changes appear on the
 * next draw.
 */
package com.jalralin.collagemaker.activity.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.view.View;

import com.POTO.PhotoCollage.Editor.R;
import com.jalralin.collagemaker.utils.ScreenUtils;

public final class CircleColorView extends View {
    /**
     * Created only by the first instance constructed; later instances reuse the same two objects.
     * Because fillPaint is shared, onDraw sets its color every time before drawing.
     */
    private static Paint strokePaint, fillPaint;
    private boolean attached;
    private Bitmap bitmap;
    private Canvas canvas;
    /**
     * circleSize is a diameter in pixels, 24dp by default, and the circle is centered in the
     * measured area. value is only stored and returned for callers; drawing never reads it.
     */
    private int circleSize = ScreenUtils.dpToPx(getContext(), 24.f), value;
    private int fillColor = Color.GRAY;
    /**
     * iconMode is set true by setFillColor and false by setShapeDrawable, and it picks which
     * onDraw branch runs.
     */
    private boolean hasBorder, iconMode = false;
    private Drawable noneIcon, shapeDrawable;
    /**
     * A 1dp shift that moves the none icon down, is added to the bordered fill radius, and is
     * taken off the shape's bottom edge when there is no border.
     */
    private int iconOffsetY = ScreenUtils.dpToPx(getContext(), 1.f);

    public CircleColorView(Context context) {
        super(context);
        if (fillPaint == null) {
            // Flag 1 is Paint.ANTI_ALIAS_FLAG.
            fillPaint = new Paint(1);
            strokePaint = new Paint(1);
            // A 3dp ring width, which sets both the ring radius and the shape inset in onDraw.
            strokePaint.setStrokeWidth(ScreenUtils.dpToPx(getContext(), 3.f));
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setColor(Color.parseColor("#487BF9"));
        }
        // This bitmap is replaced in onDraw whenever its size differs from the measured size. If
        // creation throws, both fields stay null and onDraw tries again.
        try {
            this.bitmap = Bitmap.createBitmap(
                    ScreenUtils.dpToPx(getContext(), circleSize),
                    ScreenUtils.dpToPx(getContext(), circleSize),
                    Bitmap.Config.ARGB_4444);
            this.canvas = new Canvas(this.bitmap);
        } catch (Throwable ignored) {
        }
    }

    public final int getValue() {
        return this.value;
    }

    public final void setValue(int value) {
        this.value = value;
    }

    public final void setCircleSize(int size) {
        if (circleSize != size)
            this.circleSize = size;
    }

    public final void setFillColor(int color) {
        // The icon is loaded only for -20. For any other color, an icon loaded earlier is kept but
        // not drawn, because onDraw checks the color first.
        this.iconMode = true;
        this.fillColor = color;
        // -20 marks the "no color" entry, drawn with an icon
        if (color == -20)
            this.noneIcon = VectorDrawableCompat.create(getResources(), R.drawable.ic_text_none, null);
        invalidate();
    }

    public final void setShapeDrawable(Drawable d) {
        this.iconMode = false;
        this.shapeDrawable = d;
        invalidate();
    }

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.attached = true;
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.attached = false;
    }

    public final void setHasBorder(boolean hasBorder) {
        if (hasBorder != this.hasBorder)
            this.hasBorder = hasBorder;
    }

    @Override
    protected final void onDraw(Canvas viewCanvas) {
        // Stays 0 unless a bordered shape is drawn.
        int inset = 0;
        // Both width and height are compared, so any size change replaces the old bitmap.
        if ((this.bitmap == null) || (this.bitmap.getWidth() != getMeasuredWidth())
                || (this.bitmap.getHeight() != getMeasuredHeight())) {
            if (this.bitmap != null)
                this.bitmap.recycle();
            this.bitmap = null;
            try {
                // A measured width or height of 0 makes createBitmap throw. The throw is swallowed
                // and bitmap stays null, so this draw pass paints nothing.
                this.bitmap = Bitmap.createBitmap(getMeasuredWidth(), getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                this.canvas = new Canvas(this.bitmap);
            } catch (Throwable ignored) {
            }
        }
        if (this.bitmap != null) {
            // The bitmap is reused across draws, so it is cleared to fully transparent before each
            // repaint.
            this.bitmap.eraseColor(0);
            if (this.iconMode) {
                if (this.fillColor == -20) {
                    // -1 is opaque white (0xFFFFFFFF).
                    fillPaint.setColor(-1);
                    this.canvas.drawCircle(getMeasuredWidth() / 2, getMeasuredHeight() / 2, this.circleSize / 2, fillPaint);
                    if (this.noneIcon != null) {
                        int centerX = getMeasuredWidth() / 2;
                        int centerY = getMeasuredHeight() / 2;
                        int iconHeight = this.noneIcon.getIntrinsicHeight();
                        int iconWidth = this.noneIcon.getIntrinsicWidth();
                        // Centers the icon at its intrinsic size and moves it down by iconOffsetY.
                        // For example, center 36 and a 24px icon give top 24+offset and bottom
                        // 48+offset.
                        this.noneIcon.setBounds(centerX - iconWidth / 2,
                                centerY - iconHeight / 2 + this.iconOffsetY,
                                centerX + iconWidth / 2,
                                centerY + iconHeight / 2 + this.iconOffsetY);
                        this.noneIcon.draw(this.canvas);
                    }
                    // The stroke is centered on its path, so a radius of (circleSize - stroke)/2
                    // puts the ring's outer edge at circleSize/2. For example, 72px and a 9px
                    // stroke give radius 31.5, with the outer edge at 36.
                    if (this.hasBorder)
                        this.canvas.drawCircle(getMeasuredWidth() / 2, getMeasuredHeight() / 2, (this.circleSize - strokePaint.getStrokeWidth()) / 2.0F, strokePaint);
                } else {
                    fillPaint.setColor(this.fillColor);
                    if (this.hasBorder) {
                        // The fill radius is shrunk to leave a gap inside the ring. With 72px, a
                        // 9px stroke and a 3px offset, (72 - 36 + 3)/2 = 19.5, while the ring's
                        // inner edge sits at 31.5 - 4.5 = 27.
                        this.canvas.drawCircle(getMeasuredWidth() / 2, getMeasuredHeight() / 2,
                                (this.circleSize - 4.0F * strokePaint.getStrokeWidth() + this.iconOffsetY) / 2.0F, fillPaint);
                        this.canvas.drawCircle(getMeasuredWidth() / 2, getMeasuredHeight() / 2, (this.circleSize - strokePaint.getStrokeWidth()) / 2.0F, strokePaint);
                    } else {
                        this.canvas.drawCircle(getMeasuredWidth() / 2, getMeasuredHeight() / 2, this.circleSize / 2, fillPaint);
                    }
                }
            } else {
                fillPaint.setColor(Color.TRANSPARENT);
                this.canvas.drawCircle(getMeasuredWidth() / 2, getMeasuredHeight() / 2, this.circleSize / 2, fillPaint);
                // Only a GradientDrawable is drawn. Any other drawable, or null, leaves the
                // cleared bitmap empty apart from that transparent fill.
                if ((this.shapeDrawable != null) && ((this.shapeDrawable instanceof GradientDrawable))) {
                    int centerX = getMeasuredWidth() / 2;
                    int centerY = getMeasuredHeight() / 2;
                    if (this.hasBorder) {
                        inset = (int) strokePaint.getStrokeWidth();
                    }
                    // The bounds form a square as wide as the view's height, centered
                    // horizontally, and each side is inset by twice the stroke width. For example,
                    // width 100, height 72 and stroke 9 give left 32, top 18, right 68 and bottom
                    // 54, a 36px oval. Without a border, the bottom is raised by iconOffsetY.
                    this.shapeDrawable.setBounds(centerX - centerY + inset * 2,
                            inset * 2,
                            centerX + centerY - inset * 2,
                            centerY * 2 - inset * 2 - (this.hasBorder ? 0 : this.iconOffsetY));
                    ((GradientDrawable) this.shapeDrawable).setShape(GradientDrawable.OVAL);
                    this.shapeDrawable.draw(this.canvas);
                    if (this.hasBorder)
                        this.canvas.drawCircle(getMeasuredWidth() / 2, getMeasuredHeight() / 2, (this.circleSize - strokePaint.getStrokeWidth()) / 2.0F, strokePaint);
                }
            }
            // The finished bitmap is copied at the origin with no paint, so it covers the whole
            // measured area.
            viewCanvas.drawBitmap(this.bitmap, 0.0f, 0.0f, null);
        }
    }
}
