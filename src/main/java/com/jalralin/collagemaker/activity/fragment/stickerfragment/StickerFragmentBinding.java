/*
 * Binds StickerFragment's views by resource id, wires its apply button, and undoes all of this on
 * unbind. The constructor fills the target's fields through the Finder, and each lookup fails if
 * its view is missing from the source. unbind nulls those fields, detaches the click listener and
 * clears the target, so a second unbind throws.
 */
package com.jalralin.collagemaker.activity.fragment.stickerfragment;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatImageButton;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.POTO.PhotoCollage.Editor.R;
import com.jalralin.collagemaker.activity.widget.HistoryStickerView;
import com.jalralin.collagemaker.activity.widget.HorizontalTabPageIndicator;

public final class StickerFragmentBinding<T extends StickerFragment> implements Unbinder {
    protected T target;
    private View btnApplyView;

    public StickerFragmentBinding(T target, Finder finder, Object source) {
        this.target = target;
        target.mTopTabLayout = finder.findRequiredViewAsType(source, R.id.top_tab_layout, "field 'mTopTabLayout'", ViewGroup.class);
        target.mPageIndicator = finder.findRequiredViewAsType(source, R.id.page_indicator, "field 'mPageIndicator'", HorizontalTabPageIndicator.class);
        // The button is looked up as a plain View first so the same reference can be kept for
        // detaching the listener in unbind, then cast for the field.
        View view = finder.findRequiredView(source, R.id.btn_apply, "field 'mBtnApply' and method 'onClickBtnApply'");
        target.mBtnApply = finder.castView(view, R.id.btn_apply, "field 'mBtnApply'", AppCompatImageButton.class);
        this.btnApplyView = view;
        view.setOnClickListener(new ApplyButtonClickListener(this, target));
        target.mViewPager = finder.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
        target.mHistoryStickerView = finder.findRequiredViewAsType(source, R.id.history_sticker_view, "field 'mHistoryStickerView'", HistoryStickerView.class);
    }

    @Override
    public final void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.mTopTabLayout = null;
        target.mPageIndicator = null;
        target.mBtnApply = null;
        target.mViewPager = null;
        target.mHistoryStickerView = null;
        // Detaching the listener drops its reference to the fragment, so the button no longer
        // keeps the fragment reachable.
        this.btnApplyView.setOnClickListener(null);
        this.btnApplyView = null;
        this.target = null;
    }
}
