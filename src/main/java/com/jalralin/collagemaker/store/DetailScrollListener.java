/*
 * Dims the store detail toolbar to 95% opacity while its list is scrolling. It returns the toolbar
 * to full opacity once the scroll state is 0, which is RecyclerView's idle state.
 */
package com.jalralin.collagemaker.store;

import android.support.v7.widget.RecyclerView;
import android.view.View;

final class DetailScrollListener extends RecyclerView.OnScrollListener {
    final StoreDetailFragment detail;
    final View toolBar;

    DetailScrollListener(final StoreDetailFragment detail, final View toolBar) {
        this.detail = detail;
        this.toolBar = toolBar;
    }

    @Override
    public final void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        toolBar.setAlpha(newState == 0 ? 1.0f : 0.95f);
    }
}
