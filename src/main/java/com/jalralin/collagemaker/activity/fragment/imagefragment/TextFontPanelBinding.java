/*
 * Binds the font panel's recycler view to its field on construction and clears it in unbind; a
 * second unbind throws because target is already null.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.POTO.PhotoCollage.Editor.R;

public final class TextFontPanelBinding<T extends TextFontPanel> implements Unbinder {
    protected T target;

    public TextFontPanelBinding(T t, Finder finder, Object object) {
        this.target = t;
        t.mRecyclerView = finder.findRequiredViewAsType(object, R.id.font_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public final void unbind() {
        T t = this.target;
        if (t == null) {
            // target is nulled at the end of unbind, so only the first call gets past this check.
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.mRecyclerView = null;
        this.target = null;
    }
}
