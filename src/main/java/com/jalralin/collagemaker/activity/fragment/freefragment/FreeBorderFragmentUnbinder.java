/*
 * Looks up the six views of the border and spacing panel and stores them in the
 * FreeBorderFragment's fields. Unbind nulls them again and may only run once.
 */
package com.jalralin.collagemaker.activity.fragment.freefragment;

import android.support.v7.widget.AppCompatImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.POTO.PhotoCollage.Editor.R;

/**
 * Assigns the border and spacing sliders; the fragment listens to them itself.
 */
public final class FreeBorderFragmentUnbinder<T extends FreeBorderFragment> implements Unbinder {
    protected T target;

    public FreeBorderFragmentUnbinder(T target, Finder finder, Object source) {
        this.target = target;
        // Each lookup throws if the id is missing or the view has another type, so a layout that
        // lacks one of these views fails when the panel binds.
        target.mBorderLayout = finder.findRequiredViewAsType(source, R.id.border_layout, "field 'mBorderLayout'", LinearLayout.class);
        target.mBorderLevel = finder.findRequiredViewAsType(source, R.id.border_text_level, "field 'mBorderLevel'", TextView.class);
        target.mBorderSeekbar = finder.findRequiredViewAsType(source, R.id.border_seekbar, "field 'mBorderSeekbar'", SeekBar.class);
        target.mSpaceIcon = finder.findRequiredViewAsType(source, R.id.space_icon, "field 'mSpaceIcon'", AppCompatImageView.class);
        target.mSpaceLevel = finder.findRequiredViewAsType(source, R.id.space_text_level, "field 'mSpaceLevel'", TextView.class);
        target.mSpaceSeekbar = finder.findRequiredViewAsType(source, R.id.space_seekbar, "field 'mSpaceSeekbar'", SeekBar.class);
    }

    @Override
    public final void unbind() {
        // A null target means unbind already ran, so a repeated call throws instead of doing
        // nothing.
        T t = this.target;
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.mBorderLayout = null;
        t.mBorderLevel = null;
        t.mBorderSeekbar = null;
        t.mSpaceIcon = null;
        t.mSpaceLevel = null;
        t.mSpaceSeekbar = null;
        // No listeners were attached here, so nulling the fields and the target is all unbind has
        // to undo.
        this.target = null;
    }
}
