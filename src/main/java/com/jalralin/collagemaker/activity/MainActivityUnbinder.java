/*
 * ButterKnife view binder for MainActivity: the constructor looks up the progress view and the
 * recycler view by id, and unbind clears both fields.
 */
package com.jalralin.collagemaker.activity;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;

import com.POTO.PhotoCollage.Editor.R;

public final class MainActivityUnbinder<T extends MainActivity> implements Unbinder {
  protected T target;

  public MainActivityUnbinder(T target, butterknife.internal.Finder finder, Object source) {
    this.target = target;

    // findRequiredView fails when the id is absent, and the field name is included in the error
    // message.
    target.mProgressView = finder.findRequiredView(source, R.id.progress, "field 'mProgressView'");
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.main_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public final void unbind() {
    T target = this.target;
    // A second unbind throws, because the first unbind nulls the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mProgressView = null;
    target.mRecyclerView = null;

    this.target = null;
  }
}
