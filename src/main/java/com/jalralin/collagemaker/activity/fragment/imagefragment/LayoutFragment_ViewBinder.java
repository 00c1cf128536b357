/*
 * Butter Knife binder that casts the target to LayoutFragment and returns a LayoutFragmentBinding
 * built from it, the finder and the unbinder source.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LayoutFragment_ViewBinder implements ViewBinder {
  @Override
  public final Unbinder bind(Finder finder, Object obj, Object unbinder) {
    return new LayoutFragmentBinding<>((LayoutFragment)obj, finder, unbinder);
  }
}
