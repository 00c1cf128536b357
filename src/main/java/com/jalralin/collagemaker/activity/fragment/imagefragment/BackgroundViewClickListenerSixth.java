/*
 * Relays a debounced click on a bound background view to the fragment's onClickView along with the
 * clicked view.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class BackgroundViewClickListenerSixth extends DebouncingOnClickListener {
    final BackgroundBinder binder;
    final BackgroundFragment fragment;

    BackgroundViewClickListenerSixth(BackgroundBinder backgroundBinder, BackgroundFragment backgroundFragment) {
        this.binder = backgroundBinder;
        this.fragment = backgroundFragment;
    }

    /**
     * Invoked by the debouncing base class once per burst of rapid taps.
     */
    @Override
    public final void doClick(View v) {
        this.fragment.onClickView(v);
    }
}
