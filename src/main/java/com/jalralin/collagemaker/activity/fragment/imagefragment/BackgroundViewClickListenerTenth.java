/*
 * Relays a debounced click from a bound background view to the fragment's onClickView, passing the
 * view through.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class BackgroundViewClickListenerTenth extends DebouncingOnClickListener {
    final BackgroundBinder binder;
    final BackgroundFragment fragment;

    BackgroundViewClickListenerTenth(BackgroundBinder backgroundBinder, BackgroundFragment backgroundFragment) {
        this.binder = backgroundBinder;
        this.fragment = backgroundFragment;
    }

    /**
     * The debouncing base class skips taps that arrive before its re-enable runs, so this fires
     * once per burst.
     */
    @Override
    public final void doClick(View v) {
        this.fragment.onClickView(v);
    }
}
