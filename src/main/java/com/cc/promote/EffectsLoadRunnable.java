/*
 * Gathers particle animators for the overlay on a worker thread. It takes the provider's list or,
 * when that list is null or empty, builds two endless default effects sized to the full screen. It
 * hands the animators to the overlay's particle view, then sends MSG_START_EFFECT to the overlay's
 * handler. The effects are therefore started on the handler's looper thread rather than on this
 * worker thread.
 */
package com.cc.promote;

import android.animation.ValueAnimator;
import android.graphics.Paint;
import android.graphics.Rect;

import com.cc.promote.effects.ParticleAnimator;
import com.cc.promote.effects.ParticleConfig;
import com.cc.promote.effects.factory.EightEffectFactory;
import com.cc.promote.effects.factory.TwentyFiveEffectFactory;
import com.cc.promote.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

final class EffectsLoadRunnable implements Runnable {
    final PromoOverlay overlay;

    EffectsLoadRunnable(PromoOverlay promoOverlay) {
    	overlay = promoOverlay;
    }

    @Override
    public final void run() {
        List<ParticleAnimator> mElements = overlay.adProvider.getEffects();

        // A null list becomes a new empty list, so the empty check and addAnimators below always
        // get a usable list.
        if ( mElements == null )
            mElements = new ArrayList<>();

        // fall back to the built-in effects when the provider supplies none
        if ( mElements.isEmpty() )
        {
            // Both default animators share this one paint, bounds rect and config.
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            Rect bounds = new Rect(0, 0,
                    DensityUtils.getScreenWidth(overlay.context),
                    DensityUtils.getScreenHeight(overlay.context)
            );
            ParticleConfig config = new ParticleConfig(overlay.context);

            TwentyFiveEffectFactory f1 = new TwentyFiveEffectFactory(overlay.context, config);
            ParticleAnimator e1 = new ParticleAnimator(f1, bounds, paint);
            e1.setRepeatCount(ValueAnimator.INFINITE);
            e1.setRepeatMode(ValueAnimator.RESTART);

            mElements.add(e1);

            EightEffectFactory f2 = new EightEffectFactory(overlay.context, config);
            ParticleAnimator e2 = new ParticleAnimator(f2, bounds, paint);
            e2.setRepeatCount(ValueAnimator.INFINITE);
            e2.setRepeatMode(ValueAnimator.RESTART);

            mElements.add(e2);
        }

        overlay.particles.addAnimators(mElements);
        overlay.handler.sendEmptyMessage(PromoOverlay.DismissHandler.MSG_START_EFFECT);
    }
}
