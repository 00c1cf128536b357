// Stand-in for the myTarget SDK (an ad service, not rebuilt): every load is answered through the listener with no ad.
package com.my.target.nativeads.models;

public class ImageData {
    private final String url;

    public ImageData(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
