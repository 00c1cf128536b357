/*
 * Wraps one MoPub interstitial. load creates and starts it once, when the show policy allows. show
 * displays it only if it is ready and the policy still allows. destroy tears it down so a later
 * load can create a new one. Exceptions and Errors are caught and printed: load reports them
 * through onAdFailed, while show and isReady return false.
 */
package com.cc.promote;

import android.app.Activity;
import android.content.Context;

import com.cc.promote.interstitial.InterstitialCallback;
import com.cc.promote.interstitial.InterstitialPolicy;
import com.mopub.mobileads.MoPubInterstitial;

import java.lang.reflect.Field;

public final class InterstitialManager
{
    /**
     * Null until the first permitted load and again after destroy; load does nothing while it is
     * set.
     */
    private MoPubInterstitial interstitial;

    /**
     * Integer state codes 1 to 4, which the listener also compares against the policy's show
     * limit.
     */
    public static final class AdState
    {
          public static final int STATE_IDLE = 1;
          public static final int STATE_SHOWN = 2;
          public static final int STATE_READY = 3;
          public static final int STATE_FAILED = 4;
          private static final int[] STATE_VALUES = 
        { STATE_IDLE, STATE_SHOWN, STATE_READY, STATE_FAILED };
    
        protected AdState() {}
    }

      
    public final void load(Activity activity, String adId, InterstitialCallback callback)
    {
        // The policy is checked before anything is created, so a denied load fails at once without
        // touching the SDK.
        boolean shouldShow = InterstitialPolicy.getInstance().shouldShowInterstitial(activity);
        if (!shouldShow)
        {
          int state = InterstitialManager.AdState.STATE_FAILED;
          callback.onAdFailed();
          return;
        }
        // A second load while an interstitial exists neither reloads nor calls the callback.
        if (interstitial == null) {
          try
          {
            interstitial = new MoPubInterstitial(activity, adId);
        
            interstitial.setInterstitialAdListener(new MopubInterstitialListener(this, callback, activity));
          
            // The results of the load arrive through the listener set above.
            interstitial.load();
          }
          catch (Exception e)
          {
            e.printStackTrace();
          
            int state = InterstitialManager.AdState.STATE_FAILED;
            callback.onAdFailed();
          }
          catch (Error e)
          {
            e.printStackTrace();
          
            int state = InterstitialManager.AdState.STATE_FAILED;
            callback.onAdFailed();
          }
        }
    }
  
    public final boolean show(Context context)
    {
        boolean isSucceed = false;
        try
        {
          if ((interstitial != null) && (interstitial.isReady())) {
            // The policy is checked again at show time, so a ready ad may still not be shown.
            if (InterstitialPolicy.getInstance().shouldShowInterstitial(context)) {
              isSucceed = interstitial.show();
            }
          }
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
        catch (Error e)
        {
          e.printStackTrace();
        }
        return isSucceed;
    }
  
    public final boolean isReady()
    {
        try
        {
          if ((interstitial != null) && (interstitial.isReady()))
          {
            return true;
          }
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
        catch (Error e)
        {
          e.printStackTrace();
        }
        return false;
    }
  
    public final void destroy()
    {
        try
        {
          if (interstitial != null)
          {
            try
            {
              // The private adapter field is cleared by reflection. A failure here is only
              // printed, so the listener is still cleared and destroy still runs.
              Field field = interstitial.getClass().getDeclaredField("mCustomEventInterstitialAdapter");
            
              field.setAccessible(true);
            
              field.set(interstitial, null);
            }
            catch (Exception e) {
              e.printStackTrace();
            }
          
            interstitial.setInterstitialAdListener(null);
            interstitial.destroy();
            interstitial = null;
          }
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
        catch (Error e)
        {
          e.printStackTrace();
        }
    }
}
