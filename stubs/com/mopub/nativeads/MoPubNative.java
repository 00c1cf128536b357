// Stand-in for the MoPub SDK (an ad service, not rebuilt): native ads from the project's custom events, created by class name from a local ad-unit setting.
package com.mopub.nativeads;

import android.content.Context;

import com.mopub.common.AdUnitSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Requests a native ad for an ad unit: walks the unit's line items (AdUnitSettings), creating
 * each custom event by class name, until one loads; the first renderer that supports it draws it.
 */
public class MoPubNative {

    public interface MoPubNativeNetworkListener {
        void onNativeLoad(NativeAd nativeAd);

        void onNativeFail(NativeErrorCode errorCode);
    }

    private final Context context;
    private final String adUnitId;
    private MoPubNativeNetworkListener listener;
    private final List<MoPubAdRenderer> renderers = new ArrayList<>();
    private Map<String, Object> localExtras = new HashMap<>();
    private List<AdUnitSettings.LineItem> lineItems;
    private int next;
    private Object currentRequest;

    public MoPubNative(Context context, String adUnitId, MoPubNativeNetworkListener listener) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.listener = listener;
    }

    public void registerAdRenderer(MoPubAdRenderer renderer) {
        renderers.add(renderer);
    }

    public void setLocalExtras(Map<String, Object> extras) {
        localExtras = extras == null ? new HashMap<String, Object>() : new HashMap<>(extras);
    }

    public void makeRequest() {
        makeRequest(null);
    }

    /**
     * The RequestParameters argument is ignored in this stub; the MoPub SDK sends its keywords,
     * location and desired assets with the ad request. Here the answer depends only on the local
     * ad-unit setting.
     */
    public void makeRequest(RequestParameters requestParameters) {
        if (listener == null) {
            return;
        }
        lineItems = AdUnitSettings.getLineItems(adUnitId);
        next = 0;
        // The answer comes later on the main thread, as from the ad server.
        new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loadNext(NativeErrorCode.NETWORK_NO_FILL);
            }
        });
    }

    public void destroy() {
        listener = null;
        currentRequest = null;
    }

    void loadNext(NativeErrorCode lastError) {
        while (listener != null && next < lineItems.size()) {
            AdUnitSettings.LineItem item = lineItems.get(next++);
            CustomEventNative event;
            try {
                event = Class.forName(item.className).asSubclass(CustomEventNative.class)
                        .getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                lastError = NativeErrorCode.NATIVE_ADAPTER_NOT_FOUND;
                continue;
            }
            final Object request = new Object();
            currentRequest = request;
            CustomEventNative.CustomEventNativeListener eventListener = new CustomEventNative.CustomEventNativeListener() {
                @Override
                public void onNativeAdLoaded(BaseNativeAd nativeAd) {
                    if (currentRequest != request || listener == null) {
                        return;
                    }
                    currentRequest = null;
                    for (MoPubAdRenderer renderer : renderers) {
                        if (renderer.supports(nativeAd)) {
                            listener.onNativeLoad(new NativeAd(context, nativeAd, renderer));
                            return;
                        }
                    }
                    listener.onNativeFail(NativeErrorCode.NATIVE_ADAPTER_CONFIGURATION_ERROR);
                }

                @Override
                public void onNativeAdFailed(NativeErrorCode errorCode) {
                    if (currentRequest != request) {
                        return;
                    }
                    currentRequest = null;
                    loadNext(errorCode == null ? NativeErrorCode.UNSPECIFIED : errorCode);
                }
            };
            // No timer guards this call in this stub, so a custom event that never calls back
            // leaves the request waiting forever. The MoPub SDK gives up on a silent custom event
            // after a timeout and moves to the next line item.
            try {
                event.loadNativeAd(context, eventListener, new HashMap<>(localExtras), new HashMap<>(item.serverExtras));
            } catch (Exception e) {
                e.printStackTrace();
                eventListener.onNativeAdFailed(NativeErrorCode.UNSPECIFIED);
            }
            return;
        }
        if (listener != null) {
            listener.onNativeFail(lastError);
        }
    }
}
