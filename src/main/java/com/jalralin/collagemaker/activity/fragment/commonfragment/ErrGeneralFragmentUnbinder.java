/*
 * Finds the general error dialog's three views in the source by id and assigns them to the
 * fragment's fields; unbind sets those fields to null and drops its reference to the fragment.
 */
package com.jalralin.collagemaker.activity.fragment.commonfragment;

import android.widget.TextView;

import com.POTO.PhotoCollage.Editor.R;

import butterknife.Unbinder;
import butterknife.internal.Finder;

/**
 * Binds the general error dialog's message, code and OK button; unbind clears them.
 */
public final class ErrGeneralFragmentUnbinder<T extends ErrGeneralFragment> implements Unbinder {
    protected T target;

    public ErrGeneralFragmentUnbinder(T target, Finder finder, Object source) {
        this.target = target;
        // findRequiredViewAsType fails when the view is missing or of another type, and the quoted
        // text names the field in that error.
        target.mErrDescription = finder.findRequiredViewAsType(source, R.id.err_description, "field 'mErrDescription'", TextView.class);
        target.mErrCode = finder.findRequiredViewAsType(source, R.id.err_code, "field 'mErrCode'", TextView.class);
        target.mBtnOk = finder.findRequiredViewAsType(source, R.id.err_btn_ok, "field 'mBtnOk'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.mErrDescription = null;
        target.mErrCode = null;
        target.mBtnOk = null;
        // Clearing target keeps this unbinder from holding on to the fragment.
        this.target = null;
    }
}
