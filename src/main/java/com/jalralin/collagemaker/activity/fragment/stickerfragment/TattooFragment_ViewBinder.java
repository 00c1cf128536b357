/*
 * Builds the view binding for a TattooFragment by casting the target and wrapping it, the finder
 * and the source in a TattooFragmentBinding returned as the Unbinder.
 */
package com.jalralin.collagemaker.activity.fragment.stickerfragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TattooFragment_ViewBinder implements ViewBinder {
  @Override
  public final Unbinder bind(Finder finder, Object target, Object source) {
    TattooFragment frag = (TattooFragment) target;
    return new TattooFragmentBinding<>(frag, finder, source);
  }
}
