// Stand-in for the myTarget SDK (an ad service, not rebuilt): every load is answered through the listener from a local inventory, or with no ad.
package com.my.target.nativeads;

import android.content.Context;
import android.view.View;

import com.my.target.common.CustomParams;
import com.my.target.nativeads.banners.NativePromoBanner;

public class NativeAd {

    public interface NativeAdListener {
        void onLoad(NativeAd ad);

        void onNoAd(String reason, NativeAd ad);

        void onClick(NativeAd ad);

        void onShow(NativeAd ad);
    }

    private final int slotId;
    private final CustomParams customParams = new CustomParams();
    private NativeAdListener listener;
    private NativePromoBanner banner;
    private boolean autoLoadImages = true;

    /**
     * The context is ignored here, unlike myTarget, which uses it to make its requests.
     */
    public NativeAd(int slotId, Context context) {
        this.slotId = slotId;
    }

    public CustomParams getCustomParams() {
        return customParams;
    }

    public void setAutoLoadImages(boolean autoLoadImages) {
        this.autoLoadImages = autoLoadImages;
    }

    public void setListener(NativeAdListener listener) {
        this.listener = listener;
    }

    /** Answers with the local inventory's myTarget banner, or "no ad". */
    public void load() {
        if (listener == null) {
            return;
        }
        // Answers at once on the calling thread from the local inventory, whereas myTarget fetches
        // over the network and calls back later.
        org.json.JSONObject json = adnetworks.Inventory.ad("mytarget");
        if (json == null) {
            listener.onNoAd("No ad", this);
            return;
        }
        String cover = json.optString("cover", null);
        String icon = json.optString("icon", null);
        banner = new NativePromoBanner(json.optString("title"), json.optString("body"), json.optString("cta"),
                cover == null ? null : new com.my.target.nativeads.models.ImageData(cover),
                icon == null ? null : new com.my.target.nativeads.models.ImageData(icon),
                (float) json.optDouble("rating", 0));
        listener.onLoad(this);
    }

    public NativePromoBanner getBanner() {
        return banner;
    }

    public int getSlotId() {
        return slotId;
    }

    public void handleShow() {
        if (banner != null && listener != null) {
            listener.onShow(this);
        }
    }

    public void handleClick(View view) {
        if (banner != null && listener != null) {
            listener.onClick(this);
        }
    }
}
