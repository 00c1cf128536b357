/*
 * Binds the picker's four view fields and gives its back and done views one shared debounced
 * listener that calls ImageSelectorActivity.onClick, which sorts the taps by view id. Unbind
 * clears the fields, detaches the listener from both views and drops the target, so it can run
 * only once.
 */
package com.jalralin.collagemaker.activity;

import android.view.View;
import android.widget.TextView;

import com.POTO.PhotoCollage.Editor.R;
import com.jalralin.collagemaker.activity.gallery.ui.GalleryGroupView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

/**
 * Binds the picker's views and its back and done buttons; unbind clears them.
 */
public final class ImageSelectorUnbinder<T extends ImageSelectorActivity> implements Unbinder {
    protected T target;
    private View backView;
    private View doneView;

    public ImageSelectorUnbinder(final T target, Finder finder, Object source) {
        this.target = target;
        target.galleryView = finder.findRequiredViewAsType(source, R.id.selector_gallery, "field 'galleryView'", GalleryGroupView.class);
        target.bottomBar = finder.findRequiredView(source, R.id.selector_bottom_bar, "field 'bottomBar'");
        target.countText = finder.findRequiredViewAsType(source, R.id.selector_count, "field 'countText'", TextView.class);
        target.doneButton = finder.findRequiredViewAsType(source, R.id.selector_done, "field 'doneButton'", TextView.class);
        // The done view is the same object as doneButton. It is held separately so unbind can
        // still reach it after doneButton is nulled.
        doneView = target.doneButton;
        // Back has no field in the activity; it is looked up only to receive the listener.
        backView = finder.findRequiredView(source, R.id.selector_back, "method 'onClick'");
        DebouncingOnClickListener click = new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        };
        doneView.setOnClickListener(click);
        backView.setOnClickListener(click);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, since the view references below are already null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.galleryView = null;
        target.bottomBar = null;
        target.countText = null;
        target.doneButton = null;
        doneView.setOnClickListener(null);
        backView.setOnClickListener(null);
        doneView = null;
        backView = null;
        this.target = null;
    }
}
