/*
 * Connects a BatchBackgroundFragment to its inflated layout. The constructor looks up each
 * required view by id, stores it in the fragment's fields, and attaches debounced listeners that
 * send clicks on the select-image, delete, cancel and apply views to the fragment's onClick. The
 * binder keeps those four clickable views so that unbind can detach their listeners. unbind clears
 * every field the constructor set and then the target, so it can be called only once after
 * construction.
 */
package com.jalralin.collagemaker.activity.fragment.batchfragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.POTO.PhotoCollage.Editor.R;

public final class BatchBackgroundFragmentUnbinder<T extends BatchBackgroundFragment>
        implements Unbinder {
    private View selectBgView;
    private View deleteView;
    private View cancelView;
    private View applyView;
    protected T target;

    /**
     * Lookups happen one after another. ButterKnife's required-view lookups throw if an id is
     * missing, and the error message uses the description string, so a layout that lacks any of
     * these ids fails here rather than leaving a null field.
     */
    public BatchBackgroundFragmentUnbinder(T target, Finder finder, Object obj) {
        this.target = target;
        // The select image view is both a field and a click target. It is fetched once without a
        // type, cast for the field, and kept without a type so unbind can clear its listener.
        View view = finder.findRequiredView(obj, R.id.select_customBgImage,
                "field 'selectCustomBgImage' and method 'onClick'");
        target.selectCustomBgImage =
                finder.castView(view, R.id.select_customBgImage,
                        "field 'selectCustomBgImage'", ImageView.class);
        this.selectBgView = view;
        view.setOnClickListener(new SelectImageClickListener(this, target));
        target.mPreviewImage = finder.findRequiredViewAsType(obj, R.id.preview_image,
                "field 'mPreviewImage'", ImageView.class);
        view = finder.findRequiredView(obj, R.id.image_delete, "field 'imageDelete' and method 'onClick'");
        target.imageDelete = finder.castView(view, R.id.image_delete, "field 'imageDelete'",
                ImageView.class);
        this.deleteView = view;
        view.setOnClickListener(new DeleteImageClickListener(this, target));
        target.blurImage = finder.findRequiredViewAsType(obj, R.id.blur_image, "field 'blurImage'",
                LinearLayout.class);
        target.mBlurLeverSeekBar = finder.findRequiredViewAsType(obj, R.id.blur_lever_seekBar,
                "field 'mBlurLeverSeekBar'", SeekBar.class);
        target.filterSelected = finder.findRequiredViewAsType(obj, R.id.filter_selected,
                "field 'filterSelected'", RelativeLayout.class);
        target.colorBarView = finder.findRequiredViewAsType(obj, R.id.color_bar_view,
                "field 'colorBarView'", RelativeLayout.class);
        target.mColorSelectorRv = finder.findRequiredViewAsType(obj, R.id.color_selector_recyclerview,
                "field 'mColorSelectorRv'", RecyclerView.class);
        target.mTextCustom = finder.findRequiredViewAsType(obj, R.id.tv_custom,
                "field 'mTextCustom'", TextView.class);
        target.mTitle = finder.findRequiredViewAsType(obj, R.id.title,
                "field 'mTitle'", TextView.class);
        // Cancel and apply are click targets but not fields of the fragment, so only this binder
        // holds references to them.
        view = finder.findRequiredView(obj, R.id.btn_cancel, "method 'onClick'");
        this.cancelView = view;
        view.setOnClickListener(new CancelClickListener(this, target));
        view = finder.findRequiredView(obj, R.id.btn_apply, "method 'onClick'");
        this.applyView = view;
        view.setOnClickListener(new ApplyClickListener(this, target));
    }

    @Override
    public final void unbind() {
        T t = this.target;
        // On a second call, target is already null, so unbind throws instead of touching views it
        // has already nulled.
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.selectCustomBgImage = null;
        t.mPreviewImage = null;
        t.imageDelete = null;
        t.blurImage = null;
        t.mBlurLeverSeekBar = null;
        t.filterSelected = null;
        t.colorBarView = null;
        t.mColorSelectorRv = null;
        t.mTextCustom = null;
        t.mTitle = null;
        // Each listener holds the fragment, so detaching them stops the views from keeping it
        // reachable.
        this.selectBgView.setOnClickListener(null);
        this.selectBgView = null;
        this.deleteView.setOnClickListener(null);
        this.deleteView = null;
        this.cancelView.setOnClickListener(null);
        this.cancelView = null;
        this.applyView.setOnClickListener(null);
        this.applyView = null;
        // Clearing target last marks the binding as released for the check at the top.
        this.target = null;
    }
}
