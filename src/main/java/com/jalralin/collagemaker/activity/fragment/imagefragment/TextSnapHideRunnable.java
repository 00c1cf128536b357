/*
 * Hides the panel's snap tip view when run.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.view.View;

final class TextSnapHideRunnable implements Runnable {
    final TextSnapPanel panel;

    TextSnapHideRunnable(TextSnapPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void run() {
        // Skips the hide when the tip view is null, the panel has no activity, or the activity is
        // finishing.
        if (!(this.panel.snapTipView == null || this.panel.getActivity() == null || this.panel.getActivity().isFinishing())) {
            this.panel.snapTipView.setVisibility(View.GONE);
        }
    }
}
