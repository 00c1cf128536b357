/*
 * Hands each bind call for an ImageTattooFragment to a new ImageTattooFragmentUnbinder, which does
 * the binding and is returned so the views can later be released.
 */
package com.jalralin.collagemaker.activity.fragment.stickerfragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Butter Knife entry point for ImageTattooFragment.
 */
public final class ImageTattooFragment_ViewBinder implements ViewBinder<ImageTattooFragment> {
    @Override
    public final Unbinder bind(Finder finder, ImageTattooFragment target, Object source) {
        return new ImageTattooFragmentUnbinder<>(target, finder, source);
    }
}
