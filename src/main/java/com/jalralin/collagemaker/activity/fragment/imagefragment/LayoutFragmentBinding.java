/*
 * Binds the layout fragment's template list, ratio button and label, divider line and shadow image
 * to its fields, and clears them all in unbind.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.POTO.PhotoCollage.Editor.R;

public final class LayoutFragmentBinding<T extends LayoutFragment> implements Unbinder {
    protected T target;

    public LayoutFragmentBinding(T t, Finder finder, Object source) {
        this.target = t;
        // Every lookup throws when the id is absent or the view has a different type, so a layout
        // missing any of these views fails during construction.
        t.mTemplatesRecyclerView = finder.findRequiredViewAsType(source, R.id.templates_recyclerView, "field 'mTemplatesRecyclerView'", RecyclerView.class);
        t.mBtnRatio = finder.findRequiredViewAsType(source, R.id.layout_ratio, "field 'mBtnRatio'", RelativeLayout.class);
        t.mTvRatio = finder.findRequiredViewAsType(source, R.id.layout_ratio_tv, "field 'mTvRatio'", TextView.class);
        // findRequiredView skips the type check, because mViewLine is used only as a plain View.
        t.mViewLine = finder.findRequiredView(source, R.id.templates_line, "field 'mViewLine'");
        t.mIvShadow = finder.findRequiredViewAsType(source, R.id.templates_shadow, "field 'mIvShadow'", AppCompatImageView.class);
    }

    @Override
    public final void unbind() {
        T t = this.target;
        // target is nulled at the end of unbind, so a second call throws here.
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.mTemplatesRecyclerView = null;
        t.mBtnRatio = null;
        t.mTvRatio = null;
        t.mViewLine = null;
        t.mIvShadow = null;
        this.target = null;
    }
}
