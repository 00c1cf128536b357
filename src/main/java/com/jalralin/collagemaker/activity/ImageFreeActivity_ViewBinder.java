/*
 * Gives Butter Knife its entry point for ImageFreeActivity: bind creates an
 * ImageFreeActivityUnbinder, whose constructor does the view lookups, and returns it for the later
 * unbind.
 */
package com.jalralin.collagemaker.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Binds the views of ImageFreeActivity.
 */
public final class ImageFreeActivity_ViewBinder implements ViewBinder<ImageFreeActivity> {
    @Override
    public final Unbinder bind(Finder finder, ImageFreeActivity target, Object source) {
        return new ImageFreeActivityUnbinder<>(target, finder, source);
    }
}
