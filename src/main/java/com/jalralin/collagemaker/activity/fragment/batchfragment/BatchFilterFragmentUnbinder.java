/*
 * Connects BatchFilterFragment's btn_apply view to a debounced listener that calls
 * onClickBtnApply, and keeps that view so unbind can detach the listener. unbind can run only
 * once, because a second call finds target already null and throws IllegalStateException.
 */
package com.jalralin.collagemaker.activity.fragment.batchfragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.POTO.PhotoCollage.Editor.R;

public final class BatchFilterFragmentUnbinder<T extends BatchFilterFragment>
        implements Unbinder {
    private View applyView;
    protected T target;

    public BatchFilterFragmentUnbinder(T target, Finder finder, Object source) {
        this.target = target;
        View view = finder.findRequiredView(source,
                R.id.btn_apply, "method 'onClickBtnApply'");
        this.applyView = view;
        view.setOnClickListener(new ApplyFilterClickListener(this, target));
    }

    @Override
    public final void unbind() {
        if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Detaching the listener drops the view's reference to the fragment.
        this.applyView.setOnClickListener(null);
        this.applyView = null;
        this.target = null;
    }
}
