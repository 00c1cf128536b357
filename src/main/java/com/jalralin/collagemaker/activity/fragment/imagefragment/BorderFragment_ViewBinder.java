/*
 * Butter Knife's entry point for BorderFragment: bind returns a new BorderFragmentBinding built
 * from target, finder and source.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BorderFragment_ViewBinder implements ViewBinder<BorderFragment> {
    @Override
    public Unbinder bind(Finder finder, BorderFragment target, Object source) {
        return new BorderFragmentBinding<>(target, finder, source);
    }
}
