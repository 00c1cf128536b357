/*
 * Draws a filled circle whose radius scales with a progress value from 0 to 1, plus a white
 * two-stroke check mark once progress is full. startAnimation drives progress from 0 to 1 and asks
 * for a redraw on each frame, so onDraw is the only place the shape is worked out.
 */
package com.jalralin.baseutils.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round button that grows in when shown: a filled circle with a check mark.
 */
public class AnimCircleView extends View {
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Starts at 1, so a view shown without startAnimation draws at full size with its mark.
     */
    private float progress = 1.0f;

    public AnimCircleView(Context context) {
        this(context, null);
    }

    public AnimCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        circlePaint.setColor(Color.rgb(0xFF, 0xC1, 0x07));
        markPaint.setColor(Color.WHITE);
        markPaint.setStyle(Paint.Style.STROKE);
        // Three density-independent pixels: on a density-2 screen the stroke is 6 px wide.
        markPaint.setStrokeWidth(getResources().getDisplayMetrics().density * 3);
        setClickable(true);
    }

    /** Shows the view and lets the circle grow from nothing to its full size. */
    public void startAnimation() {
        setVisibility(VISIBLE);
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // In a 100×60 view r is 30 at rest and 15 halfway through; at full size the mark runs from
        // (36.5, 30) to (47, 40.5) to (63.5, 21).
        float r = Math.min(cx, cy) * progress;
        canvas.drawCircle(cx, cy, r, circlePaint);
        // The mark waits for full size, which is the animator's end value of 1.
        if (progress >= 1f) {
            canvas.drawLine(cx - r * 0.45f, cy, cx - r * 0.1f, cy + r * 0.35f, markPaint);
            canvas.drawLine(cx - r * 0.1f, cy + r * 0.35f, cx + r * 0.45f, cy - r * 0.3f, markPaint);
        }
    }
}
