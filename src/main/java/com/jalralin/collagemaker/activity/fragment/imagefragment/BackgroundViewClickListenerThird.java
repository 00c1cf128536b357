/*
 * Forwards a debounced click on a bound background view to the fragment's onClickView with the
 * clicked view.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class BackgroundViewClickListenerThird extends DebouncingOnClickListener {
    final BackgroundBinder binder;
    final BackgroundFragment fragment;

    BackgroundViewClickListenerThird(BackgroundBinder backgroundBinder, BackgroundFragment backgroundFragment) {
        this.binder = backgroundBinder;
        this.fragment = backgroundFragment;
    }

    /**
     * Only the first tap of a rapid burst gets here, because the debouncing base class drops the
     * rest.
     */
    @Override
    public final void doClick(View v) {
        this.fragment.onClickView(v);
    }
}
