/*
 * Butter Knife binder that casts the target to FreeBgRatioBorderFragment and returns a
 * FreeBgRatioBorderFragmentUnbinder created from it, the finder and the source.
 */
package com.jalralin.collagemaker.activity.fragment.freefragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FreeBgRatioBorderFragment_ViewBinder implements ViewBinder {
    @Override
    public final Unbinder bind(Finder finder, final Object target, Object source) {
        return new FreeBgRatioBorderFragmentUnbinder<>((FreeBgRatioBorderFragment) target, finder, source);
    }
}
