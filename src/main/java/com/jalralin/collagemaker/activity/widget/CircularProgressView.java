/*
 * Draws a round progress indicator. A faint full ring is the track, and on top of it sits one of
 * two arcs: a determinate arc that sweeps clockwise from the top in proportion to progress out of
 * 100, or, while indeterminate, a fixed quarter arc that turns once per second. The setters only
 * store state and invalidate, and onDraw reads that state. In the turning case onDraw keeps asking
 * for the next frame itself until indeterminate is cleared.
 */
package com.jalralin.collagemaker.activity.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills with the save progress (0 to 100). While loading or indeterminate a short
 * arc turns around the ring instead.
 */
public class CircularProgressView extends View {

    /**
     * Full scale of progress: setProgress clamps to 0..MAX, and the sweep is 360 * progress / MAX
     * degrees.
     */
    private static final float MAX = 100f;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float progress;
    private boolean indeterminate;
    /**
     * Time origin of the turning arc; resetAnimation moves it to now so the arc starts again from
     * the top.
     */
    private long animationStart = SystemClock.uptimeMillis();

    public CircularProgressView(Context context) {
        this(context, null);
    }

    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A 4 dp stroke in pixels, used by both paints so the arc lies exactly on the track.
        float stroke = 4 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(Color.argb(60, 255, 255, 255));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.rgb(0x2E, 0xC4, 0xB6));
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        // Out-of-range values are pinned, so -5 becomes 0 and 150 becomes 100.
        this.progress = Math.max(0f, Math.min(MAX, progress));
        invalidate();
    }

    public boolean isIndeterminate() {
        return indeterminate;
    }

    public void setIndeterminate(boolean indeterminate) {
        this.indeterminate = indeterminate;
        invalidate();
    }

    /** While loading, the arc turns; the progress is kept. */
    public void setLoading(boolean loading) {
        setIndeterminate(loading);
    }

    /** The save is done: the ring is full and stops turning. */
    public void finishLoading() {
        // The field is set directly because setProgress below already calls invalidate once.
        indeterminate = false;
        setProgress(MAX);
    }

    /** Starts over: empty ring, turning from the top. */
    public void resetAnimation() {
        progress = 0f;
        animationStart = SystemClock.uptimeMillis();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Inset by half the stroke, since a stroke is centered on its path and would otherwise be
        // clipped at the view's edges.
        float inset = progressPaint.getStrokeWidth() / 2f;
        bounds.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        canvas.drawOval(bounds, trackPaint);
        if (indeterminate) {
            // Elapsed milliseconds mod 1000, times 0.36, give 0..360 degrees per second, and -90
            // moves zero to the top; at 250 ms the start is 90 - 90 = 0, which is three o'clock.
            float start = ((SystemClock.uptimeMillis() - animationStart) % 1000L) * 0.36f - 90f;
            canvas.drawArc(bounds, start, 90f, false, progressPaint);
            // Requests the next frame; the loop ends on the first draw after indeterminate becomes
            // false.
            postInvalidateOnAnimation();
        } else {
            // Progress 25 gives a 90-degree sweep from the top to three o'clock.
            canvas.drawArc(bounds, -90f, 360f * progress / MAX, false, progressPaint);
        }
    }
}
