/*
 * Forwards changes to the outline switch to the panel's presenter, which must be an
 * ImageItemPresenter, logging each new checked state first.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.widget.CompoundButton;

import com.jalralin.baseutils.log.Logger;
import com.jalralin.collagemaker.imageedit.collagemenu.ImageItemPresenter;

final class TextOutlineCheckListener implements CompoundButton.OnCheckedChangeListener {
    final TextColorPanel panel;

    TextOutlineCheckListener(TextColorPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The cast below throws if the presenter is of another type.
        Logger.debug("TextColorPanel", "use Text Outline : " + isChecked);
        ((ImageItemPresenter) this.panel.presenter).setOutline(isChecked);
    }
}
