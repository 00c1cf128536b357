/*
 * Collects the default stickers' drawable ids and resource names once, in the constructor, then
 * shows them in rows of six square cells whose side is a sixth of the screen width. Each adapter
 * item is a whole row, and binding maps row and column to a flat index into the two parallel
 * lists. A tap passes the resource name to the listener, and release clears that listener.
 */
package com.jalralin.collagemaker.activity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalralin.collagemaker.model.stickermodel.BaseStickerModel;
import com.jalralin.collagemaker.model.stickermodel.StickerHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * The built-in emoji, in rows of six; a tap reports the emoji's resource name.
 */
public class StickerPanelAdapter extends RecyclerView.Adapter<StickerPanelAdapter.RowHolder> {
    private static final int COLUMNS = 6;

    private final Context context;
    private final List<String> names = new ArrayList<>();
    private final List<Integer> ids = new ArrayList<>();
    private final int cellSize;
    private StickerPanelActions.StickerSelectListener listener;

    public StickerPanelAdapter(Context context) {
        this.context = context;
        for (BaseStickerModel model : StickerHandler.getDefaultStickers()) {
            // an emoji's uri ends with its drawable's id
            int id = Integer.parseInt(model.resolveUri(context).getLastPathSegment());
            // A last segment of 0 is skipped, and both lists are appended together, so ids and
            // names stay the same length and share indices.
            if (id != 0) {
                ids.add(id);
                names.add(context.getResources().getResourceEntryName(id));
            }
        }
        // On a 1080 px wide screen each cell is 180 px.
        cellSize = context.getResources().getDisplayMetrics().widthPixels / COLUMNS;
    }

    public void setStickerSelectListener(StickerPanelActions.StickerSelectListener listener) {
        this.listener = listener;
    }

    public void release() {
        listener = null;
    }

    @Override
    public int getItemCount() {
        // Ceiling division: 13 emoji give (13 + 5) / 6 = 3 rows, the last holding one emoji.
        return (names.size() + COLUMNS - 1) / COLUMNS;
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(context);
        row.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, cellSize));
        for (int i = 0; i < COLUMNS; i++) {
            ImageView cell = new ImageView(context);
            // The padding is a sixth of the cell, 30 px on a 180 px cell.
            int padding = cellSize / 6;
            cell.setPadding(padding, padding, padding, padding);
            row.addView(cell, new LinearLayout.LayoutParams(cellSize, cellSize));
        }
        return new RowHolder(row);
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int row) {
        for (int i = 0; i < COLUMNS; i++) {
            ImageView cell = (ImageView) holder.row.getChildAt(i);
            // Row 2, column 3 maps to index 2 * 6 + 3 = 15.
            final int index = row * COLUMNS + i;
            if (index < names.size()) {
                cell.setImageResource(ids.get(index));
                cell.setVisibility(View.VISIBLE);
                cell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // Both arguments receive the same resource name.
                            listener.onStickerSelected(names.get(index), names.get(index));
                        }
                    }
                });
            } else {
                // Rows are recycled, so cells past the end of the list, which only occur in the
                // last row, lose their old image and click handler; INVISIBLE keeps their width in
                // the row.
                cell.setImageDrawable(null);
                cell.setOnClickListener(null);
                cell.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Holds the row so binding can reach its six cells by child index.
     */
    static final class RowHolder extends RecyclerView.ViewHolder {
        final LinearLayout row;

        RowHolder(LinearLayout row) {
            super(row);
            this.row = row;
        }
    }
}
