/*
 * Delivers a debounced click on a bound background view to the fragment's onClickView together
 * with the clicked view.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class BackgroundViewClickListenerFifth extends DebouncingOnClickListener {
    final BackgroundBinder binder;
    final BackgroundFragment fragment;

    BackgroundViewClickListenerFifth(BackgroundBinder backgroundBinder, BackgroundFragment backgroundFragment) {
        this.binder = backgroundBinder;
        this.fragment = backgroundFragment;
    }

    /**
     * The debouncing base class invokes this once per burst of rapid taps, not for every tap.
     */
    @Override
    public final void doClick(View v) {
        this.fragment.onClickView(v);
    }
}
