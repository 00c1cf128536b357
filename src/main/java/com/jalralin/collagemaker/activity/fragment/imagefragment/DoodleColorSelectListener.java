/*
 * Handles taps in the doodle color list. It reads the tapped item's color string, parses it to an
 * int color, makes that the doodle color on the fragment and marks the tapped row as selected in
 * the adapter.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;

import com.jalralin.collagemaker.activity.adapter.ColorSelectorAdapter;
import com.jalralin.collagemaker.utils.ItemClickAdapter;

final class DoodleColorSelectListener
        extends ItemClickAdapter {
    final ImageDoodleFragment doodleFragment;

    DoodleColorSelectListener(ImageDoodleFragment fragment, RecyclerView rv) {
        super(rv);
        doodleFragment = fragment;
    }

    @Override
    public final void onItemClick(RecyclerView.ViewHolder holder, int position) {
        ColorSelectorAdapter.ColorItemHolder colorHolder = (ColorSelectorAdapter.ColorItemHolder) holder;
        // If the holder or its item is null, the tap is ignored.
        if (colorHolder != null && colorHolder.getItem() != null) {
            int color = Color.parseColor(colorHolder.getItem().getColor());
            doodleFragment.setDoodleColor(color);
            doodleFragment.colorAdapter.setSelectedPosition(position);
        }
    }
}
