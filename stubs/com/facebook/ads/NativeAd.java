// Stand-in for Facebook Audience Network (an ad service, not rebuilt): every load is answered through the listener from a local inventory, or with no fill.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

public class NativeAd implements Ad {

    public static class Image {
        private final String url;

        public Image(String url) {
            this.url = url;
        }

        /** The image address. */
        public String getUrl() {
            return url;
        }
    }

    private final String placementId;
    private AdListener adListener;
    private boolean destroyed;
    private String title;
    private String body;
    private String callToAction;
    private Image icon;
    private Image cover;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    /** Loads: the answer (the local inventory's ad, or no fill) comes later on the main thread. */
    public void loadAd() {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || adListener == null) {
                    return;
                }
                org.json.JSONObject json = adnetworks.Inventory.ad("facebook");
                if (json == null) {
                    adListener.onError(NativeAd.this, AdError.NO_FILL);
                    return;
                }
                title = json.optString("title");
                body = json.optString("body");
                callToAction = json.optString("cta");
                icon = json.has("icon") ? new Image(json.optString("icon")) : null;
                cover = json.has("cover") ? new Image(json.optString("cover")) : null;
                adListener.onAdLoaded(NativeAd.this);
            }
        });
    }

    public void destroy() {
        destroyed = true;
        adListener = null;
    }

    public Image getAdIcon() {
        return icon;
    }

    public Image getAdCoverImage() {
        return cover;
    }

    public String getAdTitle() {
        return title;
    }

    public String getAdBody() {
        return body;
    }

    public String getAdCallToAction() {
        return callToAction;
    }

    /** Clicks on the view reach the listener. */
    public void registerViewForInteraction(View view) {
        // Audience Network also reports impressions through onLoggingImpression, but this stub
        // never calls it; only clicks reach the listener.
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adListener != null) {
                        adListener.onAdClicked(NativeAd.this);
                    }
                }
            });
        }
    }

    public void registerViewForInteraction(View view, List<View> clickableViews) {
        if (clickableViews == null) {
            registerViewForInteraction(view);
            return;
        }
        for (View clickable : clickableViews) {
            registerViewForInteraction(clickable);
        }
    }

    /** Shows the image, from a file path or file:// address. */
    public static void downloadAndDisplayImage(Image image, ImageView imageView) {
        if (image != null && imageView != null && image.getUrl() != null) {
            String url = image.getUrl();
            // The image is decoded at once from a local path; the real SDK downloads it from its
            // URL, while here a web address gives no bitmap.
            imageView.setImageBitmap(android.graphics.BitmapFactory.decodeFile(
                    url.startsWith("file://") ? url.substring(7) : url));
        }
    }

    public String getPlacementId() {
        return placementId;
    }
}
