// Stand-in for the Mobvista SDK's internals (an ad service, not rebuilt) that the project's mvnative cache and report classes call.
package com.mobvista.msdk.setting;

/** Per-app SDK settings: how long loaded campaigns stay cached. */
public class Setting {
    private final long cacheTimeSeconds;

    public Setting(long cacheTimeSeconds) {
        this.cacheTimeSeconds = cacheTimeSeconds;
    }

    public long getCacheTimeSeconds() {
        return cacheTimeSeconds;
    }
}
