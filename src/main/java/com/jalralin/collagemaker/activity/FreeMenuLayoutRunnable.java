package com.jalralin.collagemaker.activity;

import android.view.View;
import android.view.ViewGroup;

/**
 * Runs once the free editor's floating item menu is laid out: a row narrower than its parent is
 * centred in it.
 */
final class FreeMenuLayoutRunnable implements Runnable {
    final ImageFreeActivity activity;
    final ViewGroup menuRow;

    FreeMenuLayoutRunnable(ImageFreeActivity activity, ViewGroup menuRow) {
        this.activity = activity;
        this.menuRow = menuRow;
    }

    @Override
    public final void run() {
        View parent = (View) menuRow.getParent();
        if (parent == null || activity.isFinishing()) {
            return;
        }
        int free = parent.getWidth() - menuRow.getWidth();
        menuRow.setTranslationX(free > 0 ? free / 2f : 0f);
    }
}
