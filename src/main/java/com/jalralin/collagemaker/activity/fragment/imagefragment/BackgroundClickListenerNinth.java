/*
 * Forwards a debounced click on a bound background view to the fragment's onClick, passing the
 * view along unchanged for the fragment's handler.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class BackgroundClickListenerNinth extends DebouncingOnClickListener {
    final BackgroundBinder binder;
    final BackgroundFragment fragment;

    BackgroundClickListenerNinth(BackgroundBinder backgroundBinder, BackgroundFragment backgroundFragment) {
        this.binder = backgroundBinder;
        this.fragment = backgroundFragment;
    }

    /**
     * The debouncing base class drops repeat taps that arrive before its re-enable runs.
     */
    @Override
    public final void doClick(View p0) {
        this.fragment.onClick(p0);
    }
}
