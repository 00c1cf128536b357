/*
 * Butter Knife's entry point for BackgroundFragment: bind hands target, finder and source to a new
 * BackgroundBinder, which is returned as the Unbinder.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BackgroundFragment_ViewBinder implements ViewBinder<BackgroundFragment> {
    @Override
    public Unbinder bind(Finder finder, BackgroundFragment target, Object source) {
        return new BackgroundBinder<>(target, finder, source);
    }
}
