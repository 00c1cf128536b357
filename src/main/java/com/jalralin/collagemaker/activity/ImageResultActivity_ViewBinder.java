/*
 * Butter Knife binder for ImageResultActivity: bind casts the source and passes it, with the
 * finder and unbinder, to ImageResultUnbinder.
 */
package com.jalralin.collagemaker.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ImageResultActivity_ViewBinder implements ViewBinder {
    @Override
    public final Unbinder bind(Finder finder, Object source, Object unbinder) {
        return new ImageResultUnbinder<>((ImageResultActivity) source, finder, unbinder);
    }
}
