/*
 * Binds ImageTattooFragment's opacity seek bar, eraser and opacity buttons and add button from a
 * layout root through ButterKnife, and clears them on unbind.
 */
package com.jalralin.collagemaker.activity.fragment.stickerfragment;

import android.support.v7.widget.AppCompatImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.POTO.PhotoCollage.Editor.R;
import com.jalralin.collagemaker.activity.widget.SeekBarWithTextView;

public final class ImageTattooFragmentUnbinder<T extends ImageTattooFragment> implements Unbinder {
    protected T target;

    /**
     * Each lookup fails with its field description if the id is missing or the view has another
     * type.
     */
    public ImageTattooFragmentUnbinder(T t, Finder finder, Object obj) {
        this.target = t;
        t.mSeekBar = finder.findRequiredViewAsType(obj, R.id.tattoo_opacity_seekbar, "field 'mSeekBar'", SeekBarWithTextView.class);
        t.mBtnEraser = finder.findRequiredViewAsType(obj, R.id.btn_tattoo_eraser, "field 'mBtnEraser'", LinearLayout.class);
        t.mBtnOpacity = finder.findRequiredViewAsType(obj, R.id.btn_tattoo_opacity, "field 'mBtnOpacity'", LinearLayout.class);
        t.mBtnAdd = finder.findRequiredViewAsType(obj, R.id.btn_add_tattoo, "field 'mBtnAdd'", AppCompatImageView.class);
    }

    @Override
    public final void unbind() {
        // The first unbind clears target, so a second call finds null and throws.
        T t = this.target;
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // All four view fields are cleared so the fragment keeps no views after unbinding.
        t.mSeekBar = null;
        t.mBtnEraser = null;
        t.mBtnOpacity = null;
        t.mBtnAdd = null;
        this.target = null;
    }
}
