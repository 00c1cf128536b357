/*
 * Binds the border fragment's two level labels, two seekbars and container to its fields on
 * construction, and clears them in unbind; each binding instance supports one unbind.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.POTO.PhotoCollage.Editor.R;

public final class BorderFragmentBinding<T extends BorderFragment> implements Unbinder {
    protected T target;

    /**
     * Each lookup throws if the id is missing from the source or the view has another type, so a
     * layout lacking any of these views fails here, not later with a null field.
     */
    public BorderFragmentBinding(T t, Finder finder, Object object) {
        this.target = t;
        t.mBorderLevel = finder.findRequiredViewAsType(object, R.id.border_text_level, "field 'mBorderLevel'", TextView.class);
        t.mBorderSeekbar = finder.findRequiredViewAsType(object, R.id.border_seekbar, "field 'mBorderSeekbar'", SeekBar.class);
        t.mSpaceLevel = finder.findRequiredViewAsType(object, R.id.space_text_level, "field 'mSpaceLevel'", TextView.class);
        t.mSpaceSeekbar = finder.findRequiredViewAsType(object, R.id.space_seekbar, "field 'mSpaceSeekbar'", SeekBar.class);
        t.mBorderLayout = finder.findRequiredViewAsType(object, R.id.border_layout, "field 'mBorderLayout'", LinearLayout.class);
    }

    @Override
    public final void unbind() {
        T t = this.target;
        // A second unbind finds target already null and throws, which exposes a double teardown.
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.mBorderLevel = null;
        t.mBorderSeekbar = null;
        t.mSpaceLevel = null;
        t.mSpaceSeekbar = null;
        t.mBorderLayout = null;
        this.target = null;
    }
}
