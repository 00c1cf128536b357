/*
 * Handles taps on items in the background fragment's RecyclerView, choosing what to do from the
 * fragment's current bgMode. In mode 1 it reads the tapped color holder's hex value and sends the
 * parsed color to the BackgroundPresenter. In the listed pattern modes it sends the Uri stored as
 * the item view's tag. Any other mode ignores the tap.
 */
package com.jalralin.collagemaker.activity.fragment.batchfragment;

import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;

import com.jalralin.collagemaker.activity.adapter.ColorSelectorAdapter;
import com.jalralin.collagemaker.mvp.presenter.BackgroundPresenter;
import com.jalralin.collagemaker.utils.ItemClickAdapter;

final class BatchBackgroundItemListener extends ItemClickAdapter {
    final BatchBackgroundFragment fragment;

    BatchBackgroundItemListener(BatchBackgroundFragment batchBackgroundFragment, RecyclerView recyclerView) {
        super(recyclerView);
        this.fragment = batchBackgroundFragment;
    }

    @Override
    public final void onItemClick(RecyclerView.ViewHolder holder, int position) {
        switch (this.fragment.bgMode) {
            case 1:
                ColorSelectorAdapter.ColorItemHolder colorHolder = (ColorSelectorAdapter.ColorItemHolder) holder;
                // A null holder, or one without a color item, is skipped, and the selection does
                // not change.
                if (!(colorHolder == null || colorHolder.getColorItem() == null)) {
                    // Color.parseColor throws IllegalArgumentException when the hex text is not in
                    // a format it accepts.
                    int color = Color.parseColor(colorHolder.getColorItem().getColorHex());
                    ((BackgroundPresenter) this.fragment.presenter).setBackgroundColor(this.fragment.bgMode, color);
                    this.fragment.colorAdapter.setSelectedPosition(position);
                }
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
                // The highlight moves before the presenter call. The cast expects the item view's
                // tag to be a Uri; a null tag is passed on as null.
                this.fragment.patternAdapter.setSelectedPosition(position);
                ((BackgroundPresenter) this.fragment.presenter).setBackgroundPattern(this.fragment.bgMode, (Uri) holder.itemView.getTag());
                break;
            default:
                break;
        }
    }
}
