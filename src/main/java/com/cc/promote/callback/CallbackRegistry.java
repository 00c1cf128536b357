/*
 * Maps string labels to AdManager.AdType values in one process-wide instance. register stores a
 * label's type, replacing any earlier one, and getCallback returns it, or null for a label never
 * registered.
 */
package com.cc.promote.callback;

import com.cc.promote.AdManager;

import java.util.HashMap;

public final class CallbackRegistry {
    private HashMap<String, AdManager.AdType> callbacks = new HashMap<String, AdManager.AdType>();

    // thread-safe singleton by holder.
    public static CallbackRegistry getInstance() {
        return SingletonHolder.instance;
    }

    private CallbackRegistry() {
    }

    public final void register(String lable, AdManager.AdType type) {
        callbacks.put(lable, type);
    }

    public final AdManager.AdType getCallback(String lable) {
        return callbacks.get(lable);
    }

    /**
     * The holder class is loaded on the first getInstance call, so the instance is created lazily.
     */
    private static final class SingletonHolder {
        private static final CallbackRegistry instance = new CallbackRegistry();
    }
}
