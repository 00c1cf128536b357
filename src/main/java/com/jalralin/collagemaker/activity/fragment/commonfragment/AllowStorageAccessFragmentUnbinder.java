/*
 * Binds the storage-access fragment's OK and close views when it is created, and clears those
 * fields in unbind.
 */
package com.jalralin.collagemaker.activity.fragment.commonfragment;

import android.support.v7.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.POTO.PhotoCollage.Editor.R;

public final class AllowStorageAccessFragmentUnbinder<T extends AllowStorageAccessFragment> implements Unbinder {
    protected T target;

    public AllowStorageAccessFragmentUnbinder(T target, Finder finder, Object source) {
        this.target = target;
        // Both lookups are required: Butter Knife raises an error that names the field if the id
        // is absent. The close button must also be an AppCompatImageView.
        target.mBtnOK = finder.findRequiredView(source, R.id.btn_allow_storage_access, "field 'mBtnOK'");
        target.mBtnClose = finder.findRequiredViewAsType(source, R.id.btn_close, "field 'mBtnClose'", AppCompatImageView.class);
    }

    @Override
    public final void unbind() {
        T target = this.target;
        // Because target is nulled after the first unbind, a second unbind throws instead of
        // passing silently.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.mBtnOK = null;
        target.mBtnClose = null;
        this.target = null;
    }
}
