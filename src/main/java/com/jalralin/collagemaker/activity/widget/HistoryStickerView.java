/*
 * A single row of recent stickers that scrolls sideways. refreshHistory copies the list from
 * StickerHandler into the adapter. It sets the grid's column count to the item count and its width
 * to count times the cell size, so the grid lays everything out in one row wider than the screen.
 * The adapter loads each sticker's image with Glide into square cells.
 */
package com.jalralin.collagemaker.activity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jalralin.collagemaker.model.stickermodel.BaseStickerModel;
import com.jalralin.collagemaker.model.stickermodel.StickerHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * A one-row strip of the recently used stickers, most recent first.
 */
public class HistoryStickerView extends HorizontalScrollView {
    private final GridView listView;
    private final HistoryAdapter adapter = new HistoryAdapter();
    private final int cellSize;

    public HistoryStickerView(Context context) {
        this(context, null);
    }

    public HistoryStickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 48 dp cell side in pixels, used for both the grid width and each cell.
        cellSize = (int) (48 * getResources().getDisplayMetrics().density);
        listView = new GridView(context);
        listView.setAdapter(adapter);
        // A width of 0 as a placeholder; refreshHistory below sets the real width.
        addView(listView, new LayoutParams(0, cellSize));
        refreshHistory();
    }

    public AdapterView getStickerListView() {
        return listView;
    }

    public void refreshHistory() {
        // The layout preview skips StickerHandler. The list is copied so that later changes there
        // reach the strip only on the next refresh.
        adapter.models = isInEditMode() ? new ArrayList<BaseStickerModel>() : new ArrayList<>(StickerHandler.getRecentStickers());
        int count = adapter.models.size();
        // Keeps at least one column when the list is empty, in which case the width below is 0.
        listView.setNumColumns(Math.max(count, 1));
        // With 5 stickers at density 2, the cell is 96 pixels and the grid is 480 wide.
        listView.getLayoutParams().width = cellSize * count;
        listView.requestLayout();
        adapter.notifyDataSetChanged();
    }

    private final class HistoryAdapter extends BaseAdapter {
        List<BaseStickerModel> models = new ArrayList<>();

        @Override
        public int getCount() {
            return models.size();
        }

        @Override
        public Object getItem(int position) {
            return models.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled view when it is an ImageView.
            ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(parent.getContext());
            view.setLayoutParams(new AdapterView.LayoutParams(cellSize, cellSize));
            // Padding is an eighth of the cell, which is 6 of 48 dp.
            int padding = cellSize / 8;
            view.setPadding(padding, padding, padding, padding);
            Glide.with(getContext()).load(models.get(position).resolveUri(getContext())).dontAnimate().into(view);
            return view;
        }
    }
}
