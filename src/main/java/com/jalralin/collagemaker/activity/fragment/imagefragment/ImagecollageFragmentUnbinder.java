/*
 * Binds views for the collage fragment. The constructor finds three tab buttons, stores each one
 * as a TextView field on the fragment, keeps the view and gives it a debouncing listener that
 * calls onClickView. It then finds four marker views that get no listener. unbind reverses this:
 * it nulls the fragment's fields, detaches the three listeners and drops every reference. A
 * binding can therefore be cleared only once.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.POTO.PhotoCollage.Editor.R;

public final class ImagecollageFragmentUnbinder<T extends ImagecollageFragment>
    implements Unbinder {
    protected T target;
    private View gridLayoutView;
    private View gridBorderView;
    private View gridBackgroundView;

    public ImagecollageFragmentUnbinder(T target, Finder finder, Object source) {
        this.target = target;
        // The string is only the description used in the error raised when no view has this id.
        View view = finder.findRequiredView(source, R.id.grid_layout, "field 'mBtnLayout' and method 'onClickView'");
        // The same view is looked up again with a type check, so a view that is not a TextView
        // fails with a named field.
        target.mBtnLayout = finder.findRequiredViewAsType(view, R.id.grid_layout, "field 'mBtnLayout'", TextView.class);
        // The view is kept so unbind can detach its listener later.
        this.gridLayoutView = view;
        view.setOnClickListener(new ImagecollageClickLayout(this, target));
        View view_border = finder.findRequiredView(source, R.id.grid_border, "field 'mBtnBorder' and method 'onClickView'");
        target.mBtnBorder = finder.findRequiredViewAsType(view_border, R.id.grid_border, "field 'mBtnBorder'", TextView.class);
        this.gridBorderView = view_border;
        view_border.setOnClickListener(new ImagecollageClickBorder(this, target));
        View view_background = finder.findRequiredView(source, R.id.grid_background, "field 'mBtnBackground' and method 'onClickView'");
        target.mBtnBackground = finder.findRequiredViewAsType(view_background, R.id.grid_background, "field 'mBtnBackground'", TextView.class);
        this.gridBackgroundView = view_background;
        view_background.setOnClickListener(new ImagecollageClickBackground(this, target));
        // These four views are only assigned, so unbind just sets their fields to null.
        target.mSelectedLayout = finder.findRequiredView(source, R.id.selected_layout, "field 'mSelectedLayout'");
        target.mSelectedBorder = finder.findRequiredView(source, R.id.selected_border, "field 'mSelectedBorder'");
        target.mSelectedBackground = finder.findRequiredView(source, R.id.selected_background, "field 'mSelectedBackground'");
        target.mNewMarkBackground = finder.findRequiredView(source, R.id.new_mark_background_grid, "field 'mNewMarkBackground'");
    }

    @Override
    public final void unbind() {
        T t = this.target;
        // After the first unbind, target is null, so a second call throws instead of clearing
        // again.
        if (t == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        else
        {
            t.mBtnLayout = null;
            t.mBtnBorder = null;
            t.mBtnBackground = null;
            t.mSelectedLayout = null;
            t.mSelectedBorder = null;
            t.mSelectedBackground = null;
            t.mNewMarkBackground = null;
            this.gridLayoutView.setOnClickListener(null);
            this.gridLayoutView = null;
            this.gridBorderView.setOnClickListener(null);
            this.gridBorderView = null;
            this.gridBackgroundView.setOnClickListener(null);
            this.gridBackgroundView = null;
            this.target = null;
            return;
        }
    }
}
