/*
 * Binds TattooFragment's pager, apply button and page indicator by resource id, and clears them
 * again on unbind. Each lookup fails if its view is absent from the source. Unlike the sticker
 * binding, it attaches no click listener to the apply button.
 */
package com.jalralin.collagemaker.activity.fragment.stickerfragment;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatImageButton;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.POTO.PhotoCollage.Editor.R;
import com.jalralin.collagemaker.activity.widget.HorizontalTabPageIndicator;

public final class TattooFragmentBinding<T extends TattooFragment> implements Unbinder {
    protected T target;

    public TattooFragmentBinding(T target, Finder finder, Object source) {
        this.target = target;
        target.mViewPager = finder.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
        target.mBtnApply = finder.findRequiredViewAsType(source, R.id.btn_apply, "field 'mBtnApply'", AppCompatImageButton.class);
        target.mPageIndicator = finder.findRequiredViewAsType(source, R.id.page_indicator, "field 'mPageIndicator'", HorizontalTabPageIndicator.class);
    }

    @Override
    public final void unbind() {
        T target = this.target;
        // The first unbind clears target, so a second call lands here and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.mViewPager = null;
        target.mBtnApply = null;
        target.mPageIndicator = null;
        this.target = null;
    }
}
