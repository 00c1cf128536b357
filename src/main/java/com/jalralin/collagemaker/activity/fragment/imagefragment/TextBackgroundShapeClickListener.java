/*
 * Applies a tapped gradient swatch: the view's Drawable tag becomes the selected gradient, a
 * CircleColorView also passes its value to the presenter as the shape, and the selection is
 * refreshed.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.jalralin.collagemaker.activity.widget.CircleColorView;
import com.jalralin.collagemaker.imageedit.collagemenu.TextBackgroundPresenter;

final class TextBackgroundShapeClickListener implements View.OnClickListener {
    final TextBackgroundPanel panel;

    TextBackgroundShapeClickListener(TextBackgroundPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View v) {
        this.panel.selectedGradient = (Drawable) v.getTag();
        // A view of any other type still updates selectedGradient and the selection, but the
        // presenter's shape stays as it was.
        if (v instanceof CircleColorView) {
            TextBackgroundPanel textBackgroundPanel = this.panel;
            ((TextBackgroundPresenter) textBackgroundPanel.presenter).setShape(((CircleColorView) v).getValue());
        }
        this.panel.updateSelection(true);
    }
}
