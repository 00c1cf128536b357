/*
 * Feeds a PromoOverlay what it needs to render: the native ad holder and ad config, both taken
 * lazily from the controller, plus particle effects. The effects list lives on the controller, so
 * it is built once and then shared by later calls.
 */
package com.jalralin.collagemaker.advertisement;

import android.graphics.Paint;
import android.graphics.Rect;

import com.cc.promote.PromoOverlay;
import com.cc.promote.ad.AdConfig;
import com.cc.promote.ad.NativeAdHolder;
import com.cc.promote.effects.ParticleAnimator;
import com.cc.promote.effects.ParticleConfig;
import com.cc.promote.effects.factory.EightEffectFactory;
import com.cc.promote.effects.factory.TwentyFiveEffectFactory;
import com.cc.promote.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

final class AdCallbackAdapter implements PromoOverlay.AdProvider {
    final AppWallAdController owner;

    AdCallbackAdapter(AppWallAdController adWallAd) {
        this.owner = adWallAd;
    }

    @Override
    public final NativeAdHolder getAdHolder() {
        return this.owner.getNativeAdAdapter();
    }

    @Override
    public final AdConfig getAdConfig() {
        return this.owner.getAdConfig();
    }

    @Override
    public final List<ParticleAnimator> getEffects() {
        // A cached, non-empty list is returned as is. A null or empty list is rebuilt.
        if ((this.owner.effects != null) && (!this.owner.effects.isEmpty()))
            return this.owner.effects;
        this.owner.effects = new ArrayList<>();
        // This one anti-aliased paint and the full-screen rect below are shared by both animators.
        Paint paint = new Paint(1);
        Rect rect = new Rect(0, 0, DensityUtils.getScreenWidth(this.owner.activity), DensityUtils.getScreenHeight(this.owner.activity));
        // One ParticleConfig is passed to both effect factories.
        ParticleConfig particleConfig = new ParticleConfig(this.owner.activity);
        TwentyFiveEffectFactory twentyFiveEffectFactory = new TwentyFiveEffectFactory(this.owner.activity, particleConfig);
        ParticleAnimator firstAnimator = new ParticleAnimator(twentyFiveEffectFactory, rect, paint);
        firstAnimator.setRepeatCount(-1);
        // The second animator gets the same repeat settings, and both are added in a fixed order:
        // the twenty-five effect first, then the eight effect.
        firstAnimator.setRepeatMode(1);
        this.owner.effects.add(firstAnimator);
        EightEffectFactory eightEffectFactory = new EightEffectFactory(this.owner.activity, particleConfig);
        ParticleAnimator secondAnimator = new ParticleAnimator(eightEffectFactory, rect, paint);
        secondAnimator.setRepeatCount(-1);
        secondAnimator.setRepeatMode(1);
        this.owner.effects.add(secondAnimator);
        return this.owner.effects;
    }
}
