/*
 * Adds tap handling to StickerAdapter's cells: each view returned by the parent gets a click
 * listener that passes its position to the OnStickerClickListener.
 */
package com.jalralin.collagemaker.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.jalralin.collagemaker.model.stickermodel.BaseStickerModel;

import java.util.List;

/**
 * The seasonal ("Hot") sticker grid; a tap on a cell goes to the click listener.
 */
public class HotStickerAdapter extends StickerAdapter {
    private StickerAdapter.OnStickerClickListener listener;

    public HotStickerAdapter(Context context, List<BaseStickerModel> models) {
        super(context, models);
    }

    public void setOnStickerClickListener(StickerAdapter.OnStickerClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // Set on every call because convert views are reused for other positions. The listener
        // field is read at tap time, so a listener set later still applies, and while it is null
        // taps are ignored.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, position);
                }
            }
        });
        return view;
    }
}
