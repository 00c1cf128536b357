/*
 * Routes a debounced click on a bound background view to the fragment's onClickView, so a burst of
 * taps reaches the fragment once.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class BackgroundViewClickListenerFifteenth extends DebouncingOnClickListener {
    final BackgroundBinder binder;
    final BackgroundFragment fragment;

    BackgroundViewClickListenerFifteenth(BackgroundBinder backgroundBinder, BackgroundFragment backgroundFragment) {
        this.binder = backgroundBinder;
        this.fragment = backgroundFragment;
    }

    /**
     * The view argument is passed through as received.
     */
    @Override
    public final void doClick(View v) {
        this.fragment.onClickView(v);
    }
}
