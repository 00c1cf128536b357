// Stand-in for the Altamob SDK (an ad service, not rebuilt): every load is answered through the listener with no fill.
package com.mobi.sdk;

import android.content.Context;

public final class ADSDK {
    private static ADSDK instance;
    private boolean initialized;

    private ADSDK() {
    }

    public static synchronized ADSDK getInstance(Context context) {
        if (instance == null) {
            instance = new ADSDK();
        }
        return instance;
    }

    public void init() {
        initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }
}
