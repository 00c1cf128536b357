/*
 * Builds the view binding for a StickerFragment by casting the target and wrapping it, the finder
 * and the source in a StickerFragmentBinding returned as the Unbinder.
 */
package com.jalralin.collagemaker.activity.fragment.stickerfragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class StickerFragment_ViewBinder implements ViewBinder {
  @Override
  public final Unbinder bind(Finder finder, Object target, Object source) {
    StickerFragment frag = (StickerFragment) target;
    return new StickerFragmentBinding<>(frag, finder, source);
  }
}
