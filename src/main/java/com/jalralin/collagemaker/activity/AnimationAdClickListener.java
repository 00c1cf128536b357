/*
 * Handles a click on whichever view it is attached to by calling destroyCardAd on the held
 * AnimationAdActivity.
 */
package com.jalralin.collagemaker.activity;

import android.view.View;

final class AnimationAdClickListener implements View.OnClickListener {

  final AnimationAdActivity activity;

  AnimationAdClickListener(AnimationAdActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    activity.destroyCardAd();
  }
}
