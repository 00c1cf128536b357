/*
 * Builds the background particle effects for AnimationAdActivity. Two endlessly repeating particle
 * animators, one from TwentyFiveEffectFactory and one from EightEffectFactory, share a single
 * anti-aliased paint, a single image provider and full-screen bounds. Both are handed to the
 * activity's particles view, and then message 2 is sent to the ad handler.
 */
package com.jalralin.collagemaker.activity;

import android.animation.ValueAnimator;
import android.graphics.Paint;
import android.graphics.Rect;

import com.jalralin.collagemaker.advertisement.present.ParticleImageProvider;
import com.cc.promote.effects.ParticleAnimator;
import com.cc.promote.effects.ParticlesView;
import com.cc.promote.effects.factory.EightEffectFactory;
import com.cc.promote.effects.factory.TwentyFiveEffectFactory;
import com.cc.promote.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

final class ParticlesStartRunnable implements Runnable {
  final AnimationAdActivity activity;

  ParticlesStartRunnable(final AnimationAdActivity animationAdActivity) {
    this.activity = animationAdActivity;
  }

  @Override
  public final void run() {
    // effectsView must already be set; if it is null, addAnimators throws.
    final ParticlesView particlesView = activity.effectsView;
    final AnimationAdActivity context = activity;
    final List<ParticleAnimator> animatorList = new ArrayList<>();
    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // Particles may be drawn anywhere on the screen
    final Rect clearBounds = new Rect(0, 0, DensityUtils.getScreenWidth(context),
            DensityUtils.getScreenHeight(context));

    final ParticleImageProvider imageProvider = new ParticleImageProvider(context);
    final TwentyFiveEffectFactory twentyFiveEffectFactory = new TwentyFiveEffectFactory(context, imageProvider);
    final ParticleAnimator twentyFiveEffect = new ParticleAnimator(twentyFiveEffectFactory, clearBounds, paint);
    // A repeat count of -1 equals ValueAnimator.INFINITE; RESTART makes each cycle start again
    // from the beginning instead of reversing.
    twentyFiveEffect.setRepeatCount(-1);
    twentyFiveEffect.setRepeatMode(ValueAnimator.RESTART);
    animatorList.add(twentyFiveEffect);

    final EightEffectFactory eightEffectFactory = new EightEffectFactory(context, imageProvider);
    final ParticleAnimator eightEffect = new ParticleAnimator(eightEffectFactory, clearBounds, paint);
    eightEffect.setRepeatCount(-1);
    eightEffect.setRepeatMode(ValueAnimator.RESTART);
    animatorList.add(eightEffect);

    particlesView.addAnimators(animatorList);
    // Sent only after the animators are attached, so the handler's work for message 2 finds them
    // in place.
    activity.adHandler.sendEmptyMessage(2);
  }
}
