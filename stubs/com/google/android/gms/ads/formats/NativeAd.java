// Stand-in for Google Mobile Ads (an ad service, not rebuilt): every request is answered through the listener it is handed, from a local inventory, or with no fill.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;
import android.net.Uri;

public abstract class NativeAd {
    /** Reports a click on the ad's views to the SDK, which opens the ad. */
    public void performClick(android.os.Bundle clickData) {
    }

    public abstract static class Image {
        public abstract Drawable getDrawable();

        public abstract Uri getUri();
    }
}
