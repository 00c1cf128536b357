/*
 * bind casts the target to BatchGradientFragment and returns a GradientFragmentUnbinder that fills
 * its four view fields. The caller keeps the unbinder and calls unbind once when the views are
 * gone.
 */
package com.jalralin.collagemaker.activity.fragment.batchfragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BatchGradientFragment_ViewBinder implements ViewBinder {
    @Override
    public final Unbinder bind(Finder finder, Object target, Object source) {
        BatchGradientFragment batchGradientFragment = (BatchGradientFragment) target;
        return new GradientFragmentUnbinder<>(batchGradientFragment, finder, source);
    }
}
