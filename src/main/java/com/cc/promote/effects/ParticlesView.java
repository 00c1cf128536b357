/*
 * Custom view that runs a list of ParticleAnimator. start starts every animator and begins a 10 ms
 * message loop in ParticlesHandler, which updates each animator, invalidates the view and posts
 * itself again; onDraw then draws every animator. Attaching the view or making it visible calls
 * start when animators exist. Detaching or hiding it calls stop, which removes pending messages
 * and cancels the animators. Animators must be added before the view is attached or made visible
 * in order to start automatically.
 */
package com.cc.promote.effects;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ParticlesView extends View {

	/**
	 * List of animators
	 */
	List<ParticleAnimator> animators = new ArrayList<>();

	/**
	 * Handler
	 */
	Handler handler = new ParticlesHandler(this);

    /**
     * Ensures that visibility changes before attach or after detach never start or stop the loop.
     */
    private boolean attached;

	public ParticlesView(Context context) {
		super(context);
	}

	public ParticlesView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ParticlesView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@TargetApi(21)
    public ParticlesView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	/**
	 * Allows you to add multiple {@link ParticleAnimator}
	 */
	public final void addAnimators(List<ParticleAnimator> animators) {
		if (animators != null)
			this.animators.addAll(animators);
	}

	/**
	 * This method allows you to start the animation from a simple way
	 *
	 * @throws IllegalStateException if you don't set an animator it will crash
	 */
	public final void start() {
		// An explicit start with no animators throws; the automatic callers check isEmpty first.
		if (animators.isEmpty()) {
			throw new IllegalStateException("Must add at least one animator");
		}

		for (ParticleAnimator particleAnimator : animators) {
			particleAnimator.start();
		}

		// Removing pending messages first keeps repeated start calls from running several loops at
		// once.
		handler.removeMessages(0);
		handler.sendEmptyMessageDelayed(0, 10);
	}

	/**
	 * Allows you to stop the animation
	 */
	public final void stop() {
		handler.removeMessages(0);
		for (ParticleAnimator particleAnimator : animators) {
			particleAnimator.cancel();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (ParticleAnimator particleAnimator : animators) {
			particleAnimator.draw(canvas);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
        attached = true;
		if (!animators.isEmpty()) {
            start();
        }
	}

	@Override
	protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        stop();
	}

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (attached) {
            if (visibility == View.VISIBLE) {
                if (!animators.isEmpty()) {
                    start();
                }
            } else {
                stop();
            }
        }
    }

}
