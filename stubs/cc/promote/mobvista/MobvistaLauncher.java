// Stand-in for the promote library's Mobvista app-wall wrapper (the Mobvista SDK is an ad service that is not rebuilt).
package cc.promote.mobvista;

import android.app.Activity;

/** Opens the app wall from a screen (see MobvistaHelper.open). */
public final class MobvistaLauncher {

    private MobvistaLauncher() {
    }

    public static boolean openAppWall(Activity activity) {
        return MobvistaHelper.open(activity);
    }
}
