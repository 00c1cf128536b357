// Stand-in for the Altamob SDK (an ad service, not rebuilt): every load is answered through the listener with no fill.
package com.mobi.sdk;

import android.content.Context;
import android.view.View;

public class ADNatived {
    private final Context context;
    private final String placementId;
    private boolean destroyed;

    public ADNatived(Context context, String placementId, int count) {
        this.context = context;
        this.placementId = placementId;
    }

    /** The stand-in has no inventory: the listener hears no fill. */
    public void loadAd(ADListener listener) {
        if (!destroyed && listener != null) {
            listener.onError(ADError.NO_FILL, placementId);
        }
    }

    public void registerViewForInteraction(AD ad, View view) {
    }

    /** The Audience Network ad behind an AD whose source is FACEBOOK. */
    public com.facebook.ads.NativeAd getMetaNatived(AD ad) {
        return new com.facebook.ads.NativeAd(context, placementId);
    }

    public void destroy() {
        destroyed = true;
    }
}
