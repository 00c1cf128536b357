package com.jalralin.collagemaker.photoproc.graphicsitems;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.jalralin.collagemaker.photoproc.freeitem.FreeItemView;

/**
 * The grid editor's canvas: the item view of the editors, which can stop taking touches while a
 * panel works on the picture, and holds back a redraw asked for while the grid is loading.
 */
public class ItemView extends FreeItemView {
    private boolean touchEnabled = true;
    private boolean pendingRefresh;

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

    @Override
    public boolean onTouch(View view, MotionEvent event) {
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
