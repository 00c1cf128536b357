package com.cc.promote.model;

/**
 * One self-promotion entry from the "self_ads" configuration (JSON keys package, market_url,
 * app_name, app_des, app_icon, action, app_cover). iconUrl and coverUrl hold local file paths once
 * DownloadService has fetched the images.
 */
public class CardAd {
    public String packageName;
    public String marketUrl;
    public String appName;
    public String appDesc;
    public String iconUrl;
    public String action;
    public String coverUrl;
}
