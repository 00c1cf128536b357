/*
 * Sends debounced clicks on its view to the collage fragment's onClickView. A click that arrives
 * before the base class re-enables after the previous click is dropped.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class ImagecollageClickLayout
    extends DebouncingOnClickListener {
    final ImagecollageFragmentUnbinder holder;
    final ImagecollageFragment fragment;
    ImagecollageClickLayout(ImagecollageFragmentUnbinder viewHolder, ImagecollageFragment target) {
        this.holder = viewHolder;
        this.fragment = target;
    }

    @Override
    public final void doClick(View paramView) {
        fragment.onClickView(paramView);
    }
}
