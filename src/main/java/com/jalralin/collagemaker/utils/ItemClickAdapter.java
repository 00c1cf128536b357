package com.jalralin.collagemaker.utils;

import android.support.v7.widget.RecyclerView;

/**
 * Base of the lists' item-click listeners: attaches to the list and passes each tapped item's
 * holder and position to onItemClick.
 */
public abstract class ItemClickAdapter implements RecyclerItemClickHelper.OnItemClickListener {

    protected ItemClickAdapter(RecyclerView recyclerView) {
        RecyclerItemClickHelper.attachTo(recyclerView).setOnItemClickListener(this);
    }

    public abstract void onItemClick(RecyclerView.ViewHolder holder, int position);

    @Override
    public final void onItemClick(RecyclerView recyclerView, RecyclerView.ViewHolder holder, int position) {
        onItemClick(holder, position);
    }
}
