/*
 * bind casts the target to BatchFilterFragment, so any other type throws ClassCastException. It
 * then returns a new BatchFilterFragmentUnbinder, which the caller must unbind once when the views
 * are destroyed.
 */
package com.jalralin.collagemaker.activity.fragment.batchfragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BatchFilterFragment_ViewBinder implements ViewBinder {
    @Override
    public final Unbinder bind(Finder finder, Object target, Object source) {
        BatchFilterFragment batchFilterFragment = (BatchFilterFragment) target;
        return new BatchFilterFragmentUnbinder<>(batchFilterFragment, finder, source);
    }
}
