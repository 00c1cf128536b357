/*
 * Binds the snap panel's label and snap switch to its fields on construction and clears both in
 * unbind.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.support.v7.widget.SwitchCompat;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.POTO.PhotoCollage.Editor.R;

public final class TextSnapPanelBinding<T extends TextSnapPanel> implements Unbinder {
    protected T target;

    public TextSnapPanelBinding(T t, Finder finder, Object object) {
        this.target = t;
        // Either lookup throws if its id is missing or the view has another type.
        t.mTvTextSnap = finder.findRequiredViewAsType(object, R.id.tv_text_snap, "field 'mTvTextSnap'", TextView.class);
        t.mSwitchSnap = finder.findRequiredViewAsType(object, R.id.switch_snap, "field 'mSwitchSnap'", SwitchCompat.class);
    }

    @Override
    public final void unbind() {
        T t = this.target;
        // target is nulled at the end of unbind, so a repeated call throws here.
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.mTvTextSnap = null;
        t.mSwitchSnap = null;
        this.target = null;
    }
}
