package com.jalralin.collagemaker.store.bean;

/** The store icon of the home screen (catalogue record type 2). */
public class StoreIconItem {
    public int type;
    public int startVersion;
    public String iconUrl;
    public int iconWidth;
    public int iconHeight;
}
