/*
 * Connects one FreeBackgroundFragment to its views. The constructor looks each required view up
 * through the finder, stores it in the target's field and gives the four clickable ones a single
 * shared listener; unbind undoes all of it. The clickViews list is the only record of which views
 * got the listener, so unbind relies on the constructor having filled it. Unbind works once; a
 * second call throws because target is then null.
 */
package com.jalralin.collagemaker.activity.fragment.freefragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.POTO.PhotoCollage.Editor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Assigns the background detail panel's views (layout shared with the grid editor); apply,
 * cancel, delete and the custom-image button go to onClick.
 */
public final class FreeBackgroundFragmentUnbinder<T extends FreeBackgroundFragment> implements Unbinder {
    /**
     * Null only after unbind, which uses that to detect a repeated call.
     */
    protected T target;
    private final List<View> clickViews = new ArrayList<>();

    public FreeBackgroundFragmentUnbinder(final T target, Finder finder, Object source) {
        this.target = target;
        // One listener serves all four views, so the fragment's onClick must tell them apart by
        // view id. The listener calls the target captured here, not the field, so it reaches the
        // fragment for as long as it stays attached.
        DebouncingOnClickListener click = new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        };
        // Each lookup throws if the id is missing from the layout or the view has another type, so
        // a layout change shows up at bind time rather than at the first tap.
        target.mTitle = finder.findRequiredViewAsType(source, R.id.txt_title, "field 'mTitle'", TextView.class);
        target.mTextCustom = finder.findRequiredViewAsType(source, R.id.textCustom, "field 'mTextCustom'", TextView.class);
        target.mBlurLeverSeekBar = finder.findRequiredViewAsType(source, R.id.seekBar1, "field 'mBlurLeverSeekBar'", SeekBar.class);
        target.mColorSelectorRv = finder.findRequiredViewAsType(source, R.id.color_selector, "field 'mColorSelectorRv'", RecyclerView.class);
        target.colorBarView = finder.findRequiredViewAsType(source, R.id.colorBarView, "field 'colorBarView'", RelativeLayout.class);
        target.filterSelected = finder.findRequiredViewAsType(source, R.id.filterSelected, "field 'filterSelected'", RelativeLayout.class);
        target.mPreviewImage = finder.findRequiredViewAsType(source, R.id.preview_image, "field 'mPreviewImage'", ImageView.class);
        target.blurImage = finder.findRequiredViewAsType(source, R.id.blurImage, "field 'blurImage'", LinearLayout.class);
        // The view is looked up once as a plain View and then cast for the field, so the same
        // object gets both the field and the listener.
        View view = finder.findRequiredView(source, R.id.select_customBgImage, "field 'selectCustomBgImage' and method 'onClick'");
        target.selectCustomBgImage = finder.castView(view, R.id.select_customBgImage, "field 'selectCustomBgImage'", ImageView.class);
        view.setOnClickListener(click);
        clickViews.add(view);
        view = finder.findRequiredView(source, R.id.image_delete, "field 'imageDelete' and method 'onClick'");
        target.imageDelete = finder.castView(view, R.id.image_delete, "field 'imageDelete'", ImageView.class);
        view.setOnClickListener(click);
        clickViews.add(view);
        // Apply and cancel have no field on the fragment; only the listener ties them to it.
        view = finder.findRequiredView(source, R.id.btn_apply, "method 'onClick'");
        view.setOnClickListener(click);
        clickViews.add(view);
        view = finder.findRequiredView(source, R.id.btn_cancel, "method 'onClick'");
        view.setOnClickListener(click);
        clickViews.add(view);
    }

    @Override
    public final void unbind() {
        T t = this.target;
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.mTitle = null;
        t.mTextCustom = null;
        t.mBlurLeverSeekBar = null;
        t.mColorSelectorRv = null;
        t.colorBarView = null;
        t.filterSelected = null;
        t.mPreviewImage = null;
        t.blurImage = null;
        t.selectCustomBgImage = null;
        t.imageDelete = null;
        // Removing the listeners drops the views' link to the target, so taps after unbind no
        // longer reach the fragment.
        for (View v : clickViews) {
            v.setOnClickListener(null);
        }
        clickViews.clear();
        this.target = null;
    }
}
