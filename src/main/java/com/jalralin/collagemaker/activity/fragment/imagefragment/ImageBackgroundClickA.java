/*
 * Click listener that passes each click on its bound view to the fragment's onClick. The
 * debouncing base class drops any click that comes before it has re-enabled after the last one.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class ImageBackgroundClickA
    extends DebouncingOnClickListener {
    final ImageBackgroundFragmentUnbinder holder;
    final ImageBackgroundFragment fragment;
    ImageBackgroundClickA(ImageBackgroundFragmentUnbinder viewHolder, ImageBackgroundFragment target) {
        this.holder = viewHolder;
        this.fragment = target;
    }

    @Override
    public final void doClick(View paramView) {
        fragment.onClick(paramView);
    }
}
