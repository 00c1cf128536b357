/*
 * Posted with a delay by FilterItemClickListener to hide the filter name tip. It does nothing if
 * the tip view is missing, the activity is gone, or the activity is finishing.
 */
package com.jalralin.collagemaker.activity.fragment.batchfragment;

import android.view.View;

final class HideTipRunnable implements Runnable {

    final BatchFilterFragment fragment;

    HideTipRunnable(BatchFilterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        if (this.fragment.tipView != null && this.fragment.activity != null && !this.fragment.activity.isFinishing()) {
            this.fragment.tipView.setVisibility(View.GONE);
        }

    }
}
