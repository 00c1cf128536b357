/*
 * Passes a debounced click on a bound background view to the fragment's onClickView, so rapid
 * repeated taps are handled once.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class BackgroundViewClickListenerFourteenth extends DebouncingOnClickListener {
    final BackgroundBinder binder;
    final BackgroundFragment fragment;

    BackgroundViewClickListenerFourteenth(BackgroundBinder backgroundBinder, BackgroundFragment backgroundFragment) {
        this.binder = backgroundBinder;
        this.fragment = backgroundFragment;
    }

    /**
     * The clicked view is forwarded as received.
     */
    @Override
    public final void doClick(View v) {
        this.fragment.onClickView(v);
    }
}
