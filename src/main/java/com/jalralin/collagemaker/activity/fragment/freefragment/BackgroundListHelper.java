/*
 * Turns a tap on a row of the background panel's list into a presenter call. The fragment's
 * current bgMode picks which adapter gets the selection mark and which setter applies the row. The
 * presenter and the three adapters are read straight from the fragment's fields, so they must be
 * set before the first tap.
 */
package com.jalralin.collagemaker.activity.fragment.freefragment;

import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;

import com.jalralin.collagemaker.activity.adapter.ColorSelectorAdapter;
import com.jalralin.collagemaker.mvp.freepresenter.BackgroundPresenter;
import com.jalralin.collagemaker.utils.ItemClickAdapter;

/**
 * Taps in the free background panel's list, by the panel's mode: 1 colour, 64 gradient, the
 * pattern modes a pattern of the set (set 2 for mode 4 up to set 12 for mode 16384).
 */
final class BackgroundListHelper extends ItemClickAdapter {
    final FreeBackgroundFragment fragment;

    BackgroundListHelper(FreeBackgroundFragment fragment, RecyclerView recyclerView) {
        super(recyclerView);
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(RecyclerView.ViewHolder holder, int position) {
        // Throws ClassCastException unless the fragment's presenter is a BackgroundPresenter.
        BackgroundPresenter presenter = (BackgroundPresenter) fragment.mPresenter;
        switch (fragment.bgMode) {
            case 1:
                ColorSelectorAdapter.ColorItemHolder colorHolder = (ColorSelectorAdapter.ColorItemHolder) holder;
                // A holder with no colour item changes nothing, and the old selection mark stays
                // where it was.
                if (colorHolder != null && colorHolder.getColorItem() != null) {
                    presenter.setBackgroundColor(Color.parseColor(colorHolder.getColorItem().getColorHex()));
                    fragment.colorAdapter.setSelectedPosition(position);
                }
                break;
            case 64:
                fragment.gradientAdapter.setSelectedPosition(position);
                presenter.setGradient(position);
                break;
            case 4:
            case 8:
            case 16:
            case 128:
            case 256:
            case 512:
            case 1024:
            case 2048:
            case 4096:
            case 8192:
            case 16384:
                // The row's tag is cast to Uri and passed on with the set number and the position;
                // a tag of another type would throw here.
                fragment.patternAdapter.setSelectedPosition(position);
                presenter.setBackgroundPattern(patternType(fragment.bgMode), position, (Uri) holder.itemView.getTag());
                break;
            // Any other mode value ignores taps.
            default:
                break;
        }
    }

    /**
     * The pattern set of a background mode: 4 → 2, 8 → 3, 16 → 4, then 128 → 5 up to 16384 → 12.
     */
    static int patternType(int bgMode) {
        // Takes the index of the lowest set bit, less 2 above bit 4, because bits 5 and 6 (32 and
        // 64) are not pattern modes. For example, 128 has bit 7, which gives set 5.
        int bit = Integer.numberOfTrailingZeros(bgMode);
        return bit <= 4 ? bit : bit - 2;
    }
}
