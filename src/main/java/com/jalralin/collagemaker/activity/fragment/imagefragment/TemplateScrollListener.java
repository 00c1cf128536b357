package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Shows the template list's edge shadow and divider once the list is scrolled off its start.
 */
final class TemplateScrollListener extends RecyclerView.OnScrollListener {
    final LayoutFragment fragment;

    TemplateScrollListener(LayoutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        boolean scrolled = recyclerView.canScrollHorizontally(-1);
        if (fragment.mIvShadow != null) {
            fragment.mIvShadow.setVisibility(scrolled ? View.VISIBLE : View.GONE);
        }
        if (fragment.mViewLine != null) {
            fragment.mViewLine.setVisibility(scrolled ? View.VISIBLE : View.GONE);
        }
    }
}
