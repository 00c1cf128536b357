/*
 * Draws a moving translucent white band over a normal Button. startAnimation runs a repeating
 * animator whose 0-to-1 value sets progress and redraws the view, onDraw places the band from that
 * progress, and stopAnimation or detaching from the window ends the sweep and hides the band.
 */
package com.cc.promote.utils;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A call-to-action button with a band of light that sweeps across it, left to right, while the
 * animation runs.
 */
public class SlideShineButton extends Button {

    private static final long SWEEP_DURATION = 1500;

    private final Paint shinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    /**
     * A negative value means no band is drawn; it is -1 before the first start and after every
     * stop.
     */
    private float progress = -1f;

    public SlideShineButton(Context context) {
        super(context);
    }

    public SlideShineButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideShineButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void startAnimation() {
        // A second start while running is ignored, so only one animator drives the view.
        if (animator != null && animator.isRunning()) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(SWEEP_DURATION);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void stopAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        // Resetting progress and invalidating removes a band left mid-sweep.
        progress = -1f;
        invalidate();
    }

    public boolean isShining() {
        return animator != null;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Ends the infinite animator so it stops invalidating a view that is no longer shown.
        stopAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        if (progress < 0 || w == 0 || h == 0) {
            return;
        }
        // The band is a third of the width and travels from just left of the view to just right of
        // it; for a 300px button the band is 100px, so x runs from -100 at progress 0 to 300 at
        // progress 1.
        float band = w / 3f;
        float x = -band + (w + band) * progress;
        // The gradient is rebuilt each frame at the band's position: clear at both edges, partly
        // transparent white in the middle.
        shinePaint.setShader(new LinearGradient(x, 0, x + band, 0,
                new int[]{0x00FFFFFF, 0x66FFFFFF, 0x00FFFFFF}, null, Shader.TileMode.CLAMP));
        canvas.drawRect(x, 0, x + band, h, shinePaint);
    }
}
