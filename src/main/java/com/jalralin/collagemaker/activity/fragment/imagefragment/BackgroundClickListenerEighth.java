/*
 * Forwards a debounced click on a bound background view to the fragment's onClick, passing the
 * clicked view so the fragment's handler receives it.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class BackgroundClickListenerEighth extends DebouncingOnClickListener {
    final BackgroundBinder binder;
    final BackgroundFragment fragment;

    BackgroundClickListenerEighth(BackgroundBinder backgroundBinder, BackgroundFragment backgroundFragment) {
        this.binder = backgroundBinder;
        this.fragment = backgroundFragment;
    }

    /**
     * ButterKnife's debouncing base class calls this for the first click of a rapid burst only.
     */
    @Override
    public final void doClick(View p0) {
        this.fragment.onClick(p0);
    }
}
