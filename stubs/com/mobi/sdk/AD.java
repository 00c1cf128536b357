// Stand-in for the Altamob SDK (an ad service, not rebuilt): every load is answered through the listener with no fill.
package com.mobi.sdk;

/** One Altamob ad. */
public class AD {
    private final String appInfoId;
    private final String title;
    private final String desc;
    private final String iconUrl;
    private final String coverUrl;
    private final String packageName;
    private final AdSource adSource;

    public AD(String appInfoId, String title, String desc, String iconUrl, String coverUrl,
              String packageName, AdSource adSource) {
        this.appInfoId = appInfoId;
        this.title = title;
        this.desc = desc;
        this.iconUrl = iconUrl;
        this.coverUrl = coverUrl;
        this.packageName = packageName;
        this.adSource = adSource;
    }

    public String getApp_info_id() {
        return appInfoId;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getIcon_url() {
        return iconUrl;
    }

    public String getCover_url() {
        return coverUrl;
    }

    public String getPackage_name() {
        return packageName;
    }

    public String getCategory() {
        return "";
    }

    public String getFavors() {
        return "";
    }

    public String getRating() {
        return "";
    }

    public AdSource getAdSource() {
        return adSource;
    }
}
