/*
 * Butter Knife entry point that casts the target to ErrGeneralFragment and returns its unbinder,
 * which holds the bindings until unbind.
 */
package com.jalralin.collagemaker.activity.fragment.commonfragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ErrGeneralFragment_ViewBinder implements ViewBinder {
    @Override
    public final Unbinder bind(Finder finder, Object target, Object source) {
        return new ErrGeneralFragmentUnbinder<>((ErrGeneralFragment) target, finder, source);
    }
}
