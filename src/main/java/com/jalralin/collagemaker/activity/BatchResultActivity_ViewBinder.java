/*
 * Butter Knife view binder that hands the target activity, finder and source to
 * BatchResultBinding, which performs the binding.
 */
package com.jalralin.collagemaker.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BatchResultActivity_ViewBinder implements ViewBinder {
  @Override
  public Unbinder bind(Finder finder, Object target, Object source) {
    return new BatchResultBinding<>((BatchResultActivity) target, finder, source);
  }
}
