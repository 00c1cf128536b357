/*
 * Listens to the ad layout's entrance animation; when it ends it eases the ad cover from 1.2x back
 * to normal size and then shows the activity's close button. Start, cancel and repeat events are
 * ignored.
 */
package com.jalralin.collagemaker.activity;

import android.animation.Animator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.POTO.PhotoCollage.Editor.R;

final class CoverAnimationListener implements Animator.AnimatorListener {
  final AnimationAdActivity activity;

  CoverAnimationListener(final AnimationAdActivity animationAdActivity) {
    this.activity = animationAdActivity;
  }

  @Override
  public final void onAnimationStart(final Animator animation) {
  }

  @Override
  public final void onAnimationEnd(final Animator animation) {
    // If the container or cover is missing, the method returns early and the close button is not
    // shown here.
    if (activity.adContainer == null)
      return;
    // The cover is looked up by id inside the container each time, so it has to be part of the
    // inflated native ad layout.
    View coverView = activity.adContainer.findViewById(R.id.admob_native_cover);
    if (coverView == null) {
      return;
    }
    if (coverView != null) {
      // Shrink the cover back from 1.2x to its normal size
      ScaleAnimation scaleAnimation = new ScaleAnimation(1.2F, 1.0F, 1.2F, 1.0F,
              Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
      // Runs for 2.5 seconds with an ease-in-out curve; fill-after holds the final 1.0x frame and
      // replaces the 1.2x left by the earlier enlarge.
      scaleAnimation.setDuration(2500L);
      scaleAnimation.setFillAfter(true);
      scaleAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
      coverView.startAnimation(scaleAnimation);
    }
    // Called right after the shrink starts rather than when it finishes, so the button appears
    // while the cover is still settling.
    activity.showCloseButton();
  }

  @Override
  public final void onAnimationCancel(final Animator animation) {
  }

  @Override
  public final void onAnimationRepeat(final Animator animation) {
  }
}
