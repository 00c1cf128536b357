/*
 * Shows a full-screen promotional overlay inside a given FrameLayout and schedules an automatic
 * close after 60 seconds. It inflates the overlay, loads particle effects on a worker thread and
 * starts a card ad manager. The manager's ad holder is wrapped, so that setting the ad's layout
 * style slides the ad into the overlay's ad group through showInGroup. A handler holding the
 * overlay weakly runs the close and effect-start messages. hide releases the ads, cancels the
 * timeout and detaches the views.
 */
package com.cc.promote;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cc.promote.ad.AdConfig;
import com.cc.promote.ad.NativeAdHolder;
import com.cc.promote.config.ConfigStore;
import com.cc.promote.effects.ParticleAnimator;
import com.cc.promote.effects.ParticlesView;
import com.cc.promote.utils.DensityUtils;
import com.cc.promote.utils.LayoutParamsUtils;

import java.lang.ref.WeakReference;
import java.util.List;

public final class PromoOverlay
{
    private ViewGroup adContainer;
    private CardAdManager adManager;
    /**
     * Created with the overlay, so it is bound to the looper of the thread that constructs the
     * overlay.
     */
    final DismissHandler handler = new DismissHandler(this);
    
    Context context;
	OverlayCallback listener;
    ParticlesView particles;
	View overlayView;
	/**
	 * Holds the ad group weakly, so the forwarding holder and releaseAds can reach it without
	 * keeping it alive.
	 */
	WeakReference<ViewGroup> containerRef;
	AdProvider adProvider;
	
    public PromoOverlay(Context context, AdProvider adProvider) {
        this.context = context;
    	this.adProvider = adProvider;
    }

    public void setListener(OverlayCallback listener) {
        this.listener = listener;
    }

	public void show(FrameLayout dstView){
        // Inflates only when there is no overlay or the current one has been detached, so repeated
        // calls while it is showing do nothing.
        if ( overlayView == null  || overlayView.getParent() == null){
            overlayView = LayoutInflater.from(context).inflate(R.layout.overlayLayout, null, false);
            dstView.addView(overlayView, LayoutParamsUtils.createLayoutParams(context));
            particles = (ParticlesView) overlayView.findViewById(R.id.particles);
            // Effects load off this thread. The runnable later sends MSG_START_EFFECT, which needs
            // the particles view assigned just above.
            new Thread(new EffectsLoadRunnable(this)).start();
            // Clicks on the particle layer dismiss the overlay only when the config store enables
            // it.
            if ( ConfigStore.isDismissByClickOutside(context) )
                particles.setOnClickListener(new DismissClickListener2(this));

            initAds(context);

            // Auto-close after 60000 ms; showInGroup cancels it once an ad is placed.
            handler.sendEmptyMessageDelayed(DismissHandler.MSG_CLOSE, 60000);
            // While the ad container has no children this returns false. It still records the
            // group, so ForwardingAdHolder.setLayoutStyle can place the ad later.
            showInGroup((ViewGroup) overlayView.findViewById(R.id.adGroup));
        }
	}

    public void hide(){
        // Releasing the ads first hides the ad group and destroys the manager before the views are
        // detached.
        releaseAds();
        handler.removeMessages(DismissHandler.MSG_CLOSE);
        if (overlayView != null){
            ViewGroup parentView = (ViewGroup) overlayView.getParent();
            if (parentView != null) {
                parentView.removeView(overlayView);
            }
            particles.stop();
            overlayView = null;
        }

        // Clearing the listener means the later timeout and click paths find no callback to
        // notify.
        listener = null;

        if (particles != null) {
            particles.stop();
            particles = null;
        }
    }

    /**
     * Synchronized and guarded by adManager, so the manager and container are created once until
     * releaseAds clears them. A null context leaves both unset.
     */
    public synchronized void initAds(Context context) {
        if (adManager == null) {
            if (context == null) {
                return;
            }

            adManager = new CardAdManager();
            adContainer = (ViewGroup) LayoutInflater.from(context)
                    .inflate(R.layout.adCardLayout, null);
            adContainer.setVisibility(View.INVISIBLE);
            // The wrapped holder makes setLayoutStyle also reveal the ad in the recorded group.
            adManager.start2(context, adContainer, adProvider.getAdConfig(),
                    new ForwardingAdHolder(adProvider.getAdHolder()));
        }
    }

