/*
 * Applies a tapped color swatch: the color in the view's tag is stored on the panel, sent to the
 * presenter, and then shown as selected.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.view.View;

import com.jalralin.collagemaker.imageedit.collagemenu.TextBackgroundPresenter;

final class TextBackgroundColorClickListener implements View.OnClickListener {
    final TextBackgroundPanel panel;

    TextBackgroundColorClickListener(TextBackgroundPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View v) {
        // The tag must hold an Integer, or the cast throws.
        this.panel.selectedColor = (Integer) v.getTag();
        ((TextBackgroundPresenter) this.panel.presenter).setColor(this.panel.selectedColor);
        // Passes false here, whereas the shape listener passes true.
        this.panel.updateSelection(false);
    }
}
