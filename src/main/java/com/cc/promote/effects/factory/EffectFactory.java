package com.cc.promote.effects.factory;

import android.graphics.Rect;

import com.cc.promote.effects.sprite.Effect;

/**
 * Builds one round of particle effects inside the given bounds.
 */
public interface EffectFactory {
    Effect[] create(Rect bounds);
}
