/*
 * Sends a debounced click on a bound background view on to the fragment's onClickView with the
 * clicked view.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class BackgroundViewClickListenerSecond extends DebouncingOnClickListener {
    final BackgroundBinder binder;
    final BackgroundFragment fragment;

    BackgroundViewClickListenerSecond(BackgroundBinder backgroundBinder, BackgroundFragment backgroundFragment) {
        this.binder = backgroundBinder;
        this.fragment = backgroundFragment;
    }

    /**
     * Called by the debouncing base class, which drops taps arriving before it re-enables clicks.
     */
    @Override
    public final void doClick(View v) {
        this.fragment.onClickView(v);
    }
}
