/*
 * Butter Knife entry point that casts the target to AllowStorageAccessFragment and returns the
 * unbinder that makes and later clears its bindings.
 */
package com.jalralin.collagemaker.activity.fragment.commonfragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AllowStorageAccessFragment_ViewBinder implements ViewBinder {
    @Override
    public final Unbinder bind(Finder finder, Object target, Object source) {
        return new AllowStorageAccessFragmentUnbinder<>((AllowStorageAccessFragment) target, finder, source);
    }
}
