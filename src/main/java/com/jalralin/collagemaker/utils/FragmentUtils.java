package com.jalralin.collagemaker.utils;

import android.animation.Animator;
import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewAnimationUtils;

import com.jalralin.collagemaker.activity.fragment.utils.FragmentFactory;

/**
 * The circular reveal that panels open and close with, centred on the button that opened them.
 */
public final class FragmentUtils {
    private static final long DURATION = 300;

    private FragmentUtils() {
    }

    /** Grows the panel's view out of (centreX, centreY) once it is laid out. */
    public static void startRevealAnimation(final View view, final int centreX, final int centreY, final int width) {
        if (view == null) {
            return;
        }
        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                v.removeOnLayoutChangeListener(this);
                if (!v.isAttachedToWindow()) {
                    return;
                }
                float radius = (float) Math.hypot(Math.max(width, v.getWidth()), v.getHeight());
                Animator animator = ViewAnimationUtils.createCircularReveal(v, centreX, centreY, 0, radius);
                animator.setDuration(DURATION);
                animator.start();
            }
        });
    }

    public static void startEnterAnimation(View view, int centreX, int centreY, int width) {
        startRevealAnimation(view, centreX, centreY, width);
    }

    public static void layoutCentre(View view, int centreX, int centreY, int width) {
        startRevealAnimation(view, centreX, centreY, width);
    }

    public static void adjustLayout(View view, int centreX, int centreY, int width) {
        startRevealAnimation(view, centreX, centreY, width);
    }

    /**
     * Shrinks the panel back into (centreX, centreY), then removes the fragment: at once where the
     * view is not hardware-accelerated, else when the reveal's time is over, as a reveal that is
     * not drawn (no render thread, as under Robolectric) never tells its end.
     */
    public static void removeWithRevealAnimation(final Activity activity, final Fragment fragment, int centreX, int centreY) {
        View view = fragment.getView();
        if (view == null || !view.isAttachedToWindow() || !view.isHardwareAccelerated()) {
            remove(activity, fragment);
            return;
        }
        float radius = (float) Math.hypot(view.getWidth(), view.getHeight());
        Animator animator = ViewAnimationUtils.createCircularReveal(view, centreX, centreY, radius, 0);
        animator.setDuration(DURATION);
        animator.start();
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                remove(activity, fragment);
            }
        }, DURATION);
    }

    public static void removeWithAnimation(Activity activity, Fragment fragment, int centreX, int centreY) {
        removeWithRevealAnimation(activity, fragment, centreX, centreY);
    }

    public static void popFragment(Activity activity, Fragment fragment, int centreX, int centreY) {
        removeWithRevealAnimation(activity, fragment, centreX, centreY);
    }

    public static void removeFragment(Activity activity, Fragment fragment, int centreX, int centreY) {
        removeWithRevealAnimation(activity, fragment, centreX, centreY);
    }

    /** A panel that FragmentFactory showed leaves with its back-stack entry, as it came. */
    private static void remove(Activity activity, Fragment fragment) {
        if (activity instanceof AppCompatActivity && fragment.getClass().getName().equals(fragment.getTag())) {
            FragmentFactory.removeFragment((AppCompatActivity) activity, fragment.getClass());
        } else if (activity instanceof FragmentActivity && fragment.isAdded() && !activity.isFinishing()) {
            ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                    .remove(fragment).commitAllowingStateLoss();
        }
    }
}
