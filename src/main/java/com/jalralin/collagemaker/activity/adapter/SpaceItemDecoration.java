package com.jalralin.collagemaker.activity.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Space above the first row of a vertical list (under an overlaid toolbar) and below its last row
 * (above a bottom bar).
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int topOffset;
    private final int bottomOffset;

    public SpaceItemDecoration(int topOffset, int bottomOffset) {
        this.topOffset = topOffset;
        this.bottomOffset = bottomOffset;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter() != null ? parent.getAdapter().getItemCount() : 0;
        outRect.top = position == 0 ? topOffset : 0;
        outRect.bottom = position == count - 1 ? bottomOffset : 0;
    }
}
