/*
 * Dims the store list toolbar to 95% opacity while its list is scrolling. It returns the toolbar
 * to full opacity once the scroll state is 0, which is RecyclerView's idle state.
 */
package com.jalralin.collagemaker.store;

import android.support.v7.widget.RecyclerView;
import android.view.View;

final class ListScrollListener extends RecyclerView.OnScrollListener {
    final StoreListFragment listFragment;
    final View toolBar;

    ListScrollListener(final StoreListFragment listFragment, final View toolBar) {
        this.listFragment = listFragment;
        this.toolBar = toolBar;
    }

    @Override
    public final void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        toolBar.setAlpha(newState == 0 ? 1.0f : 0.95f);
    }
}
