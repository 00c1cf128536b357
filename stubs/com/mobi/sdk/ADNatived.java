// Stand-in for the Altamob SDK (an ad service, not rebuilt): loads are answered through the listener from a local inventory, or with no fill.
package com.mobi.sdk;

import android.content.Context;
import android.view.View;

public class ADNatived {
    private final Context context;
    private final String placementId;
    private boolean destroyed;
    private ADListener listener;

    public ADNatived(Context context, String placementId, int count) {
        this.context = context;
        this.placementId = placementId;
    }

    /** Answers with the local inventory's Altamob ad, or no fill. */
    public void loadAd(ADListener listener) {
        if (destroyed || listener == null) {
            return;
        }
        org.json.JSONObject json = adnetworks.Inventory.ad("altamob");
        if (json == null) {
            listener.onError(ADError.NO_FILL, placementId);
            return;
        }
        AD ad = new AD(json.optString("id", "1"), json.optString("title"), json.optString("body"),
                json.optString("icon", null), json.optString("cover", null), json.optString("package"),
                AdSource.ALTAMOB);
        this.listener = listener;
        listener.onLoaded(java.util.Collections.singletonList(ad), placementId);
    }

    /** Clicks on the view are reported to the listener. */
    public void registerViewForInteraction(final AD ad, View view) {
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(ad, placementId);
                    }
                }
            });
        }
    }

    /** The Audience Network ad behind an AD whose source is FACEBOOK. */
    public com.facebook.ads.NativeAd getMetaNatived(AD ad) {
        return new com.facebook.ads.NativeAd(context, placementId);
    }

    public void destroy() {
        destroyed = true;
    }
}
