/*
 * Casts the bind target to TextSnapPanel and returns a new TextSnapPanelBinding for it as the
 * Unbinder for those views.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TextSnapPanel_ViewBinder
    implements ViewBinder {
    @Override
    public final Unbinder bind(Finder finder, Object target, Object obj) {
    	TextSnapPanel targetPanel = (TextSnapPanel)target;
        return new TextSnapPanelBinding<>(targetPanel, finder, obj);
    }
}
