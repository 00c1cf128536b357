// Stand-in for the Mobvista SDK's internals (an ad service, not rebuilt) that the project's mvnative cache and report classes call.
package com.mobvista.msdk.base.controller;

import android.content.Context;

/** The SDK's app id and context, set when the SDK starts. */
public final class SdkController {
    private static final SdkController INSTANCE = new SdkController();

    private String appId;
    private Context context;

    private SdkController() {
    }

    public static SdkController getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context, String appId) {
        this.context = context == null ? null : context.getApplicationContext();
        this.appId = appId;
    }

    public synchronized String getAppId() {
        return appId;
    }

    public synchronized Context getContext() {
        return context;
    }
}
