/*
 * Passes a debounced click from a bound background view to the fragment's onClickView along with
 * the clicked view.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class BackgroundViewClickListenerFourth extends DebouncingOnClickListener {
    final BackgroundBinder binder;
    final BackgroundFragment fragment;

    BackgroundViewClickListenerFourth(BackgroundBinder backgroundBinder, BackgroundFragment backgroundFragment) {
        this.binder = backgroundBinder;
        this.fragment = backgroundFragment;
    }

    /**
     * The debouncing base class calls this only for the first tap until clicks are re-enabled.
     */
    @Override
    public final void doClick(View v) {
        this.fragment.onClickView(v);
    }
}
