/*
 * Routes a debounced click on a bound background view to the fragment's onClickView, handing over
 * the tapped view for the fragment's handler.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class BackgroundViewClickListenerEleventh extends DebouncingOnClickListener {
    final BackgroundBinder binder;
    final BackgroundFragment fragment;

    BackgroundViewClickListenerEleventh(BackgroundBinder backgroundBinder, BackgroundFragment backgroundFragment) {
        this.binder = backgroundBinder;
        this.fragment = backgroundFragment;
    }

    /**
     * Reached only through the debouncing base class, which drops repeat taps until it re-enables
     * clicks.
     */
    @Override
    public final void doClick(View view) {
        this.fragment.onClickView(view);
    }
}
