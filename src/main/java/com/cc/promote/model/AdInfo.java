package com.cc.promote.model;

/**
 * Title and description start as empty strings, not null.
 */
public class AdInfo {
    public String title = "";
    public String description = "";
}
