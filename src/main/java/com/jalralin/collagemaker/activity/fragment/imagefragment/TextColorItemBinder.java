/*
 * Turns a tap on a color list item into a text color: the item's color string is parsed, sent to
 * the presenter, and the tapped position becomes the adapter's selection.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;

import com.jalralin.collagemaker.activity.adapter.ColorSelectorAdapter;
import com.jalralin.collagemaker.imageedit.collagemenu.ImageItemPresenter;
import com.jalralin.collagemaker.utils.ItemClickAdapter;

final class TextColorItemBinder extends ItemClickAdapter {
    final TextColorPanel panel;

    TextColorItemBinder(TextColorPanel panel, RecyclerView recyclerView) {
        super(recyclerView);
        this.panel = panel;
    }

    @Override
    public final void onItemClick(RecyclerView.ViewHolder viewHolder, int i) {
        ColorSelectorAdapter.ColorItemHolder colorItemHolder = (ColorSelectorAdapter.ColorItemHolder) viewHolder;
        // A null holder passes the cast above and is skipped here, as is a holder with no item.
        if (viewHolder != null && colorItemHolder.getItem() != null) {
            // Color.parseColor accepts forms such as "#FF0000" (opaque red) and throws
            // IllegalArgumentException on a string it cannot read.
            int selectedColor = Color.parseColor(colorItemHolder.getItem().getColor());
            ((ImageItemPresenter) this.panel.presenter).setTextColor(selectedColor);
            this.panel.colorAdapter.setSelectedPosition(i);
        }
    }
}
