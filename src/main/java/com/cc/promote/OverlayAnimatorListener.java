/*
 * Runs when the overlay's slide-in animation ends. It eases the cover image back from 1.2x to
 * normal size over 2.5 seconds, then wires up and pops in the dismiss button and the close button.
 * The dismiss button appears only when refresh is enabled in the config store. Each button gets a
 * click listener, is made visible, and scales from 0.1 through 0.75 to full size while fading in
 * over 200 ms.
 */
package com.cc.promote;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.cc.promote.config.ConfigStore;

final class OverlayAnimatorListener implements Animator.AnimatorListener {
    final PromoOverlay overlay;

    OverlayAnimatorListener(PromoOverlay ref) {
    	overlay = ref;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {}

    @Override
    public final void onAnimationEnd(Animator animator) {
        // scale the icon back to its normal size
        if (overlay.overlayView != null){
            // Starting at 1.2 matches the fill-after scale-up that showInGroup applied, so the
            // image does not jump before shrinking.
            ImageView show = overlay.adProvider.getAdHolder().getCoverImageView();
            if (show != null){
                // Pivot values of 0.5 relative to the view scale the image about its centre.
                ScaleAnimation st = new ScaleAnimation(1.2f, (float)1.0,1.2f, 1.0f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                st.setDuration(2500);
                st.setFillAfter(true);
                st.setInterpolator(new AccelerateDecelerateInterpolator());
                show.startAnimation(st);
            }

        }

        // Without the refresh setting the dismiss button is left untouched and keeps whatever
        // visibility the layout gives it.
        if (ConfigStore.isRefreshEnabled(overlay.context))
        {
            if ( overlay.overlayView != null )
            {
                View btn = overlay.overlayView.findViewById(R.id.dismissView);
                if ( btn != null )
                {
                    btn.setOnClickListener(
                            new DismissClickListener(overlay));
                    btn.setVisibility(View.VISIBLE);

                    // pop in the button
                    AnimatorSet animatorSet = new AnimatorSet();
                    // With three evenly spaced keyframes, alpha reaches 1 at the midpoint, when
                    // scale is 0.75, so the button is opaque before it reaches full size.
                    animatorSet.playTogether(
                            ObjectAnimator.ofFloat(btn, "scaleX", new float[] {0.1f,0.75f, 1}),
                            ObjectAnimator.ofFloat(btn, "scaleY", new float[] {0.1f, 0.75f,1 }),
                            ObjectAnimator.ofFloat(btn, "alpha", new float[] { 0f, 1f, 1f }));
                    animatorSet.setDuration(200);
                    animatorSet.start();
                }
            }
        }


        // The close button is wired whenever the overlay view still exists, whatever the refresh
        // setting.
        if ( overlay.overlayView != null )
        {
            View btn = overlay.overlayView.findViewById(R.id.closeButton);
            if ( btn != null )
            {
                btn.setOnClickListener(
                        new CloseClickListener(overlay));
                btn.setVisibility(View.VISIBLE);

                // pop in the close button
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(
                        ObjectAnimator.ofFloat(btn, "scaleX", new float[] {0.1f,0.75f, 1}),
                        ObjectAnimator.ofFloat(btn, "scaleY", new float[] {0.1f, 0.75f,1 }),
                        ObjectAnimator.ofFloat(btn, "alpha", new float[] { 0f, 1f, 1f }));
                animatorSet.setDuration(200);
                animatorSet.start();
            }
        }
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {}

    @Override
    public final void onAnimationStart(Animator animator) {}
}
