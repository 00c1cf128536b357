/*
 * Shows a full-screen card ad over a particle effect and reveals a close button later. onCreate
 * wires up the views and the shared ad manager's callback, starts the particles on a worker
 * thread, and schedules the close button five seconds out unless a saved flag says it was already
 * shown. onResume loads the ad and shows it in the card, then clears the callback. destroyCardAd
 * is the common exit path for the back key and the handler's onDraw: it stops the effects, cancels
 * handler messages, switches the manager's wrapper and finishes the activity.
 */
package com.jalralin.collagemaker.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.POTO.PhotoCollage.Editor.R;
import com.jalralin.baseutils.log.DelayedTaskRunner;
import com.jalralin.baseutils.log.Logger;
import com.jalralin.collagemaker.advertisement.present.AdActivityHelper;
import com.jalralin.collagemaker.advertisement.present.DrawHandler;
import com.jalralin.collagemaker.advertisement.present.MoPubWrapperManager;
import com.jalralin.collagemaker.utils.LanguageUtils;
import com.jalralin.collagemaker.utils.ViewUtils;
import com.cc.promote.callback.NativeViewCallback;
import com.cc.promote.effects.ParticlesView;

public class AnimationAdActivity extends AppCompatActivity implements DrawHandler.DrawListener {
  ImageView closeButton;
  ParticlesView effectsView;
  CardView adContainer;
  LinearLayout adLayout;
  DrawHandler adHandler;
  /**
   * True once the close button has been shown. It is saved under "mEnabledShowAdClose" so a
   * recreated activity shows the button at once instead of waiting again.
   */
  boolean showAdClose = false;
  Animator.AnimatorListener animatorListener = new CoverAnimationListener(this);
  ViewTreeObserver.OnGlobalLayoutListener layoutListener = new CoverLayoutListener(this);

  /** Makes the close button visible and plays its pop-in animation. */
  void showCloseButton() {
    if (closeButton != null) {
      showAdClose = true;
      closeButton.setVisibility(View.VISIBLE);
      AnimatorSet set = new AnimatorSet();
      // Scale goes from 0.1 to 0.75 to 1.0 while alpha goes from 0 to 1, all together over 200 ms,
      // so the button grows as it fades in.
      set.playTogether(ObjectAnimator.ofFloat(closeButton, "scaleX", 0.1F, 0.75F, 1.0F),
          ObjectAnimator.ofFloat(closeButton, "scaleY", 0.1F, 0.75F, 1.0F),
          ObjectAnimator.ofFloat(closeButton, "alpha", 0.0F, 1.0F, 1.0F));
      set.setDuration(200L);
      set.start();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    AdActivityHelper.setup(this);
    setContentView(R.layout.animation_ad_activity);
    MoPubWrapperManager.getInstance().setAdCallback(adStateListener);
    LanguageUtils.updateLanguage(this);
    closeButton = (ImageView) findViewById(R.id.close_button);
    effectsView = (ParticlesView) findViewById(R.id.effects_view);
    adContainer = (CardView) this.findViewById(R.id.animation_ad_container);
    adLayout = (LinearLayout) this.findViewById(R.id.animation_ad_layout);
    adHandler = new DrawHandler(this);

    new Thread(new ParticlesStartRunnable(this)).start();
    closeButton.setOnClickListener(new AnimationAdClickListener(this));
    // A fresh launch has no bundle, so the flag is false, the reveal runnable is posted for 5000
    // ms and the button starts hidden. After recreation with the flag true, no delay is posted and
    // the button is visible immediately.
    showAdClose = savedInstanceState != null && savedInstanceState.getBoolean("mEnabledShowAdClose", false);
    if(!showAdClose) {
      DelayedTaskRunner.runDelayed(new AnimationAdRunnable(AnimationAdActivity.this), 5000);
    }
    ViewUtils.setVisible(closeButton, showAdClose);

  }

  @Override
  protected void onResume() {
    super.onResume();

    AdActivityHelper.setup(this);
    MoPubWrapperManager.getInstance().loadAd();
    // Posts message 1 to the handler 60 seconds after each resume.
    adHandler.sendEmptyMessageDelayed(1, 60000);
    MoPubWrapperManager.getInstance().showAd(adContainer);
    // The callback set in onCreate is cleared here, after showAd, so this class keeps it
    // registered only until the first resume.
    MoPubWrapperManager.getInstance().setAdCallback(null);
  }



  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putBoolean("mEnabledShowAdClose", showAdClose);
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
    showAdClose = savedInstanceState.getBoolean("mEnabledShowAdClose", false);
  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  @Override
  protected void onDestroy() {
    // The null check is needed because destroyCardAd may already have detached and nulled the
    // handler before the activity is destroyed.
    if(adHandler != null) {
      adHandler.detachListener();
      adHandler.removeMessages(1);
      adHandler.removeMessages(2);
      adHandler = null;
    }
    super.onDestroy();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean handled = false;
    // Back is consumed and routed through destroyCardAd, so the ad manager is switched and its
    // callback cleared rather than the activity just finishing.
    if(keyCode == KeyEvent.KEYCODE_BACK) {
      destroyCardAd();
      handled = true;
    } else {
      handled = super.onKeyDown(keyCode, event);
    }
    return handled;
  }



  private NativeViewCallback adStateListener = new AdLoadListener(this);

  @Override
  public final void onDraw() {
    destroyCardAd();
  }

  @Override
  public final void onReset() {
    // Restarts the particles only while the view has not yet been released by destroyCardAd.
    if (effectsView != null)
      effectsView.start();
  }

  final void destroyCardAd() {
    Logger.log("AnimationAdActivity", "destroy card ad.");
    if(effectsView != null) {
      // Stopping and nulling effectsView keeps onReset from restarting the particles after
      // teardown.
      effectsView.stop();
      effectsView = null;
    }

    if(adHandler != null) {
      adHandler.detachListener();
      adHandler.removeMessages(1);
      adHandler.removeMessages(2);

      adHandler = null;
    }

    // The manager calls come after the handler is torn down, and finish() then ends the activity.
    MoPubWrapperManager.getInstance().switchWrapper();
    MoPubWrapperManager.getInstance().setAdCallback(null);
    finish();
  }
}
