package com.jalralin.collagemaker.store.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One sticker pack of the store catalogue, read from its entry:
 * {"name", "category", "unlockType", "productId", "legacy", "enabled", "sortOrder", "columnCount",
 * "scale", "previewUrl", "zipUrl", "startVersion", "info": {banner}, "preview": {"images": [..]},
 * "detail": {detail page}}.
 */
public class StoreItem {
    /** The pack's id: its folder, preference and download key. */
    public String name;
    /** 1 stickers, 2 body stickers (tattoos); 0 marks the home screen's placeholder row. */
    public int category;
    /** 0 free, 1 unlocked by a video ad, 2 bought (productId), -1 built in. */
    public int unlockType;
    public String productId;
    public int startVersion;
    public boolean isLegacy;
    public boolean enabled;
    public int sortOrder;
    public int columnCount;
    public float scale;
    public String previewUrl;
    public String zipUrl;
    /** The banner: image, title colour and texts by language. */
    public SalePage info;
    /** The preview images of the sticker panel. */
    public PromoParser preview;
    /** The detail page. */
    public PromoParser storeData;
    /** The entry's own JSON text, so the item can be saved and parsed again. */
    public String json;
    /** The pack's position in its panel; -1 until placed. */
    public int index = -1;
    public long downloadTime;

    public static StoreItem parse(JSONObject json) {
        StoreItem item = new StoreItem();
        item.json = json.toString();
        item.name = json.optString("name", null);
        item.category = json.optInt("category", 1);
        item.unlockType = json.optInt("unlockType", 0);
        item.productId = json.optString("productId", null);
        item.startVersion = json.optInt("startVersion", 0);
        item.isLegacy = json.optBoolean("legacy", false);
        item.enabled = json.optBoolean("enabled", true);
        item.sortOrder = json.optInt("sortOrder", 0);
        item.columnCount = json.optInt("columnCount", 4);
        item.scale = (float) json.optDouble("scale", 1.0);
        item.previewUrl = json.isNull("previewUrl") ? null : json.optString("previewUrl", null);
        item.zipUrl = json.isNull("zipUrl") ? null : json.optString("zipUrl", null);
        item.info = SalePage.parse(json.optJSONObject("info"));
        item.preview = PromoParser.parse(json.optJSONObject("preview"));
        item.storeData = PromoParser.parse(json.optJSONObject("detail"));
        return item;
    }

    /** Parses the JSON text that {@link #json} holds. */
    public static StoreItem parse(String json) throws JSONException {
        return parse(new JSONObject(json));
    }
}
