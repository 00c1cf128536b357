/*
 * Butterknife-style view binding for a BatchResultActivity: the constructor looks up thirteen
 * views by resource id in the given source and writes them into the target's fields, and unbind
 * later clears those fields. Four of the views (back, home, Instagram button and preview image)
 * also get their own click listener, each built with this binding and the target, and are kept
 * here so unbind can detach the listeners. The constructor must run before unbind, and unbind may
 * run only once.
 */
package com.jalralin.collagemaker.activity;

import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.POTO.PhotoCollage.Editor.R;
import com.jalralin.collagemaker.activity.widget.CircularProgressView;

public final class BatchResultBinding<T extends BatchResultActivity> implements Unbinder {

  /**
   * Set by the constructor and cleared by unbind; a null value is how a second unbind is detected.
   */
  protected T target;

  /**
   * The clickable views are kept only so unbind can remove their listeners; the target's own
   * fields are nulled separately.
   */
  private View btnBackView;

  private View btnHomeView;

  private View btnInstagramView;

  private View imagePreviewView;

  public BatchResultBinding(T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent from source, and the description string names
    // the field and method in that error; castView then checks the view's type.
    view = finder.findRequiredView(source, R.id.btn_back, "field 'mBtnBack' and method 'onClick'");
    target.mBtnBack = finder.castView(view, R.id.btn_back, "field 'mBtnBack'",
        AppCompatImageView.class);
    btnBackView = view;
    // Each clickable view gets its own listener class, constructed with this binding and the
    // target.
    view.setOnClickListener(new BatchResultClickListener(this, target));
    view = finder.findRequiredView(source, R.id.btn_home, "field 'mBtnHome' and method 'onClick'");
    target.mBtnHome = finder.castView(view, R.id.btn_home, "field 'mBtnHome'", AppCompatImageView.class);
    btnHomeView = view;
    view.setOnClickListener(new BatchResultClickListener2(this, target));
    // Views with no click handler are found and cast in one step with findRequiredViewAsType, and
    // no local reference to them is kept.
    target.mSaveText = finder.findRequiredViewAsType(source, R.id.save, "field 'mSaveText'", TextView.class);
    target.mImageThumbnail = finder
        .findRequiredViewAsType(source, R.id.results_page_thumbnail, "field 'mImageThumbnail'",
            ImageView.class);
    target.mImagePreviewLayout =
        finder.findRequiredViewAsType(source, R.id.results_page_preview_layout, "field 'mImagePreviewLayout'",
            FrameLayout.class);
    target.mShareTo = finder.findRequiredViewAsType(source, R.id.share_to, "field 'mShareTo'", TextView.class);
    target.mTvInstagram = finder
        .findRequiredViewAsType(source, R.id.tv_instagram, "field 'mTvInstagram'", TextView.class);
    view = finder.findRequiredView(source, R.id.btn_instagram, "field 'mBtnInstagram' and method 'onClick'");
    target.mBtnInstagram = finder.castView(view, R.id.btn_instagram, "field 'mBtnInstagram'",
        ImageView.class);
    btnInstagramView = view;
    view.setOnClickListener(new BatchResultClickListener3(this, target));
    target.mPreviewLayout = finder.findRequiredViewAsType(source, R.id.preview_layout, "field 'mPreviewLayout'",
        LinearLayout.class);
    view = finder.findRequiredView(source, R.id.results_page_preview, "field 'mImagePreview' and method 'onClick'");
    target.mImagePreview = finder.castView(view, R.id.results_page_preview, "field 'mImagePreview'",
        AppCompatImageView.class);
    imagePreviewView = view;
    view.setOnClickListener(new BatchResultClickListener4(this, target));
    target.mSaveHintLayout = finder
        .findRequiredViewAsType(source, R.id.save_hint_layout, "field 'mSaveHintLayout'", LinearLayout.class);
    target.mSaveProgressBar = finder
        .findRequiredViewAsType(source, R.id.save_progressbar, "field 'mSaveProgressBar'", CircularProgressView.class);
    target.mSaveCompleteTV = finder
        .findRequiredViewAsType(source, R.id.results_page_save_complete, "field 'mSaveCompleteTV'", TextView.class);
  }

  @Override
  public final void unbind() {
    T target = this.target;
    // A second call finds target already null and throws rather than touching released views.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    target.mBtnBack = null;
    target.mBtnHome = null;
    target.mSaveText = null;
    target.mImageThumbnail = null;
    target.mImagePreviewLayout = null;
    target.mShareTo = null;
    target.mTvInstagram = null;
    target.mBtnInstagram = null;
    target.mPreviewLayout = null;
    target.mImagePreview = null;
    target.mSaveHintLayout = null;
    target.mSaveProgressBar = null;
    target.mSaveCompleteTV = null;

    // Each listener is detached before the reference is dropped, so the views no longer point at
    // listeners built with this binding and the target.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    btnHomeView.setOnClickListener(null);
    btnHomeView = null;
    btnInstagramView.setOnClickListener(null);
    btnInstagramView = null;
    imagePreviewView.setOnClickListener(null);
    imagePreviewView = null;
    // Cleared last; this is what marks the binding as released.
    this.target = null;
  }
}
