/*
 * Hands a debounced click from a bound background view to the fragment's onClickView, collapsing
 * rapid repeat taps into one call.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class BackgroundViewClickListenerSixteenth extends DebouncingOnClickListener {
    final BackgroundBinder binder;
    final BackgroundFragment fragment;

    BackgroundViewClickListenerSixteenth(BackgroundBinder backgroundBinder, BackgroundFragment backgroundFragment) {
        this.binder = backgroundBinder;
        this.fragment = backgroundFragment;
    }

    /**
     * The clicked view is passed through as received.
     */
    @Override
    public final void doClick(View v) {
        this.fragment.onClickView(v);
    }
}
