/*
 * Wires the background fragment's views into its fields when constructed, and clears them again in
 * unbind. The constructor looks up each required view under the source through the Finder and
 * stores it on the target. Four clickable views get listeners (ImageBackgroundClickA, B and C)
 * that hold both this binder and the target. Those four views are also kept in this binder's own
 * fields, so unbind can detach their listeners after nulling the target's fields. Unbind may run
 * only once: a second call finds target null and throws.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.POTO.PhotoCollage.Editor.R;

import butterknife.Unbinder;
import butterknife.internal.Finder;

/**
 * Binds ImageBackgroundFragment's views and sends the clicks of apply, cancel, the custom image
 * button and its delete button to the fragment's onClick.
 */
public final class ImageBackgroundFragmentUnbinder<T extends ImageBackgroundFragment> implements Unbinder {
    /**
     * The fragment being bound; it is set to null by unbind, which is how a repeated unbind is
     * detected.
     */
    protected T target;
    /**
     * The views that get listeners here, kept so unbind can remove those listeners; apply and
     * cancel have no field on the target, so only these references reach them.
     */
    private View applyView;
    private View cancelView;
    private View selectView;
    private View deleteView;

    public ImageBackgroundFragmentUnbinder(T target, Finder finder, Object source) {
        this.target = target;
        target.mTitle = finder.findRequiredViewAsType(source, R.id.txt_title, "field 'mTitle'", TextView.class);
        target.mTextCustom = finder.findRequiredViewAsType(source, R.id.textCustom, "field 'mTextCustom'", TextView.class);
        target.mBlurLeverSeekBar = finder.findRequiredViewAsType(source, R.id.seekBar1, "field 'mBlurLeverSeekBar'", SeekBar.class);
        target.mColorSelectorRv = finder.findRequiredViewAsType(source, R.id.color_selector, "field 'mColorSelectorRv'", RecyclerView.class);
        // The select button is found once, then both cast into the target's field and given a
        // listener; the description names both uses, so a missing view's error mentions the field
        // and the method.
        View view = finder.findRequiredView(source, R.id.select_customBgImage, "field 'selectCustomBgImage' and method 'onClick'");
        target.selectCustomBgImage = finder.castView(view, R.id.select_customBgImage, "field 'selectCustomBgImage'", ImageView.class);
        selectView = view;
        view.setOnClickListener(new ImageBackgroundClickC(this, target));
        target.colorBarView = finder.findRequiredViewAsType(source, R.id.colorBarView, "field 'colorBarView'", RelativeLayout.class);
        target.filterSelected = finder.findRequiredViewAsType(source, R.id.filterSelected, "field 'filterSelected'", RelativeLayout.class);
        target.mPreviewImage = finder.findRequiredViewAsType(source, R.id.preview_image, "field 'mPreviewImage'", ImageView.class);
        // The same view variable is reused for the delete button, which follows the select
        // button's pattern and gets its own ImageBackgroundClickC.
        view = finder.findRequiredView(source, R.id.image_delete, "field 'imageDelete' and method 'onClick'");
        target.imageDelete = finder.castView(view, R.id.image_delete, "field 'imageDelete'", ImageView.class);
        deleteView = view;
        view.setOnClickListener(new ImageBackgroundClickC(this, target));
        target.blurImage = finder.findRequiredViewAsType(source, R.id.blurImage, "field 'blurImage'", LinearLayout.class);
        // Apply and cancel are bound only to listeners, with no target field.
        applyView = finder.findRequiredView(source, R.id.btn_apply, "method 'onClick'");
        applyView.setOnClickListener(new ImageBackgroundClickA(this, target));
        cancelView = finder.findRequiredView(source, R.id.btn_cancel, "method 'onClick'");
        cancelView.setOnClickListener(new ImageBackgroundClickB(this, target));
    }

    @Override
    public void unbind() {
        T t = this.target;
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.mTitle = null;
        t.mTextCustom = null;
        t.mBlurLeverSeekBar = null;
        t.mColorSelectorRv = null;
        t.selectCustomBgImage = null;
        t.colorBarView = null;
        t.filterSelected = null;
        t.mPreviewImage = null;
        t.imageDelete = null;
        t.blurImage = null;
        // The listeners come off through this binder's references, since the target's fields are
        // already null by now.
        applyView.setOnClickListener(null);
        applyView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
        selectView.setOnClickListener(null);
        selectView = null;
        deleteView.setOnClickListener(null);
        deleteView = null;
        // Cleared last; from here on a further unbind throws.
        this.target = null;
    }
}
