package com.jalralin.collagemaker.advertisement.present;

import android.content.Context;

import com.cc.promote.effects.ParticleConfig;

/**
 * The particle frames of the animation ad screen: the promo overlay's frames.
 */
public class ParticleImageProvider extends ParticleConfig {
    public ParticleImageProvider(Context context) {
        super(context);
    }
}
