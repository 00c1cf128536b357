/*
 * An image view that paints the collage items at its position instead of its own drawable. onDraw
 * reads an Integer index from the view's tag and draws that index's background item and image item
 * from GlItemManager2. Setting a valid drawable schedules a redraw on the next animation frame, so
 * the items appear once a load lands.
 */
package com.jalralin.collagemaker.photoproc.glitems;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

import com.jalralin.baseutils.log.Logger;
import com.jalralin.collagemaker.utils.BitmapUtils;
import com.jalralin.collagemaker.utils.HardwareUtils;

public class GlItemView extends AppCompatImageView {

    public GlItemView(Context context) {
        super(context);
        setupLayerType(context);
    }

    public GlItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupLayerType(context);
    }

    public GlItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupLayerType(context);
    }

    /**
     * Called from every constructor, so each way of creating the view gets a layer type: hardware
     * when HardwareUtils allows it, software otherwise.
     */
    private void setupLayerType(Context context) {
        if (HardwareUtils.supportsHardwareLayer(context)) {
            ViewCompat.setLayerType(this, View.LAYER_TYPE_HARDWARE, null);
        } else {
            ViewCompat.setLayerType(this, View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);

        Logger.debug("GlItemView", "setImageDrawable-drawable:" + drawable);

        if (BitmapUtils.isDrawableValid(drawable)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Without a tag the index is -1; a tag that is not an Integer throws ClassCastException.
        int position = getTag() != null ? (Integer)getTag() : -1;
        ImageItem imageItem = GlItemManager2.getInstance().getImageItem(position);
        GlItem glItem = GlItemManager2.getInstance().getGlItem(position);
        // The background item draws first so the image item lands on top. super.onDraw is not
        // called, so the drawable itself is never painted.
        if (GlItemManager.isGlItem(glItem)) {
            glItem.draw(canvas);
        }
        if (GlItemManager.isImageItem(imageItem)) {
            imageItem.draw(canvas);
        }
    }
}
