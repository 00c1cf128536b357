/*
 * Binds the error-report dialog's five views (message, code, report box, Not now and Submit) to
 * its fields by id, and unbind nulls them along with the target. The fragment wires its listeners
 * and the Submit state onto these fields, so they have to be bound before it uses them.
 */
package com.jalralin.collagemaker.activity.fragment.commonfragment;

import android.widget.EditText;
import android.widget.TextView;

import com.POTO.PhotoCollage.Editor.R;

import butterknife.Unbinder;
import butterknife.internal.Finder;

/**
 * Binds the error-report dialog's message, code, text box and buttons; unbind clears them.
 */
public final class ErrInfoCodeFragmentUnbinder<T extends ErrInfoCodeFragment> implements Unbinder {
    protected T target;

    public ErrInfoCodeFragmentUnbinder(T target, Finder finder, Object source) {
        this.target = target;
        // Each lookup fails if its view is missing or of another type, and the quoted text names
        // the field in that error.
        target.mErrDescription = finder.findRequiredViewAsType(source, R.id.err_description, "field 'mErrDescription'", TextView.class);
        target.mErrCode = finder.findRequiredViewAsType(source, R.id.err_code, "field 'mErrCode'", TextView.class);
        target.editText = finder.findRequiredViewAsType(source, R.id.err_report_edit, "field 'editText'", EditText.class);
        target.mBtnNotNow = finder.findRequiredViewAsType(source, R.id.not_now_btn, "field 'mBtnNotNow'", TextView.class);
        target.mBtnSubmit = finder.findRequiredViewAsType(source, R.id.submit_btn, "field 'mBtnSubmit'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Calling unbind twice throws, since the first call sets target to null at its end.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.mErrDescription = null;
        target.mErrCode = null;
        target.editText = null;
        target.mBtnNotNow = null;
        target.mBtnSubmit = null;
        // Dropping the target lets the fragment be collected even while this unbinder is still
        // referenced.
        this.target = null;
    }
}
