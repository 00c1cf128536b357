/*
 * Butter Knife binder for FreeBgListFragment that casts the target to that fragment and returns a
 * new FreeBgListFragmentUnbinder built from it, the finder and the source.
 */
package com.jalralin.collagemaker.activity.fragment.freefragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FreeBgListFragment_ViewBinder implements ViewBinder {
   @Override  public final Unbinder bind(Finder finder, Object target, Object source) {
        Object obj = target;
        return new FreeBgListFragmentUnbinder<>((FreeBgListFragment) obj, finder, source);
    }
}
