/*
 * Item tap handler for the gradient list. It highlights the tapped position in the adapter, then
 * passes that same position to GradientPresenter.selectGradient, which applies the gradient.
 */
package com.jalralin.collagemaker.activity.fragment.batchfragment;

import android.support.v7.widget.RecyclerView;

import com.jalralin.collagemaker.mvp.presenter.GradientPresenter;
import com.jalralin.collagemaker.utils.ItemClickAdapter;

final class GradientItemClickListener extends ItemClickAdapter {
    final BatchGradientFragment fragment;

    GradientItemClickListener(BatchGradientFragment fragment, RecyclerView recyclerView) {
        super(recyclerView);
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(RecyclerView.ViewHolder holder, int position) {
        this.fragment.gradientAdapter.setSelectedPosition(position);
        ((GradientPresenter) this.fragment.presenter).selectGradient(position);
    }
}
