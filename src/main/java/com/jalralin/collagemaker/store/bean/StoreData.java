package com.jalralin.collagemaker.store.bean;

import java.util.List;

/** One parsed catalogue: its version, the packs, the promotion and the store icon. */
public class StoreData {
    public int version;
    public List<StoreItem> items;
    public SalePromoItem salePromo;
    public StoreIconItem storeIcon;
}
