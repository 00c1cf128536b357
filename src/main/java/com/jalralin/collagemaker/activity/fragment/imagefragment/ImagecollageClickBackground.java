/*
 * Click listener for the collage fragment that calls onClickView with the clicked view. The
 * debouncing base class drops clicks made before it re-enables after the last one.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class ImagecollageClickBackground
    extends DebouncingOnClickListener {
    final ImagecollageFragmentUnbinder holder;
    final ImagecollageFragment fragment;
    ImagecollageClickBackground(ImagecollageFragmentUnbinder viewHolder, ImagecollageFragment target) {
        this.holder = viewHolder;
        this.fragment = target;
    }

    @Override
    public final void doClick(View paramView) {
        fragment.onClickView(paramView);
    }
}
