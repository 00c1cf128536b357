// Stand-in for the promote library's Mobvista app-wall wrapper (the Mobvista SDK is an ad service that is not rebuilt).
package cc.promote.mobvista;

import android.content.Context;

/**
 * Keeps the configuration handed in at start; the wall itself has no SDK behind it, so opening
 * it shows nothing and only counts the request.
 */
public final class MobvistaHelper {

    static Context appContext;
    static MobvistaConfig config;
    static boolean preloaded;
    static int openCount;

    private MobvistaHelper() {
    }

    public static synchronized void init(Context context, MobvistaConfig mobvistaConfig) {
        appContext = context == null ? null : context.getApplicationContext();
        config = mobvistaConfig;
    }

    /** Marks the wall as preloaded once a configuration has been given. */
    public static synchronized void preload() {
        preloaded = config != null;
    }

    public static synchronized boolean isPreloaded() {
        return preloaded;
    }

    /** Returns false: there is no wall to open without the SDK. */
    public static synchronized boolean open(Context context) {
        openCount++;
        return false;
    }

    public static synchronized int getOpenCount() {
        return openCount;
    }
}
