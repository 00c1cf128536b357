package com.jalralin.collagemaker.store.bean;

/** The remove-ads promotion of the catalogue (record type 0) and its banner. */
public class SalePromoItem {
    public int type;
    public int startVersion;
    public SalePage info;
}
