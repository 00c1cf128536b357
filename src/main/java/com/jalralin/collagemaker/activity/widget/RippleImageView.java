/*
 * Image view that draws an optional drawable, loaded from a resource id, stretched over its full
 * bounds after the image itself.
 */
package com.jalralin.collagemaker.activity.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * An image view that draws an overlay drawable (a selection mark or frame) over its image.
 */
public class RippleImageView extends AppCompatImageView {
    private Drawable overlay;
    /**
     * Remembers the loaded id so the same resource is not loaded again.
     */
    private int overlayRes;

    public RippleImageView(Context context) {
        super(context);
    }

    public RippleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RippleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOverlayResource(int resId) {
        // The same id with a drawable already loaded does nothing; an id of 0 removes the overlay.
        if (resId == overlayRes && overlay != null) {
            return;
        }
        overlayRes = resId;
        overlay = resId != 0 ? ContextCompat.getDrawable(getContext(), resId) : null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (overlay != null) {
            // Bounds are set on every draw, so the overlay follows any size change.
            overlay.setBounds(0, 0, getWidth(), getHeight());
            overlay.draw(canvas);
        }
    }
}
