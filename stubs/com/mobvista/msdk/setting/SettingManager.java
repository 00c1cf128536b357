// Stand-in for the Mobvista SDK's internals (an ad service, not rebuilt) that the project's mvnative cache and report classes call.
package com.mobvista.msdk.setting;

import java.util.HashMap;
import java.util.Map;

/** Settings by app id; an app with none uses the default (campaigns cached for one hour). */
public final class SettingManager {
    private static final SettingManager INSTANCE = new SettingManager();
    private static final Setting DEFAULT = new Setting(3600);
    private static final Map<String, Setting> SETTINGS = new HashMap<>();

    private SettingManager() {
    }

    public static SettingManager getInstance() {
        return INSTANCE;
    }

    public static synchronized Setting getSetting(String appId) {
        return appId == null ? null : SETTINGS.get(appId);
    }

    public static synchronized void putSetting(String appId, Setting setting) {
        SETTINGS.put(appId, setting);
    }

    public static Setting getDefaultSetting() {
        return DEFAULT;
    }
}
