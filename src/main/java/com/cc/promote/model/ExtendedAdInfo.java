package com.cc.promote.model;

/**
 * Adds a url field, which also starts as an empty string.
 */
public final class ExtendedAdInfo extends AdInfo {
    public String url = "";
}
