package com.jalralin.collagemaker.activity;

final class AnimationAdRunnable implements Runnable {
    final AnimationAdActivity activity;

    AnimationAdRunnable(AnimationAdActivity animationAdActivity) {
        this.activity = animationAdActivity;
    }

    @Override
    public final void run() {
        // Delegates the delayed work to the activity.
        this.activity.handleDelayedTask();
    }
}
