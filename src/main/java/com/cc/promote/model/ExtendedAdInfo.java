package com.cc.promote.model;

/**
 * Adds a url field, which also starts as an empty string, and the promoted app's package and
 * store address.
 */
public final class ExtendedAdInfo extends AdInfo {
    public String url = "";
    public String packageName = "";
    public String marketUrl = "";
}
