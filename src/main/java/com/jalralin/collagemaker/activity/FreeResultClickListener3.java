/*
 * Debounced Butter Knife click handler that delegates to FreeResultActivity.onClick; the base
 * class drops further clicks until the re-enable posted by the last accepted click has run, on any
 * debounced listener.
 */
package com.jalralin.collagemaker.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class FreeResultClickListener3 extends DebouncingOnClickListener {
    final FreeResultActivity activity;
    final FreeResultController outer;

    FreeResultClickListener3(FreeResultController freeResultController, FreeResultActivity freeResultActivity) {
        this.outer = freeResultController;
        this.activity = freeResultActivity;
    }

    @Override
    public final void doClick(View view) {
        this.activity.onClick(view);
    }
}
