/*
 * Receives the card banner's load result and feeds it back into CardAdManager. On success it works
 * out through CallbackRegistry which network served the banner, then records that type and the
 * loaded flag. It then either shows the ad in the remembered container or stops refresh when no
 * container is waiting. On failure it only clears the loading flag, and click, expand and collapse
 * events are ignored.
 */
package com.jalralin.collagemaker.advertisement.card;

import com.jalralin.baseutils.log.Logger;
import com.cc.promote.AdManager;
import com.cc.promote.callback.CallbackRegistry;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

final class MopubBannerListener implements MoPubView.BannerAdListener {
    final CardAdManager manager;
    final MoPubView view;

    MopubBannerListener(CardAdManager manager, MoPubView view) {
        this.manager = manager;
        this.view = view;
    }

    @Override
    public final void onBannerLoaded(MoPubView banner) {
        Logger.debug("CardAdManager", "ad load successed");
        manager.loading = false;
        AdManager.AdType adType = CallbackRegistry.getInstance().getCallback(banner.getAdUnitId());
        // Any type outside this list, including UNKNOW or a null lookup, is registered as MOPUB,
        // which makes showInContainer pick the padded layout.
        if (adType != AdManager.AdType.ADMOB && adType != AdManager.AdType.FAN && adType != AdManager.AdType.ADMOB_NATIVE &&
                adType != AdManager.AdType.FAN_NATIVE && adType != AdManager.AdType.ALTAMOB && adType != AdManager.AdType.MOBVISTA_NATIVE &&
                adType != AdManager.AdType.MOPUB_NATIVE) {

            CallbackRegistry.getInstance().register(banner.getAdUnitId(), AdManager.AdType.MOPUB);
        }
        // Read back after the possible registration, so it holds either the network's own type or
        // MOPUB.
        manager.loadedAdType = CallbackRegistry.getInstance().getCallback(banner.getAdUnitId());
        Logger.debug("CardAdManager", "ad load successed mLoadedAdType = " + manager.loadedAdType);

        manager.adLoaded = true;
        // adLoaded is already true here, so showInContainer displays the ad. Without a container,
        // refresh pauses until one is supplied.
        if (manager.container != null) {
            manager.showInContainer(manager.container);

        } else {
            this.view.setAutorefreshEnabled(false);
        }

        // Reset to UNKNOW after use, so the next load of this ad unit does not inherit the stale
        // type.
        CallbackRegistry.getInstance().register(banner.getAdUnitId(), AdManager.AdType.UNKNOW);
    }

    @Override
    public final void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
        Logger.debug("CardAdManager", "ad load failed");
        manager.loading = false;
    }

    @Override
    public final void onBannerClicked(MoPubView banner) {

    }

    @Override
    public final void onBannerExpanded(MoPubView banner) {

    }

    @Override
    public final void onBannerCollapsed(MoPubView banner) {

    }
}
