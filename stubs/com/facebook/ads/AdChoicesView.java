// Stand-in for Facebook Audience Network (an ad service, not rebuilt): every load is answered through the listener with no fill.
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

public class AdChoicesView extends LinearLayout {
    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
    }
}
