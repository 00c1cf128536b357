package com.jalralin.collagemaker.store.bean;

/**
 * A pack's texts in one language: its title and its price label (the billing product's key for paid packs).
 */
public class StoreItemText {
    public String title;
    public String price;
}
