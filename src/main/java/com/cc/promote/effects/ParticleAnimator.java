package com.cc.promote.effects;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.cc.promote.effects.factory.EffectFactory;
import com.cc.promote.effects.sprite.Effect;

/**
 * ValueAnimator from 0 to 1 whose started state gates updating and drawing of its particles.
 */
public final class ParticleAnimator extends ValueAnimator {

	/**
	 * Used to create particles
	 */
	private EffectFactory emitter;

	/**
	 * Particles
	 */
	private Effect particles[];

	/**
	 * Paint used to draw the particles
	 */
	private Paint paint;

	public ParticleAnimator(EffectFactory emitter, Rect boundsRect, Paint paint) {
		this.emitter = emitter;

		setFloatValues(0f, 1f);
		// After the 1024 ms run ends, isStarted turns false, so particles stop updating and
		// drawing until start is called again.
		setDuration(1024);
		this.paint = paint;

		/*
		Initialize particles
		 */
		particles = emitter.create(boundsRect);
	}

	/**
	 * Updates all particles information
	 */
	public final void update() {
		// Handler ticks are ignored unless the animator is running.
		if (!isStarted()) return;

		for (Effect particle : particles) {
			((Float) getAnimatedValue()).floatValue();
			particle.update();
		}
	}

	/**
	 * Draws all particles in the canvas
	 */
	public final void draw(Canvas canvas) {

		if (!isStarted()) return;

		for (Effect particle : particles) {
			((Float) getAnimatedValue()).floatValue();
			particle.draw(canvas, paint);
		}
	}

}
