package com.jalralin.collagemaker.photoproc.graphicsitems;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.jalralin.collagemaker.photoproc.freeitem.FreeItemView;
import com.jalralin.collagemaker.utils.TattooEditorHelper;

/**
 * The grid editor's canvas: the item view of the editors, which can stop taking touches while a
 * panel works on the picture, and holds back a redraw asked for while the grid is loading.
 */
public class ItemView extends FreeItemView {
    private boolean touchEnabled = true;
    private boolean pendingRefresh;
    private final PointF lastTouch = new PointF();

    public ItemView(Context context) {
        super(context);
    }

    public ItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** The view takes the grid's size, so the canvas sits where the view is laid out. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        GraphicsItem item = ItemManager.getInstance().gridContainer;
        if (item instanceof GridContainerItem && ((GridContainerItem) item).getWidth() > 0
                && ((GridContainerItem) item).getHeight() > 0) {
            setMeasuredDimension(((GridContainerItem) item).getWidth(), ((GridContainerItem) item).getHeight());
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setTouchEnabled(boolean enabled) {
        this.touchEnabled = enabled;
    }

    /**
     * In the body-sticker adjust screen's eraser mode a drag wipes the selected body sticker along
     * the finger's path instead of moving it.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        GraphicsItem item = ItemManager.getInstance().getSelectedItem();
        TattooEditorHelper helper = TattooEditorHelper.getInstance(getContext());
        if (touchEnabled && item instanceof PhotoItem && helper.isEraserMode()) {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                lastTouch.set(event.getX(), event.getY());
            }
            if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
                ((PhotoItem) item).erase(lastTouch.x, lastTouch.y, event.getX(), event.getY(), helper.getBrushSize());
                lastTouch.set(event.getX(), event.getY());
                invalidate();
            }
            return true;
        }
        return touchEnabled && super.onTouch(view, event);
    }

    public boolean hasPendingRefresh() {
        return pendingRefresh;
    }

    /** Redraws now, or once the grid has loaded when a load is running. */
    public void refresh() {
        if (PhotoGridManager.getInstance(getContext()).isLoading()) {
            pendingRefresh = true;
        } else {
            pendingRefresh = false;
            invalidate();
        }
    }
}
