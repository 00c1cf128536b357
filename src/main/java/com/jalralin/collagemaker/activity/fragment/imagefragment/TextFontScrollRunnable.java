/*
 * Scrolls the font list smoothly to the position the font adapter currently marks as selected.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

final class TextFontScrollRunnable implements Runnable {
    final TextFontPanel panel;

    TextFontScrollRunnable(TextFontPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void run() {
        this.panel.mRecyclerView.smoothScrollToPosition(this.panel.fontAdapter.getSelectedPosition());
    }
}
