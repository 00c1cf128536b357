/*
 * Adds horizontal gaps between the items of a row: the 8 dp space is turned into pixels on each
 * call, and the first item gets the whole space on its left while every other side gets half.
 */
package com.jalralin.collagemaker.activity.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Even spacing between the share targets of the result screens.
 */
public class ShareItemDecoration extends RecyclerView.ItemDecoration {

    private static final float SPACE_DP = 8f;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int space = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, SPACE_DP,
                view.getResources().getDisplayMetrics()));
        int position = parent.getChildAdapterPosition(view);
        // If space is 16 px, the first item gets left 16 and right 8, and later items get 8 on
        // each side, so neighbours sit 16 px apart and the last item ends with 8.
        outRect.set(position == 0 ? space : space / 2, 0, space / 2, 0);
    }
}
