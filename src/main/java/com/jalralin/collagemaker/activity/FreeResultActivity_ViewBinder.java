/*
 * Binds FreeResultActivity's views by handing the target, finder and source to a
 * FreeResultController, which becomes the returned Unbinder.
 */
package com.jalralin.collagemaker.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FreeResultActivity_ViewBinder implements ViewBinder {
  @Override
  public final Unbinder bind(Finder finder, Object target, Object source) {
    FreeResultActivity activity = (FreeResultActivity)target;
    return new FreeResultController<>(activity, finder, source);
  }
}
