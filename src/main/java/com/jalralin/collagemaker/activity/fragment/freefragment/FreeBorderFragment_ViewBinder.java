/*
 * Butter Knife binder that casts the target to FreeBorderFragment and returns a
 * FreeBorderFragmentUnbinder made from it, the finder and the source.
 */
package com.jalralin.collagemaker.activity.fragment.freefragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FreeBorderFragment_ViewBinder implements ViewBinder {
    @Override
    public final Unbinder bind(Finder finder, Object target, Object source) {
        return new FreeBorderFragmentUnbinder<>((FreeBorderFragment) target, finder, source);
    }
}
