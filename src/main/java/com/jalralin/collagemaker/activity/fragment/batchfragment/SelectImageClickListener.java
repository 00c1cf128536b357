/*
 * Debounced click handler that BatchBackgroundFragmentUnbinder attaches to the
 * select_customBgImage view. Each click that passes the debounce goes to the fragment's shared
 * onClick(View), the same method the apply, cancel and delete listeners call.
 */
package com.jalralin.collagemaker.activity.fragment.batchfragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class SelectImageClickListener extends DebouncingOnClickListener {
    final BatchBackgroundFragmentUnbinder binder;
    final BatchBackgroundFragment fragment;

    SelectImageClickListener(BatchBackgroundFragmentUnbinder batchBackgroundFragmentUnbinder, BatchBackgroundFragment batchBackgroundFragment) {
        this.binder = batchBackgroundFragmentUnbinder;
        this.fragment = batchBackgroundFragment;
    }

    @Override
    public final void doClick(View view) {
        this.fragment.onClick(view);
    }
}
