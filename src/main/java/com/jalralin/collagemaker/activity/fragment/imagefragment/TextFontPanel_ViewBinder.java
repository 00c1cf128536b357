/*
 * Casts the bind target to TextFontPanel and returns a new TextFontPanelBinding for it as the
 * Unbinder for those views.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TextFontPanel_ViewBinder
    implements ViewBinder {
    @Override
    public final Unbinder bind(Finder finder, Object target, Object obj) {
    	TextFontPanel targetPanel = (TextFontPanel)target;
        return new TextFontPanelBinding<>(targetPanel, finder, obj);
    }
}
