// Stand-in for the promote library's Mobvista app-wall wrapper (the Mobvista SDK is an ad service that is not rebuilt).
package cc.promote.mobvista;

/**
 * Ids and colours the app hands to the app-wall wrapper.
 */
public interface MobvistaConfig {
    String getAppId();

    String getAppKey();

    String getPackageName();

    String getUnitId();

    String getTextColor();

    String getSecondaryTextColor();
}
