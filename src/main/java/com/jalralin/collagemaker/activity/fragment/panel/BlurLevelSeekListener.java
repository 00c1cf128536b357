/*
 * Passes user drags on a seek bar to BaseFragment.setBlurLevel for the owning fragment and calls
 * owner.commitAdjustment when the drag ends. Programmatic changes are ignored.
 */
package com.jalralin.collagemaker.activity.fragment.panel;

import android.widget.SeekBar;

final class BlurLevelSeekListener implements SeekBar.OnSeekBarChangeListener {
    final BaseFragment owner;

    BlurLevelSeekListener(BaseFragment fragmentBase) {
        this.owner = fragmentBase;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            BaseFragment.setBlurLevel(owner, progress);
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        owner.commitAdjustment();
    }
}
