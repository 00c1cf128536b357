/*
 * Casts the bind target to TextColorPanel and returns a new TextColorPanelBinding for it, which
 * acts as the Unbinder for those views.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TextColorPanel_ViewBinder
    implements ViewBinder {
    @Override
    public final Unbinder bind(Finder finder, Object target, Object obj) {
        TextColorPanel targetPanel = (TextColorPanel)target;
        return new TextColorPanelBinding<>(targetPanel, finder, obj);
    }
}
