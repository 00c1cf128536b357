/*
 * Shows each string in the list as a square image cell, parsing it as a uri and loading it with
 * Glide. The cell side is the screen width divided by the column count and is fixed in the
 * constructor, so the cells span the width when the layout shows that many columns.
 */
package com.jalralin.collagemaker.activity.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * The body stickers of a tattoo panel, square cells filling the given number of columns.
 */
public class TattooAdapter extends RecyclerView.Adapter<TattooAdapter.CellHolder> {
    private final Context context;
    private final List<String> items;
    private final int cellSize;

    public TattooAdapter(Context context, List<String> items, int columns) {
        this.context = context;
        this.items = items;
        // A column count below 1 is treated as 1, which avoids a division by zero; 1080 px over 4
        // columns gives 270 px cells.
        this.cellSize = context.getResources().getDisplayMetrics().widthPixels / Math.max(columns, 1);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public CellHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView view = new ImageView(context);
        view.setLayoutParams(new RecyclerView.LayoutParams(cellSize, cellSize));
        // The padding is an eighth of the side, 33 px on a 270 px cell.
        int padding = cellSize / 8;
        view.setPadding(padding, padding, padding, padding);
        return new CellHolder(view);
    }

    @Override
    public void onBindViewHolder(CellHolder holder, int position) {
        // The holder's view is always the ImageView made in onCreateViewHolder, so the cast holds.
        Glide.with(context).load(Uri.parse(items.get(position))).dontAnimate().into((ImageView) holder.itemView);
    }

    static final class CellHolder extends RecyclerView.ViewHolder {
        CellHolder(ImageView view) {
            super(view);
        }
    }
}
