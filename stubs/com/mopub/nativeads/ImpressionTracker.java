// Stand-in for the MoPub SDK (an ad service, not rebuilt): native ads from the project's custom events, created by class name from a local ad-unit setting.
package com.mopub.nativeads;

import android.content.Context;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/** Records one impression for each tracked view once it is laid out and shown. */
public class ImpressionTracker {

    private final Map<View, ImpressionInterface> tracked = new HashMap<>();

    public ImpressionTracker(Context context) {
    }

    public void addView(final View view, final ImpressionInterface impressionInterface) {
        if (view == null || impressionInterface == null) {
            return;
        }
        tracked.put(view, impressionInterface);
        view.post(new Runnable() {
            @Override
            public void run() {
                if (tracked.get(view) == impressionInterface && view.isShown()) {
                    tracked.remove(view);
                    impressionInterface.recordImpression(view);
                }
            }
        });
    }

    public void removeView(View view) {
        tracked.remove(view);
    }

    public void clear() {
        tracked.clear();
    }
}