    /**
     * Returns false without animating when the group is null, when the ad container is empty, or
     * when the container is already in this group. Otherwise it moves the container in, shows the
     * banner container and plays the entry animation.
     */
    boolean showInGroup(ViewGroup group) {
        if (group == null) {
            return false;
        }

        containerRef = new WeakReference<>(group);

        if (adContainer == null || adContainer.getChildCount() <= 0) {
            return false;
        }
        // The auto-close timeout is cancelled only once an ad is ready to show.
        handler.removeMessages(DismissHandler.MSG_CLOSE);
        ViewGroup parent = (ViewGroup) adContainer.getParent();
        if (parent != null) {
            if (parent == group) {
                return false;
            }
            // addView throws if the child still has a parent, so the old parent is cleared first.
            parent.removeAllViews();
        }
        group.removeAllViews();
        group.addView(adContainer);
        if (!group.isShown()) {
            group.setVisibility(View.VISIBLE);
        }

        overlayView.findViewById(R.id.bannerContainer).setVisibility(View.VISIBLE);

        adContainer.setVisibility(View.VISIBLE);

        ImageView show = adProvider.getAdHolder().getCoverImageView();
        if (show != null) {
            ScaleAnimation st = new ScaleAnimation((float) 1.0, 1.2f, 1.0f, 1.2f, Animation.RELATIVE_TO_SELF,
                    0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            st.setDuration(50);
            st.setFillAfter(true);
            st.setInterpolator(new AccelerateDecelerateInterpolator());
            show.startAnimation(st);
        }

        int pos[] = new int[2];
        View container = (View) group.getParent();
        group.getLocationInWindow(pos);
        int height = container.getMeasuredHeight();
        // The start offset places the container above the window top. With the group at y 400 and
        // a parent 600 tall, translationY starts at -1000 and slides to 0 while fading in.
        int translation = -(pos[1] + height);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(
                ObjectAnimator.ofFloat(container, "alpha", 0.0f, 1.0f)).with(
                ObjectAnimator.ofFloat(container, "translationY", translation, 0));
        animatorSet.setDuration(300);
        animatorSet.setInterpolator(new FastOutSlowInInterpolator());
        animatorSet.start();
        animatorSet.addListener(new OverlayAnimatorListener(this));

        return true;
    }

    /**
     * Hides the remembered group if it is still alive and destroys the ad manager, so a later
     * initAds creates a fresh one.
     */
    void releaseAds() {

        if (containerRef != null) {
            ViewGroup parent = containerRef.get();
            if (parent != null) {
                parent.setVisibility(View.GONE);
            }
        }

        if (adManager != null) {
            adManager.destroy();
            adManager = null;
        }
    }

    /**
     * Does nothing when no group is recorded or the group has been collected. Otherwise it slides
     * the container down by the screen height minus its window y and fades it out over 300 ms: on
     * a 1920-pixel screen with y at 300, it moves 1620.
     */
    public void hideAnimated() {
        if (containerRef != null && containerRef.get() != null) {
            View container = (View) containerRef.get().getParent();
            AnimatorSet animatorSet = new AnimatorSet();
            int[] pos = new int[2];
            container.getLocationInWindow(pos);
            float height = DensityUtils.getScreenHeight(context) - pos[1];

            animatorSet.playTogether(
                    ObjectAnimator.ofFloat(container, "alpha", 1.0f, 0.0f),
                    ObjectAnimator.ofFloat(container, "translationY", 0, height)
                    );
            animatorSet.setDuration(300);
            animatorSet.start();
            animatorSet.addListener(new AdRevealAnimatorListener(this));
        }
    }

    /**
     * Holds the overlay weakly, so pending messages such as the 60-second close do not keep it
     * alive. Messages that arrive after the overlay is collected are dropped.
     */
    static final class DismissHandler extends Handler
    {
        final static int MSG_CLOSE = 1;
        final static int MSG_START_EFFECT = 2;

        WeakReference<PromoOverlay> overlayRef;

        public DismissHandler(PromoOverlay overlay) {
            overlayRef = new WeakReference<>(overlay);
        }

        @Override
        public final void handleMessage(Message message) {
            super.handleMessage(message);
            PromoOverlay overlay = overlayRef.get();
            if (overlay == null) {
                return;
            }
            switch (message.what) {

                case MSG_START_EFFECT: {
                    if (overlay.particles != null)
                        overlay.particles.start();
                    break;
                }

                case MSG_CLOSE: {
                    if (overlay.listener != null) {
                        overlay.listener.onDismiss();
                    }
                    overlay.hide();
                    break;
                }
            }
        }
    }

    /**
     * Inner holder that passes every method on to the wrapped holder; only setLayoutStyle adds
     * behaviour.
     */
    final class ForwardingAdHolder extends NativeAdHolder {
        NativeAdHolder delegate;

        public ForwardingAdHolder(NativeAdHolder holder) {
            delegate = holder;
        }

        @Override
        public ImageView getCoverImageView() {
            return delegate.getCoverImageView();
        }

        @Override
        public ImageView getIconImageView() {
            return delegate.getIconImageView();
        }

        @Override
        public TextView getTitleView() {
            return delegate.getTitleView();
        }

        @Override
        public TextView getBodyView() {
            return delegate.getBodyView();
        }

        @Override
        public TextView getCallToActionView() {
            return delegate.getCallToActionView();
        }

        @Override
        public View getAdChoicesView() {
            return delegate.getAdChoicesView();
        }

        @Override
        public View getMediaView() {
            return delegate.getMediaView();
        }

        @Override
        public void setLayoutStyle(byte layoutStyle) {
            // The root is made visible and the ad placed in the recorded group before the wrapped
            // holder applies its style.
            delegate.getRootView().setVisibility(View.VISIBLE);
            if (containerRef != null) {
                ViewGroup group = containerRef.get();
                if (group != null) {
                    showInGroup(group);
                }
            }

            delegate.setLayoutStyle(layoutStyle);
        }

        @Override
        public boolean toggleHeader(boolean show) {
            return delegate.toggleHeader(show);
        }

        @Override
        public View getRootView() {
            return delegate.getRootView();
        }

        @Override
        public View getClickableView() {
            return delegate.getClickableView();
        }
    }
	
	/**
	 * Supplies the overlay's ad holder, ad configuration and particle effects; getEffects may
	 * return null or an empty list to get the defaults.
	 */
	public interface AdProvider {
        NativeAdHolder getAdHolder();
        AdConfig getAdConfig();
        List<ParticleAnimator> getEffects();
    }

    public interface OverlayCallback {
        void onDismiss();
        void onClose();
    }

}
