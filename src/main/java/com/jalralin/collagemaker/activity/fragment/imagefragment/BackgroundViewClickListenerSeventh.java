/*
 * Hands a debounced click on a bound background view to the fragment's onClickView together with
 * that view.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class BackgroundViewClickListenerSeventh extends DebouncingOnClickListener {
    final BackgroundBinder binder;
    final BackgroundFragment fragment;

    BackgroundViewClickListenerSeventh(BackgroundBinder backgroundBinder, BackgroundFragment backgroundFragment) {
        this.binder = backgroundBinder;
        this.fragment = backgroundFragment;
    }

    /**
     * The debouncing base class runs this for the first tap only until it re-enables clicks.
     */
    @Override
    public final void doClick(View view) {
        this.fragment.onClickView(view);
    }
}
