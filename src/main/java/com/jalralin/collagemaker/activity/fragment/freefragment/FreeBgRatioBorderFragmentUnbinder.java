/*
 * Ties a FreeBgRatioBorderFragment to its three tab views and their three selection indicators.
 * The tabs share one listener that forwards to onClickView, and unbind nulls the six fields and
 * detaches the listener. Unbind may run once; a second call throws.
 */
package com.jalralin.collagemaker.activity.fragment.freefragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.POTO.PhotoCollage.Editor.R;

/**
 * Assigns the three tabs and their indicators; a tab tap goes to onClickView.
 */
public final class FreeBgRatioBorderFragmentUnbinder<T extends FreeBgRatioBorderFragment> implements Unbinder {
    protected T target;
    /**
     * The three tabs are kept in their own fields rather than a list, so unbind can take their
     * listeners off directly.
     */
    private View ratioView;
    private View borderView;
    private View backgroundView;

    public FreeBgRatioBorderFragmentUnbinder(final T target, Finder finder, Object source) {
        this.target = target;
        // The listener calls the target captured here, so the tabs reach the fragment until unbind
        // removes it. onClickView must tell the tabs apart by id.
        DebouncingOnClickListener click = new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        };
        ratioView = finder.findRequiredView(source, R.id.free_ratio, "field 'mBtnRatio' and method 'onClickView'");
        target.mBtnRatio = finder.castView(ratioView, R.id.free_ratio, "field 'mBtnRatio'", TextView.class);
        ratioView.setOnClickListener(click);
        borderView = finder.findRequiredView(source, R.id.free_border, "field 'mBtnBorder' and method 'onClickView'");
        target.mBtnBorder = finder.castView(borderView, R.id.free_border, "field 'mBtnBorder'", TextView.class);
        borderView.setOnClickListener(click);
        backgroundView = finder.findRequiredView(source, R.id.free_background, "field 'mBtnBackground' and method 'onClickView'");
        target.mBtnBackground = finder.castView(backgroundView, R.id.free_background, "field 'mBtnBackground'", TextView.class);
        backgroundView.setOnClickListener(click);
        // The indicators are stored as plain View, with no cast and no listener; a tap on them
        // does nothing through this binder.
        target.mSelectedRatio = finder.findRequiredView(source, R.id.selected_ratio, "field 'mSelectedRatio'");
        target.mSelectedBorder = finder.findRequiredView(source, R.id.selected_border, "field 'mSelectedBorder'");
        target.mSelectedBackground = finder.findRequiredView(source, R.id.selected_background, "field 'mSelectedBackground'");
    }

    @Override
    public final void unbind() {
        T t = this.target;
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.mBtnRatio = null;
        t.mBtnBorder = null;
        t.mBtnBackground = null;
        t.mSelectedRatio = null;
        t.mSelectedBorder = null;
        t.mSelectedBackground = null;
        // The tab fields on the fragment are already null, so the listeners are taken off through
        // this binder's own view references.
        ratioView.setOnClickListener(null);
        borderView.setOnClickListener(null);
        backgroundView.setOnClickListener(null);
        this.target = null;
    }
}
