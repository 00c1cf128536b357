/*
 * Fills BatchGradientFragment's four view fields from the layout by id, and throws if any required
 * view is missing. unbind nulls those fields and the target. It can run only once, because a
 * second call finds target null and throws IllegalStateException. No listeners are attached here:
 * the fragment wires its own buttons in onViewCreated.
 */
package com.jalralin.collagemaker.activity.fragment.batchfragment;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.POTO.PhotoCollage.Editor.R;

public final class GradientFragmentUnbinder<T extends BatchGradientFragment>
        implements Unbinder {
    protected T target;

    public GradientFragmentUnbinder(T target, Finder finder, Object obj) {
        this.target = target;
        target.mBtnCancel = finder.findRequiredViewAsType(obj, R.id.btn_cancel,
                "field 'mBtnCancel'", AppCompatImageView.class);
        target.mBtnApply = finder.findRequiredViewAsType(obj, R.id.btn_apply,
                "field 'mBtnApply'", AppCompatImageView.class);
        target.mTitle = finder.findRequiredViewAsType(obj, R.id.title,
                "field 'mTitle'", TextView.class);
        target.mRecyclerView = finder.findRequiredViewAsType(obj, R.id.recyclerView,
                "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public final void unbind() {
        T t = this.target;
        // A null target means unbind has already run.
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.mBtnCancel = null;
        t.mBtnApply = null;
        t.mTitle = null;
        t.mRecyclerView = null;
        this.target = null;
    }
}
