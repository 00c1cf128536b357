/*
 * Forwards a debounced click from a bound background view to the fragment's onClickView, so a
 * quick double tap counts once.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class BackgroundViewClickListenerThirteenth extends DebouncingOnClickListener {
    final BackgroundBinder binder;
    final BackgroundFragment fragment;

    BackgroundViewClickListenerThirteenth(BackgroundBinder backgroundBinder, BackgroundFragment backgroundFragment) {
        this.binder = backgroundBinder;
        this.fragment = backgroundFragment;
    }

    /**
     * The clicked view reaches the fragment as received.
     */
    @Override
    public final void doClick(View v) {
        this.fragment.onClickView(v);
    }
}
