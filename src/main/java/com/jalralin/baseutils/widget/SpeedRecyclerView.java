/*
 * Fixes a horizontal, non-reversed linear layout and offers findCentrePage to work out which
 * adapter position sits closest to the middle. The stored page is only what callers set with
 * setCurrentPage, starting at 0.
 */
package com.jalralin.baseutils.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * Horizontal pager of pages: a RecyclerView laid out in one row that remembers the page it
 * rests on.
 */
public class SpeedRecyclerView extends RecyclerView {
    private int currentPage;

    public SpeedRecyclerView(Context context) {
        this(context, null);
    }

    public SpeedRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpeedRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Set after super, so it replaces any layout manager given in XML.
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    /**
     * The page nearest the centre of the view, or -1 with no pages.
     */
    public int findCentrePage() {
        int centre = getWidth() / 2;
        int best = -1;
        int bestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            android.view.View child = getChildAt(i);
            // Compares each attached child's midpoint with the view's centre: with width 1000,
            // children spanning 0–800 and 800–1600 are 100 and 700 away, so the first wins.
            int distance = Math.abs((child.getLeft() + child.getRight()) / 2 - centre);
            int position = getChildAdapterPosition(child);
            // Skips children without an adapter position; strict less-than keeps the earlier child
            // on a tie.
            if (position != NO_POSITION && distance < bestDistance) {
                bestDistance = distance;
                best = position;
            }
        }
        return best;
    }
}
