/*
 * Lets a subclass handle RecyclerView item taps by position alone: the constructor registers the
 * instance with RecyclerItemClickHelper for the given view, and the three-argument callback passes
 * on just the position.
 */
package com.jalralin.baseutils.log;

import android.support.v7.widget.RecyclerView;

import com.jalralin.collagemaker.utils.RecyclerItemClickHelper;

/**
 * Base of the item-click listeners that only need the tapped position.
 */
public abstract class RecyclerItemClickListener implements RecyclerItemClickHelper.OnItemClickListener {

    protected RecyclerItemClickListener(RecyclerView recyclerView) {
        RecyclerItemClickHelper.attachTo(recyclerView).setOnItemClickListener(this);
    }

    public abstract void onItemClick(int position);

    /**
     * Final so subclasses cannot bypass the position-only callback.
     */
    @Override
    public final void onItemClick(RecyclerView recyclerView, RecyclerView.ViewHolder holder, int position) {
        onItemClick(position);
    }
}
