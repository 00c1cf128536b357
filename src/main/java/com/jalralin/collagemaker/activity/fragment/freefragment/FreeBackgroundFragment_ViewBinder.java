/*
 * Butter Knife binder for FreeBackgroundFragment: bind casts the target to that fragment and
 * returns a new unbinder built from the given finder and source.
 */
package com.jalralin.collagemaker.activity.fragment.freefragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FreeBackgroundFragment_ViewBinder implements ViewBinder {

  @Override
  public final Unbinder bind(
      final Finder finder,
      final Object target, final Object source) {
    return new FreeBackgroundFragmentUnbinder<>(((FreeBackgroundFragment)target), finder, source);}

}
