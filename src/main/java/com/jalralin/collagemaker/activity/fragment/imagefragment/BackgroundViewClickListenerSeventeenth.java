/*
 * Sends a debounced click from a bound background view to the fragment's onClickView, so a quick
 * double tap reaches it once.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class BackgroundViewClickListenerSeventeenth extends DebouncingOnClickListener {
    final BackgroundBinder binder;
    final BackgroundFragment fragment;

    BackgroundViewClickListenerSeventeenth(BackgroundBinder backgroundBinder, BackgroundFragment backgroundFragment) {
        this.binder = backgroundBinder;
        this.fragment = backgroundFragment;
    }

    /**
     * The view argument reaches the fragment unchanged.
     */
    @Override
    public final void doClick(View v) {
        this.fragment.onClickView(v);
    }
}
