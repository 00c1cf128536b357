package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.widget.CompoundButton;

final class TextSnapCheckListener implements CompoundButton.OnCheckedChangeListener {
    final TextSnapPanel panel;

    TextSnapCheckListener(TextSnapPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // While snapChangedByUser is false, the change came from item state: it is not applied, and
        // the flag is set back so the next toggle counts as the user's.
        if (!this.panel.snapChangedByUser) {
            TextSnapPanel.resetSnapChangedByUser(this.panel);
        } else {
            this.panel.applySnap(isChecked);
        }
    }
}
