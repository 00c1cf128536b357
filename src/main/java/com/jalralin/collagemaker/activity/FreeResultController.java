/*
 * Binds the result screen's views onto a FreeResultActivity through Butter Knife's Finder, and
 * routes taps on the back, preview and home views to three click listeners that are each built
 * with this controller and the target. The constructor must run after the activity's layout is
 * set, because each required lookup throws when its id is absent from the source. The controller
 * keeps its own references to the three clickable views so that unbind can detach their listeners.
 * unbind may run only once; a second call throws, because target is null by then.
 */
package com.jalralin.collagemaker.activity;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.POTO.PhotoCollage.Editor.R;
import com.jalralin.collagemaker.activity.widget.CircularProgressView;

/**
 * Binds FreeResultActivity's views (layout activity_result) and sends taps on back, preview and home to
 * its onClick; unbind nulls the fields and takes the listeners off.
 */
public final class FreeResultController<T extends FreeResultActivity> implements Unbinder {
    /**
     * The activity whose fields get filled. unbind nulls it, and that null is the only record that
     * the bindings are gone.
     */
    protected T target;
    /**
     * These three view fields are held only so unbind can take the listeners off; the activity
     * keeps the cast copies.
     */
    private View btnBackView;
    private View imagePreviewView;
    private View btnHomeView;

    /**
     * source is the object searched for the ids, and finder does the lookups. The description
     * strings appear only in the exception message when a view is missing or has the wrong type.
     */
    public FreeResultController(final T target, Finder finder, Object source) {
        this.target = target;
        // The description names both the field and onClick, because this view feeds both of them.
        View view = finder.findRequiredView(source, R.id.btn_back, "field 'mBtnBack' and method 'onClick'");
        target.mBtnBack = finder.castView(view, R.id.btn_back, "field 'mBtnBack'", AppCompatImageView.class);
        btnBackView = view;
        // Each clickable view gets its own listener class, and each listener is built from this
        // controller and the target.
        view.setOnClickListener(new FreeResultClickListener(this, target));
        view = finder.findRequiredView(source, R.id.results_page_preview, "field 'mImagePreview' and method 'onClick'");
        target.mImagePreview = finder.castView(view, R.id.results_page_preview, "field 'mImagePreview'", AppCompatImageView.class);
        imagePreviewView = view;
        view.setOnClickListener(new FreeResultClickListener2(this, target));
        view = finder.findRequiredView(source, R.id.btn_home, "field 'mBtnHome' and method 'onClick'");
        target.mBtnHome = finder.castView(view, R.id.btn_home, "field 'mBtnHome'", AppCompatImageView.class);
        btnHomeView = view;
        view.setOnClickListener(new FreeResultClickListener3(this, target));
        // The views without click handling are looked up and cast in a single step.
        target.mImageThumbnail = finder.findRequiredViewAsType(source, R.id.results_page_thumbnail, "field 'mImageThumbnail'", ImageView.class);
        target.mImagePreviewLayout = finder.findRequiredViewAsType(source, R.id.results_page_preview_layout, "field 'mImagePreviewLayout'", FrameLayout.class);
        target.mSaveText = finder.findRequiredViewAsType(source, R.id.save, "field 'mSaveText'", TextView.class);
        // save_progressbar must be a CircularProgressView in the layout; otherwise the cast fails
        // here.
        target.mSaveProgressBar = finder.findRequiredViewAsType(source, R.id.save_progressbar, "field 'mSaveProgressBar'", CircularProgressView.class);
        target.mSaveCompleteTV = finder.findRequiredViewAsType(source, R.id.results_page_save_complete, "field 'mSaveCompleteTV'", TextView.class);
        target.mSaveHintLayout = finder.findRequiredViewAsType(source, R.id.save_hint_layout, "field 'mSaveHintLayout'", LinearLayout.class);
        target.mPreviewLayout = finder.findRequiredViewAsType(source, R.id.preview_layout, "field 'mPreviewLayout'", LinearLayout.class);
        target.mPreViewProgressbar = finder.findRequiredViewAsType(source, R.id.preview_progressbar, "field 'mPreViewProgressbar'", ProgressBar.class);
        target.mShareRecyclerView = finder.findRequiredViewAsType(source, R.id.share_recyclerview, "field 'mShareRecyclerView'", RecyclerView.class);
    }

    @Override
    public final void unbind() {
        T t = this.target;
        // Calling unbind a second time lands here.
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.mBtnBack = null;
        t.mImagePreview = null;
        t.mBtnHome = null;
        t.mImageThumbnail = null;
        t.mImagePreviewLayout = null;
        t.mSaveText = null;
        t.mSaveProgressBar = null;
        t.mSaveCompleteTV = null;
        t.mSaveHintLayout = null;
        t.mPreviewLayout = null;
        t.mPreViewProgressbar = null;
        t.mShareRecyclerView = null;
        // Once the listeners are off, taps that arrive after unbind no longer reach the activity.
        btnBackView.setOnClickListener(null);
        btnBackView = null;
        imagePreviewView.setOnClickListener(null);
        imagePreviewView = null;
        btnHomeView.setOnClickListener(null);
        btnHomeView = null;
        // This is cleared last, so the null check above guards every later call.
        this.target = null;
    }
}
