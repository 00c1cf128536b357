/*
 * Debounced Butter Knife click handler that delegates to BatchResultActivity.onClick; the base
 * class drops further clicks until the re-enable posted by the last accepted click has run.
 */
package com.jalralin.collagemaker.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class BatchResultClickListener3 extends DebouncingOnClickListener {
    final BatchResultActivity activity;
    final BatchResultBinding outer;

    BatchResultClickListener3(BatchResultBinding batchResultBinding, BatchResultActivity batchResultActivity) {
        this.outer = batchResultBinding;
        this.activity = batchResultActivity;
    }

    @Override
    public final void doClick(View view) {
        this.activity.onClick(view);
    }
}
