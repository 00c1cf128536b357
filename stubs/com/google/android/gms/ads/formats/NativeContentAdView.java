// Stand-in for Google Mobile Ads (an ad service, not rebuilt): every request is answered through the listener it is handed, from a local inventory, or with no fill.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.view.View;

public final class NativeContentAdView extends NativeAdView {
    private View headlineView;
    private View bodyView;
    private View callToActionView;
    private View imageView;
    private View logoView;

    public NativeContentAdView(Context context) {
        super(context);
    }

    public void setHeadlineView(View view) {
        headlineView = view;
    }

    public void setBodyView(View view) {
        bodyView = view;
    }

    public void setCallToActionView(View view) {
        callToActionView = view;
    }

    public void setImageView(View view) {
        imageView = view;
    }

    public void setLogoView(View view) {
        logoView = view;
    }

    public View getHeadlineView() {
        return headlineView;
    }

    @Override
    View[] getClickViews() {
        return new View[]{headlineView, callToActionView, imageView, logoView};
    }
}
