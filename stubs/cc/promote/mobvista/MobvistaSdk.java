// Stand-in for the promote library's Mobvista app-wall wrapper (the Mobvista SDK is an ad service that is not rebuilt).
package cc.promote.mobvista;

/** The SDK start-up call: preloads the wall with the configuration given to MobvistaHelper. */
public final class MobvistaSdk {

    private MobvistaSdk() {
    }

    public static void init() {
        MobvistaHelper.preload();
    }
}
