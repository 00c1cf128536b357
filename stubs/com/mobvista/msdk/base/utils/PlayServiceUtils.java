// Stand-in for the Mobvista SDK's internals (an ad service, not rebuilt) that the project's mvnative cache and report classes call.
package com.mobvista.msdk.base.utils;

/** Google Play services are not part of this build. */
public final class PlayServiceUtils {
    private PlayServiceUtils() {
    }

    public static boolean isAvailable() {
        return false;
    }
}
