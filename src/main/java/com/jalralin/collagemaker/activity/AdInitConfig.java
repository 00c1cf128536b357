/*
 * Supplies fixed settings to the Mobvista ad SDK: app id, app key, package name, ad unit id and
 * the two text colors for ad views. Each getter returns a constant.
 */
package com.jalralin.collagemaker.activity;

import cc.promote.mobvista.MobvistaConfig;

final class AdInitConfig implements MobvistaConfig {
    final AdInitRunnable outer;

    AdInitConfig(AdInitRunnable adInitRunnable) {
        this.outer = adInitRunnable;
    }

    @Override
    public final String getAppId() {
        return "YOUR_MOBVISTA_APP_ID";
    }

    @Override
    public final String getAppKey() {
        return "YOUR_MOBVISTA_APP_KEY";
    }

    @Override
    public final String getPackageName() {
        return "com.jalralin.collagemaker";
    }

    @Override
    public final String getUnitId() {
        return "YOUR_MOBVISTA_UNIT_ID";
    }

    @Override
    public final String getTextColor() {
        return "#FFFFFF";
    }

    @Override
    public final String getSecondaryTextColor() {
        // ARGB color: white text at alpha 0x99, i.e. 153 of 255, about 60% opaque.
        return "#99FFFFFF";
    }
}
