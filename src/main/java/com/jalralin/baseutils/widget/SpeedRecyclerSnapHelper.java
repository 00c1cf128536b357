package com.jalralin.baseutils.widget;

import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Snaps a horizontal pager so that one page rests in the centre after each fling or drag.
 */
public class SpeedRecyclerSnapHelper extends PagerSnapHelper {
    private boolean snapEnabled;
    private RecyclerView recyclerView;

    /**
     * Goes back to the first page (at once if already attached).
     */
    public void resetPosition() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
        if (recyclerView instanceof SpeedRecyclerView) {
            ((SpeedRecyclerView) recyclerView).setCurrentPage(0);
        }
    }

    public void enableSnap() {
        snapEnabled = true;
    }

    public void attach(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        attachToRecyclerView(recyclerView);
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        return snapEnabled ? super.findTargetSnapPosition(layoutManager, velocityX, velocityY)
                : RecyclerView.NO_POSITION;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        return snapEnabled ? super.findSnapView(layoutManager) : null;
    }
}
