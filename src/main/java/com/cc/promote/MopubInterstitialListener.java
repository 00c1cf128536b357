/*
 * Receives the interstitial's lifecycle events and forwards them to the caller's
 * InterstitialCallback when one is given. It logs load success and failure. On show it updates the
 * policy's show limit, stores the current time under a preferences key and records the show in the
 * interstitial config.
 */
package com.cc.promote;

import android.app.Activity;

import com.cc.promote.config.ConfigStore;
import com.cc.promote.interstitial.InterstitialCallback;
import com.cc.promote.interstitial.InterstitialConfig;
import com.cc.promote.interstitial.InterstitialPolicy;
import com.cc.promote.utils.AdLog;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

final class MopubInterstitialListener implements MoPubInterstitial.InterstitialAdListener
{
    final InterstitialManager owner;
    final InterstitialCallback callback;
    final Activity activity;

    MopubInterstitialListener(InterstitialManager manager, InterstitialCallback callback2,
        Activity activity2)
    {
      owner = manager;
      callback = callback2;
      activity = activity2;
    }
  
    @Override
    public final void onInterstitialLoaded(MoPubInterstitial interstitial)
    {
      // A null callback only skips the forwarding; the logging below still runs.
      if (callback != null)
      {
        InterstitialCallback adCallback = callback;
        int state = InterstitialManager.AdState.STATE_SHOWN;
        // A finished load is reported through onAdShown, not through a separate loaded callback.
        adCallback.onAdShown();
      }
      AdLog.getInstance();
      AdLog.logLoadSuccess(activity, "Mopub Full");
    }
  
    @Override
    public final void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode)
    {
      if (callback != null)
      {
        InterstitialCallback adCallback = callback;
        int state = InterstitialManager.AdState.STATE_SHOWN;
        adCallback.onAdFailed();
      }
      AdLog.getInstance();
      AdLog.logLoadFailure(activity, "Mopub Full", "" + errorCode.toString());
    }
  
    @Override
    public final void onInterstitialShown(MoPubInterstitial interstitial)
    {
      // The show limit is compared with the state codes. When it is neither 1 nor 3, it is set to
      // 2: a limit of 4 becomes 2, while a limit of 1 stays 1.
      int mCurrentAdState = InterstitialPolicy.getInstance().getShowLimit();
      if ((mCurrentAdState != InterstitialManager.AdState.STATE_IDLE) && (mCurrentAdState != InterstitialManager.AdState.STATE_READY))
      {
        InterstitialPolicy.getInstance().setShowLimit(InterstitialManager.AdState.STATE_SHOWN);
      }
      InterstitialConfig.getInstance();
      // The time is stored in epoch milliseconds.
      ConfigStore.getPrefs(activity).edit()
          .putLong("last_interstitial_ad_show_time", System.currentTimeMillis()).apply();
    
      InterstitialConfig.recordShow(activity);
    }
  
    @Override
    public final void onInterstitialClicked(MoPubInterstitial interstitial)
    {
      if (callback != null)
      {
        InterstitialCallback adCallback = callback;
        int state = InterstitialManager.AdState.STATE_SHOWN;
        adCallback.onAdClicked();
      }
    }
  
    @Override
    public final void onInterstitialDismissed(MoPubInterstitial interstitial)
    {
      if (callback != null)
      {
        InterstitialCallback adCallback = callback;
        int state = InterstitialManager.AdState.STATE_SHOWN;
        adCallback.onAdClosed();
      }
    }
}
