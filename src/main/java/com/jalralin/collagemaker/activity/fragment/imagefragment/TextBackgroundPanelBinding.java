/*
 * Binds the text background panel's color and gradient rows, opacity seekbar and its labels to the
 * panel's fields, and clears them again in unbind.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.POTO.PhotoCollage.Editor.R;

public final class TextBackgroundPanelBinding<T extends TextBackgroundPanel> implements Unbinder {
    protected T target;

    public TextBackgroundPanelBinding(T t, Finder finder, Object object) {
        this.target = t;
        // Each lookup throws if its id is missing from the source or the view has another type, so
        // an incomplete layout fails while the binding is being built.
        t.mColorLayout = finder.findRequiredViewAsType(object, R.id.text_bg_color, "field 'mColorLayout'", LinearLayout.class);
        t.mGradientLayout = finder.findRequiredViewAsType(object, R.id.text_bg_gradient, "field 'mGradientLayout'", LinearLayout.class);
        t.mOpacitySeekbar = finder.findRequiredViewAsType(object, R.id.opacity_seekbar, "field 'mOpacitySeekbar'", SeekBar.class);
        t.mTvOpacity = finder.findRequiredViewAsType(object, R.id.text_opacity, "field 'mTvOpacity'", TextView.class);
        t.mTvTextOpacity = finder.findRequiredViewAsType(object, R.id.tv_opacity, "field 'mTvTextOpacity'", TextView.class);
        t.mTvTextBg = finder.findRequiredViewAsType(object, R.id.tv_background, "field 'mTvTextBg'", TextView.class);
    }

    @Override
    public final void unbind() {
        T t = this.target;
        if (t == null) {
            // target is set to null at the end, so calling unbind a second time throws here.
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.mColorLayout = null;
        t.mGradientLayout = null;
        t.mOpacitySeekbar = null;
        t.mTvOpacity = null;
        t.mTvTextOpacity = null;
        t.mTvTextBg = null;
        this.target = null;
    }
}
