/*
 * Butter Knife binder for ImageSelectorActivity: bind casts the source and passes it, with the
 * finder and unbinder, to ImageSelectorUnbinder.
 */
package com.jalralin.collagemaker.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ImageSelectorActivity_ViewBinder implements ViewBinder {
    @Override
    public final Unbinder bind(Finder finder, Object source, Object unbinder) {
        return new ImageSelectorUnbinder<>((ImageSelectorActivity) source, finder, unbinder);
    }
}
