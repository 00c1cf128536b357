/*
 * Turns user drags on a seek bar into an opacity on the owner's opacityController and commits the
 * adjustment when the drag ends.
 */
package com.jalralin.collagemaker.activity.fragment.panel;

import android.widget.SeekBar;

final class OpacitySeekListener implements SeekBar.OnSeekBarChangeListener {
    final BaseFragment owner;

    OpacitySeekListener(BaseFragment fragmentBase) {
        this.owner = fragmentBase;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            // Progress is divided by 100, so 0–100 maps to 0.0–1.0; e.g. 35 becomes 0.35.
            this.owner.opacityController.setOpacity(((float) progress) / 100.0f);
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        this.owner.commitAdjustment();
    }
}
