/*
 * Butter Knife binder for BatchEditActivity: bind casts the target and returns a new BindingOwner
 * built from that activity, the finder and the source, as its Unbinder.
 */
package com.jalralin.collagemaker.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BatchEditActivity_ViewBinder implements ViewBinder {

  @Override
  public final Unbinder bind(Finder finder, Object target, Object source) {
    final BatchEditActivity batchEditActivity = (BatchEditActivity) target;
    return new BindingOwner<>(batchEditActivity, finder, source);
  }
}
