/*
 * Reads the fragment's package-visible colorAdapter, patternAdapter, bgMode and presenter on every
 * tap, so it always acts on the panel's current list. It marks the tapped row selected in its
 * adapter, then sends the colour value or the pattern uri to the presenter.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.support.v7.widget.RecyclerView;

import com.jalralin.collagemaker.activity.adapter.ColorSelectorAdapter;
import com.jalralin.collagemaker.imageedit.collagemenu.ImageBackgroundPresenter;
import com.jalralin.collagemaker.utils.ItemClickAdapter;

/**
 * Taps on the background panel's list: a colour becomes the background colour, a pattern the
 * background picture of the panel's pattern set.
 */
final class ColorListLoader extends ItemClickAdapter {
    final ImageBackgroundFragment fragment;

    ColorListLoader(ImageBackgroundFragment fragment, RecyclerView recyclerView) {
        super(recyclerView);
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder holder, int position) {
        ImageBackgroundPresenter presenter = (ImageBackgroundPresenter) fragment.mPresenter;
        // A negative position, such as a holder no longer bound to a row, is dropped, as is any
        // tap before a presenter exists.
        if (presenter == null || position < 0) {
            return;
        }
        // A colour holder is tried first; any other holder falls to the pattern adapter, whose uri
        // is set under the fragment's current bgMode.
        if (fragment.colorAdapter != null && holder instanceof ColorSelectorAdapter.ColorItemHolder) {
            fragment.colorAdapter.setSelectedPosition(position);
            presenter.selectBackgroundColor(((ColorSelectorAdapter.ColorItemHolder) holder).getItem().getColorValue());
        } else if (fragment.patternAdapter != null) {
            fragment.patternAdapter.setSelectedPosition(position);
            presenter.setBackgroundImage(fragment.bgMode, fragment.patternAdapter.getPatternUri(position));
        }
    }
}
