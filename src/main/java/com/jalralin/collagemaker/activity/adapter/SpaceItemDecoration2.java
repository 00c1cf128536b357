package com.jalralin.collagemaker.activity.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even space in a horizontal row of swatches: before every item and after the last one, or only
 * between items (the two-argument form).
 */
public class SpaceItemDecoration2 extends RecyclerView.ItemDecoration {
    private final int space;
    private final boolean betweenOnly;
    private boolean colorListMode;

    public SpaceItemDecoration2(int space) {
        this.space = space;
        this.betweenOnly = false;
    }

    public SpaceItemDecoration2(int space, byte betweenOnly) {
        this.space = space;
        this.betweenOnly = true;
    }

    /**
     * Colour swatches sit side by side as one bar: no space is added any more.
     */
    public void setColorListMode() {
        colorListMode = true;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter() != null ? parent.getAdapter().getItemCount() : 0;
        if (colorListMode) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        outRect.left = betweenOnly && position == 0 ? 0 : space;
        outRect.right = !betweenOnly && position == count - 1 ? space : 0;
    }
}
