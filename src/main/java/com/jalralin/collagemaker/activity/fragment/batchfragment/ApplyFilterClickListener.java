/*
 * Debounced click handler that BatchFilterFragmentUnbinder attaches to the btn_apply view. Each
 * click that passes the debounce runs BatchFilterFragment.onClickBtnApply, which closes the filter
 * panel at most once and sends an analytics event.
 */
package com.jalralin.collagemaker.activity.fragment.batchfragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class ApplyFilterClickListener extends DebouncingOnClickListener {
    final BatchFilterFragmentUnbinder unbinder;
    final BatchFilterFragment fragment;

    ApplyFilterClickListener(BatchFilterFragmentUnbinder unbinder, BatchFilterFragment fragment) {
        this.unbinder = unbinder;
        this.fragment = fragment;
    }

    @Override
    public final void doClick(View view) {
        this.fragment.onClickBtnApply(view);
    }
}
