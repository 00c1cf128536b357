// Stand-in for the promote library's Mobvista app-wall wrapper (the Mobvista SDK is an ad service that is not rebuilt).
package cc.promote.mobvista;

import android.content.Context;

/** Opens the app wall from any context (see MobvistaHelper.open). */
public final class AppWallLauncher {

    private AppWallLauncher() {
    }

    public static boolean open(Context context) {
        return MobvistaHelper.open(context);
    }
}
