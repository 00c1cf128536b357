/*
 * Fills ImageTextFragment's view fields from the source when constructed, and routes taps on six
 * of them to the fragment's onClick through one shared DebouncingOnClickListener. The clickable
 * views are also held in clickViews, so unbind can detach them before nulling the fields. Unbind
 * may run once; a second call throws.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.dreamtobe.kpswitch.widget.KPSwitchFSPanelFrameLayout;

import com.POTO.PhotoCollage.Editor.R;

/**
 * Binds ImageTextFragment's views and sends its six buttons' taps to onClick; unbind nulls the
 * fields and takes the listeners off.
 */
public final class ViewBindingUnbinder<T extends ImageTextFragment> implements Unbinder {
    protected T target;
    /**
     * The six views given the click listener; unbind clears their listeners through this array.
     */
    private View[] clickViews;

    public ViewBindingUnbinder(final T target, Finder finder, Object source) {
        this.target = target;
        target.mSpace = finder.findRequiredViewAsType(source, R.id.text_space, "field 'mSpace'", Space.class);
        target.mTextTabLayout = finder.findRequiredViewAsType(source, R.id.text_tab_layout, "field 'mTextTabLayout'", ViewGroup.class);
        target.mTextLayout = finder.findRequiredViewAsType(source, R.id.text_layout, "field 'mTextLayout'", ViewGroup.class);
        target.mBtnFont = finder.findRequiredViewAsType(source, R.id.btn_font, "field 'mBtnFont'", AppCompatImageView.class);
        target.mBtnFontColor = finder.findRequiredViewAsType(source, R.id.btn_font_color, "field 'mBtnFontColor'", AppCompatImageView.class);
        target.mBtnKeyboard = finder.findRequiredViewAsType(source, R.id.btn_keyboard, "field 'mBtnKeyboard'", AppCompatImageView.class);
        target.mBtnSnap = finder.findRequiredViewAsType(source, R.id.btn_snap, "field 'mBtnSnap'", AppCompatImageView.class);
        target.mBtnBackground = finder.findRequiredViewAsType(source, R.id.btn_background, "field 'mBtnBackground'", AppCompatImageView.class);
        target.mBottomChildLayout = finder.findRequiredViewAsType(source, R.id.bottom_child_layout, "field 'mBottomChildLayout'", KPSwitchFSPanelFrameLayout.class);
        target.mBtnApply = finder.findRequiredViewAsType(source, R.id.btn_apply, "field 'mBtnApply'", AppCompatImageView.class);
        // Built from the target fields just assigned, so it must follow those lookups.
        clickViews = new View[]{target.mBtnApply, target.mBtnBackground, target.mBtnKeyboard,
                target.mBtnFont, target.mBtnFontColor, target.mBtnSnap};
        // One ButterKnife debouncing listener serves all six buttons; it ignores further clicks,
        // on any view it serves, until its posted re-enable has run on the main thread, so two
        // quick taps give one onClick.
        DebouncingOnClickListener listener = new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // Uses the constructor's final target, not this.target, which unbind nulls.
                target.onClick(view);
            }
        };
        for (View view : clickViews) {
            view.setOnClickListener(listener);
        }
    }

    @Override
    public final void unbind() {
        T t = this.target;
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Listeners come off first, while clickViews still holds the views.
        for (View view : clickViews) {
            view.setOnClickListener(null);
        }
        clickViews = null;
        t.mSpace = null;
        t.mTextTabLayout = null;
        t.mTextLayout = null;
        t.mBtnFont = null;
        t.mBtnFontColor = null;
        t.mBtnKeyboard = null;
        t.mBtnSnap = null;
        t.mBtnBackground = null;
        t.mBottomChildLayout = null;
        t.mBtnApply = null;
        // Nulled last; a further unbind throws.
        this.target = null;
    }
}
