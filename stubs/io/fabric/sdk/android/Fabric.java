// Stand-in for the Fabric SDK start-up (Fabric.with); nothing is sent anywhere.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Fabric {
    private static final List<Object> KITS = new ArrayList<>();
    private static Context context;

    /** Starts the given kits: here it only records them. */
    public static synchronized void with(Context ctx, Object... kits) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        Collections.addAll(KITS, kits);
    }

    public static synchronized boolean isStarted() {
        return context != null;
    }

    public static synchronized List<Object> kits() {
        return new ArrayList<>(KITS);
    }
}
