package com.jalralin.collagemaker.store;

/**
 * The store server's address. The one setting is the system property
 * {@value #PROPERTY}: when set, a store address keeps its path and takes that base instead of its
 * own scheme and host; when unset, the address the code names is used as it is.
 */
public final class StoreHost {
    public static final String PROPERTY = "collagemaker.store.url";

    private StoreHost() {
    }

    public static String resolve(String url) {
        String base = System.getProperty(PROPERTY);
        if (url == null || base == null || base.isEmpty()) {
            return url;
        }
        int scheme = url.indexOf("://");
        if (scheme < 0) {
            return url;
        }
        int path = url.indexOf('/', scheme + 3);
        String rest = path < 0 ? "" : url.substring(path + 1);
        return (base.endsWith("/") ? base : base + "/") + rest;
    }
}
