package com.cc.promote.effects;

import android.os.Handler;
import android.os.Message;

/**
 * Each message updates all animators, redraws the view and posts the next tick 10 ms later. The
 * loop runs until removeMessages(0).
 */
final class ParticlesHandler extends Handler {

	/**
	 * The view whose animators are updated and redrawn
	 */
	final ParticlesView owner;

	/**
	 * Creates the handler for the given view
	 */
	ParticlesHandler(ParticlesView owner) {
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message msg) {
		for (ParticleAnimator particleAnimator : owner.animators) {
			particleAnimator.update();
		}
		owner.invalidate();
		owner.handler.sendEmptyMessageDelayed(0, 10);
	}

}
