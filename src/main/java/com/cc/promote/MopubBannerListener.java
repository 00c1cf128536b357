/*
 * Handles MoPub banner events for AdManager. On a successful load, it records which ad type the
 * unit's callback counts as, lets BannerManager show the banner if it holds a MoPub view, and logs
 * the load. Failures are only logged, with no fallback. CallbackRegistry is shared state keyed by
 * ad unit id, and both the type check and the later reset write to it.
 */
package com.cc.promote;

import android.content.Context;
import android.util.Log;

import com.cc.promote.banner.BannerManager;
import com.cc.promote.callback.CallbackRegistry;
import com.cc.promote.config.ConfigStore;
import com.cc.promote.utils.AdLog;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

final class MopubBannerListener implements MoPubView.BannerAdListener {
    final AdManager owner;
    final Context context;

    MopubBannerListener(AdManager manager,Context context){
        owner = manager;
        this.context = context;
    }

    @Override
    public final void onBannerLoaded(final MoPubView view) {
        Log.e("Ads", "onBannerLoaded");
        AdManager.AdType type;
        type = CallbackRegistry.getInstance().getCallback(view.getAdUnitId());
        // Any type outside the nine listed, including a null result that fails every comparison,
        // is re-registered as MOPUB for this unit.
        if (type != AdManager.AdType.ADMOB && type != AdManager.AdType.FAN && type != AdManager.AdType.ADMOB_NATIVE && type != AdManager.AdType.FAN_NATIVE
                && type != AdManager.AdType.ALTAMOB && type != AdManager.AdType.MOBVISTA_NATIVE&&type!=AdManager.AdType.ADMOB_EXPRESS_NATIVE&&
                type!=AdManager.AdType.MOPUB_NATIVE&&type!=AdManager.AdType.VK_NATIVE) {
            CallbackRegistry.getInstance().register(view.getAdUnitId(), AdManager.AdType.MOPUB);
        }
        // Shows the banner in BannerManager's container only when it holds a MoPub view, passing
        // the owner's callback.
        if(BannerManager.getInstance().hasMopubView())
            BannerManager.getInstance().showBanner(context,BannerManager.getInstance().getContainer(),owner.adCallback);
        AdLog.getInstance();
        AdLog.logLoaded(context, "Mopub-Banner");
        // Unless skip-repeat is set, the unit is reset to UNKNOW. UNKNOW is not one of the listed
        // types, so the next load registers MOPUB again, then resets it again.
        if(!ConfigStore.isSkipRepeatBanner(context))
            CallbackRegistry.getInstance().register(view.getAdUnitId(), AdManager.AdType.UNKNOW);
    }

    @Override
    public final void onBannerFailed(final MoPubView view, MoPubErrorCode errorCode) {
        // No retry or fallback follows a failure; it is only logged and recorded.
        Log.e("Ads", "onBannerFailed : " + errorCode.toString());
        AdLog.getInstance();
        AdLog.logFailed(context, "Mopub-Banner", "" + errorCode.toString());
    }

    @Override
    public final void onBannerClicked(final MoPubView view) {
        if(owner.adCallback!=null)
            CallbackRegistry.getInstance().getCallback(view.getAdUnitId());
    }

    @Override
    public final void onBannerExpanded(final MoPubView view) {
    }

    @Override
    public final void onBannerCollapsed(final MoPubView view) {
    }
}
