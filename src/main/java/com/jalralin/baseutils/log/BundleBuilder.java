package com.jalralin.baseutils.log;

import android.os.Bundle;

/**
 * Builds a fragment's argument Bundle in one expression.
 */
public final class BundleBuilder {
    private final Bundle bundle = new Bundle();

    public BundleBuilder putInt(String key, int value) {
        bundle.putInt(key, value);
        return this;
    }

    /** Puts the key as a true boolean. */
    public BundleBuilder putFlag(String key) {
        bundle.putBoolean(key, true);
        return this;
    }

    public Bundle build() {
        return bundle;
    }
}
