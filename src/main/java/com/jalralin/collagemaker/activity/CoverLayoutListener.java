/*
 * Starts the ad's entrance once the container has been laid out. Registered on the container's
 * view tree by AdLoadListener, it pops the cover up to 1.2x, slides and fades the ad layout in
 * from above the window, and hands the end of that motion to the activity's animator listener. It
 * then unregisters itself so the sequence runs once, and cancels message 1 on the ad handler.
 */
package com.jalralin.collagemaker.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Build;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.POTO.PhotoCollage.Editor.R;

final class CoverLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
  final AnimationAdActivity activity;

  CoverLayoutListener(final AnimationAdActivity animationAdActivity) {
    this.activity = animationAdActivity;
  }

  @Override
  public final void onGlobalLayout() {
    final View coverView = activity.adContainer.findViewById(R.id.admob_native_cover);
    // Layout callbacks can arrive before the container has a height; returning here keeps the
    // listener registered so it tries again on the next pass.
    if (coverView == null || activity.adContainer.getMeasuredHeight() <= 0 ||
            activity.adContainer.getMeasuredHeight() <= 0) {
      return;
    }

    if (coverView != null) {
      // Quickly enlarge the cover to 1.2x before it settles back
      ScaleAnimation scaleAnimation = new ScaleAnimation(1.0F, 1.2F, 1.0F, 1.2F,
              Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
      // 50 ms gives an almost instant pop; fill-after keeps the cover at 1.2x until a later
      // animation replaces it.
      scaleAnimation.setDuration(50L);
      scaleAnimation.setFillAfter(true);
      scaleAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
      coverView.startAnimation(scaleAnimation);
    }

    final View adLayout = activity.adLayout;
    final View adContainer = activity.adContainer;
    final Animator.AnimatorListener listener = activity.animatorListener;
    if (adLayout != null && adContainer != null && listener != null) {
      // Slide the ad layout down from above the window while fading it in
      AnimatorSet animatorSet = new AnimatorSet();
      int[] location = new int[2];
      adContainer.getLocationInWindow(location);
      // The start offset puts the layout's bottom at the window top: a 400 px tall layout in a
      // container at y=120 starts at translationY -520 and moves to 0.
      int startY = -(adLayout.getMeasuredHeight() + location[1]);
      animatorSet.play(ObjectAnimator.ofFloat(adLayout, "alpha", new float[]{0.0F, 1.0F}))
              .with(ObjectAnimator.ofFloat(adLayout, "translationY", new float[]{startY, 0.0F}));
      // Alpha and translation run together for 300 ms.
      animatorSet.setDuration(300L);
      animatorSet.setInterpolator(new FastOutSlowInInterpolator());
      animatorSet.addListener(listener);
      animatorSet.start();
    }

    // removeOnGlobalLayoutListener exists from API 16; older releases only have the deprecated
    // name. Removing the listener keeps later layout passes from replaying the animation.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
      //noinspection deprecation
      activity.adContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    } else {
      activity.adContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
    // The ad is on screen: the time-out that closes an empty screen is no longer needed.
    if (activity.adHandler != null) {
      activity.adHandler.removeMessages(1);
    }
  }
}
