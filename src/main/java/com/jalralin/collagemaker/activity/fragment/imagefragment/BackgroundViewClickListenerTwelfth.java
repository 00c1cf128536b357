/*
 * Routes a debounced click on a bound background view to the fragment's onClickView together with
 * the tapped view.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class BackgroundViewClickListenerTwelfth extends DebouncingOnClickListener {
    final BackgroundBinder binder;
    final BackgroundFragment fragment;

    BackgroundViewClickListenerTwelfth(BackgroundBinder backgroundBinder, BackgroundFragment backgroundFragment) {
        this.binder = backgroundBinder;
        this.fragment = backgroundFragment;
    }

    /**
     * Called by the debouncing base class, which drops taps until it re-enables clicks.
     */
    @Override
    public final void doClick(View v) {
        this.fragment.onClickView(v);
    }
}
