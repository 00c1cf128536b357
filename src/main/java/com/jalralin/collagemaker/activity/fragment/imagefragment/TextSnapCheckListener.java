package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.widget.CompoundButton;

final class TextSnapCheckListener implements CompoundButton.OnCheckedChangeListener {
    final TextSnapPanel panel;

    TextSnapCheckListener(TextSnapPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // While snapChangedByUser is false, a toggle only shows the snap tip and does not apply
        // snap.
        if (!this.panel.snapChangedByUser) {
            TextSnapPanel.showSnapTip(this.panel);
        } else {
            this.panel.applySnap(isChecked);
        }
    }
}
