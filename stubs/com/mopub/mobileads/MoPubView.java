// Stand-in for the MoPub SDK (an ad service, not rebuilt): creates the project's custom events by class name from a local ad-unit setting.
package com.mopub.mobileads;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.mopub.common.AdUnitSettings;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A banner slot. loadAd() walks the ad unit's line items (AdUnitSettings): each custom event is
 * created by its class name and asked for a banner; a failure moves to the next line item, and
 * the first banner view shown ends the walk. With no line item left the listener hears
 * onBannerFailed(NETWORK_NO_FILL).
 */
public class MoPubView extends FrameLayout {

    private String adUnitId;
    private Map<String, Object> localExtras = new HashMap<>();
    private BannerAdListener bannerAdListener;
    private List<AdUnitSettings.LineItem> lineItems;
    private int next;
    private CustomEventBanner current;
    private EventListener currentListener;
    private boolean destroyed;
    private final android.os.Handler mainHandler = new android.os.Handler(android.os.Looper.getMainLooper());

    public MoPubView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setLocalExtras(Map<String, Object> localExtras) {
        this.localExtras = localExtras == null ? new HashMap<String, Object>() : new HashMap<>(localExtras);
    }

    public Map<String, Object> getLocalExtras() {
        return new HashMap<>(localExtras);
    }

    public void setBannerAdListener(BannerAdListener listener) {
        bannerAdListener = listener;
    }

    public BannerAdListener getBannerAdListener() {
        return bannerAdListener;
    }

    public void setAutorefreshEnabled(boolean enabled) {
        // No refresh timer: a banner stays until the next loadAd().
    }

    public void loadAd() {
        if (destroyed) {
            return;
        }
        invalidateCurrent();
        lineItems = AdUnitSettings.getLineItems(adUnitId);
        next = 0;
        // The answer comes later on the main thread, as from the ad server.
        final List<AdUnitSettings.LineItem> items = lineItems;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (items == lineItems) {
                    loadNext(MoPubErrorCode.NETWORK_NO_FILL);
                }
            }
        });
    }

    public void destroy() {
        destroyed = true;
        lineItems = null;
        invalidateCurrent();
        removeAllViews();
    }

    private void invalidateCurrent() {
        if (currentListener != null) {
            currentListener.active = false;
            currentListener = null;
        }
        if (current != null) {
            try {
                current.onInvalidate();
            } catch (Exception e) {
                e.printStackTrace();
            }
            current = null;
        }
    }

    void loadNext(MoPubErrorCode lastError) {
        invalidateCurrent();
        while (lineItems != null && next < lineItems.size()) {
            AdUnitSettings.LineItem item = lineItems.get(next++);
            CustomEventBanner banner;
            try {
                banner = Class.forName(item.className).asSubclass(CustomEventBanner.class)
                        .getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                lastError = MoPubErrorCode.ADAPTER_NOT_FOUND;
                continue;
            }
            Map<String, Object> extras = new HashMap<>(localExtras);
            extras.put("com_mopub_ad_width", getWidth());
            extras.put("com_mopub_ad_height", getHeight());
            current = banner;
            currentListener = new EventListener();
            try {
                banner.loadBanner(getContext(), currentListener, extras, new HashMap<>(item.serverExtras));
            } catch (Exception e) {
                e.printStackTrace();
                currentListener.onBannerFailed(MoPubErrorCode.INTERNAL_ERROR);
            }
            return;
        }
        if (bannerAdListener != null && !destroyed) {
            bannerAdListener.onBannerFailed(this, lastError);
        }
    }

    /** Hands one custom event's answers to the slot while that event is current. */
    final class EventListener implements CustomEventBanner.CustomEventBannerListener {
        boolean active = true;

        @Override
        public void onBannerLoaded(View bannerView) {
            if (!active || destroyed) {
                return;
            }
            removeAllViews();
            if (bannerView != null) {
                if (bannerView.getParent() instanceof android.view.ViewGroup) {
                    ((android.view.ViewGroup) bannerView.getParent()).removeView(bannerView);
                }
                addView(bannerView);
            }
            if (bannerAdListener != null) {
                bannerAdListener.onBannerLoaded(MoPubView.this);
            }
        }

        @Override
        public void onBannerFailed(MoPubErrorCode errorCode) {
            if (!active || destroyed) {
                return;
            }
            active = false;
            loadNext(errorCode == null ? MoPubErrorCode.UNSPECIFIED : errorCode);
        }

        @Override
        public void onBannerClicked() {
            if (active && bannerAdListener != null) {
                bannerAdListener.onBannerClicked(MoPubView.this);
            }
        }

        @Override
        public void onBannerExpanded() {
            if (active && bannerAdListener != null) {
                bannerAdListener.onBannerExpanded(MoPubView.this);
            }
        }

        @Override
        public void onBannerCollapsed() {
            if (active && bannerAdListener != null) {
                bannerAdListener.onBannerCollapsed(MoPubView.this);
            }
        }

        /** Leaving the app for the ad counts as its click, as in the SDK. */
        @Override
        public void onLeaveApplication() {
            onBannerClicked();
        }
    }

    public interface BannerAdListener {
        void onBannerLoaded(MoPubView banner);

        void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);

        void onBannerClicked(MoPubView banner);

        void onBannerExpanded(MoPubView banner);

        void onBannerCollapsed(MoPubView banner);
    }
}
