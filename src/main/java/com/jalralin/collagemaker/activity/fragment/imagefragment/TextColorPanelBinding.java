/*
 * Binds the text color panel's color list, opacity seekbar and labels, and its shadow and outline
 * labels and switches to the panel's fields; unbind clears the same nine fields.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.POTO.PhotoCollage.Editor.R;

public final class TextColorPanelBinding<T extends TextColorPanel> implements Unbinder {
    protected T target;

    public TextColorPanelBinding(T t, Finder finder, Object object) {
        this.target = t;
        // Each lookup throws if the id is missing or the view has another type, so a layout
        // missing any of the nine views fails during construction, not with a null field later.
        t.mColorSelectorRv = finder.findRequiredViewAsType(object, R.id.color_selector_recyclerview, "field 'mColorSelectorRv'", RecyclerView.class);
        t.mOpacitySeekbar = finder.findRequiredViewAsType(object, R.id.opacity_seekbar, "field 'mOpacitySeekbar'", SeekBar.class);
        t.mTvOpacity = finder.findRequiredViewAsType(object, R.id.text_opacity, "field 'mTvOpacity'", TextView.class);
        t.mTvTextOpacity = finder.findRequiredViewAsType(object, R.id.tv_text_opacity, "field 'mTvTextOpacity'", TextView.class);
        t.mTvTextColor = finder.findRequiredViewAsType(object, R.id.tv_text_color, "field 'mTvTextColor'", TextView.class);
        t.mTvShadow = finder.findRequiredViewAsType(object, R.id.text_shadow, "field 'mTvShadow'", TextView.class);
        t.mTvOutline = finder.findRequiredViewAsType(object, R.id.text_outline, "field 'mTvOutline'", TextView.class);
        // The two switches bound here are the views that shadow and outline check listeners can
        // attach to.
        t.mSwitchShadow = finder.findRequiredViewAsType(object, R.id.switch_shadow, "field 'mSwitchShadow'", SwitchCompat.class);
        t.mSwitchOutline = finder.findRequiredViewAsType(object, R.id.switch_outline, "field 'mSwitchOutline'", SwitchCompat.class);
    }

    @Override
    public final void unbind() {
        T t = this.target;
        if (t == null) {
            // Because target is nulled after clearing, a second unbind throws instead of silently
            // repeating the clearing.
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.mColorSelectorRv = null;
        t.mOpacitySeekbar = null;
        t.mTvOpacity = null;
        t.mTvTextOpacity = null;
        t.mTvTextColor = null;
        t.mTvShadow = null;
        t.mTvOutline = null;
        t.mSwitchShadow = null;
        t.mSwitchOutline = null;
        this.target = null;
    }
}
