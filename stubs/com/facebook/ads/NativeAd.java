// Stand-in for Facebook Audience Network (an ad service, not rebuilt; the calls use the SDK's obfuscated names): every load is answered through the listener with no fill.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

/** Obfuscated names: a() load, d() destroy, g() icon, h() cover, j() title, l() body, m() call to action. */
public class NativeAd implements Ad {

    public static class Image {
        private final String url;

        public Image(String url) {
            this.url = url;
        }

        /** The image address. */
        public String a() {
            return url;
        }
    }

    private final String placementId;
    private AdListener adListener;
    private boolean destroyed;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public void a(AdListener listener) {
        setAdListener(listener);
    }

    /** Loads: the stand-in has no inventory, so the listener hears no fill. */
    public void a() {
        if (!destroyed && adListener != null) {
            adListener.onError(this, AdError.NO_FILL);
        }
    }

    public void d() {
        destroyed = true;
        adListener = null;
    }

    public Image g() {
        return null;
    }

    public Image h() {
        return null;
    }

    public String j() {
        return null;
    }

    public String l() {
        return null;
    }

    public String m() {
        return null;
    }

    public void a(View view) {
    }

    public void registerViewForInteraction(View view, List<View> clickableViews) {
    }

    public static void a(Image image, ImageView imageView) {
    }

    public String getPlacementId() {
        return placementId;
    }
}
