/*
 * Native-ad callback for AnimationAdActivity: when the ad view is ready it cancels pending message
 * 1 on the activity's ad handler and attaches the activity's layout listener to the ad container,
 * so the entrance animation starts on the next layout pass. Load errors are ignored.
 */
package com.jalralin.collagemaker.activity;

import android.view.View;

import com.cc.promote.callback.NativeViewCallback;
import com.mopub.nativeads.NativeErrorCode;

final class AdLoadListener implements NativeViewCallback {
  final AnimationAdActivity activity;

  AdLoadListener(final AnimationAdActivity animationAdActivity) {
    this.activity = animationAdActivity;
  }

  @Override
  public final void onViewReady(final View view) {
    activity.adHandler.removeMessages(1);
    // All three must exist; otherwise the view is ready but no entrance animation is scheduled.
    if (activity.adContainer == null || activity.adLayout == null || activity.layoutListener == null)
      return;
    activity.adContainer.getViewTreeObserver().addOnGlobalLayoutListener(activity.layoutListener);
  }

  @Override
  public final void onLoadError(final NativeErrorCode errorCode) {
  }
}
