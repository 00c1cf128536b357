/*
 * Delivers a debounced click from a bound background view to the fragment's onClickView, passing
 * the clicked view through unchanged.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class BackgroundViewClickListenerFirst extends DebouncingOnClickListener {
    final BackgroundBinder binder;
    final BackgroundFragment fragment;

    BackgroundViewClickListenerFirst(BackgroundBinder backgroundBinder, BackgroundFragment backgroundFragment) {
        this.binder = backgroundBinder;
        this.fragment = backgroundFragment;
    }

    /**
     * Invoked by the debouncing base class, which ignores further taps until it re-enables clicks.
     */
    @Override
    public final void doClick(View v) {
        this.fragment.onClickView(v);
    }
}
