package com.jalralin.collagemaker.activity.widget;

/**
 * What a tab strip needs to know about each page: an icon resource (0 when none), a key (an icon
 * path or address for pages without a resource) and whether the page is enabled.
 */
public interface StickerPageSource {
    int getPageType(int position);

    String getPageKey(int position);

    boolean isPageEnabled(int position);
}
