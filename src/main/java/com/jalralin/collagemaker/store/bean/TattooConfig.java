/*
 * Builds a panel configuration from a JSON object and falls back to defaults for any absent key:
 * disabled, three columns and an empty item list.
 */
package com.jalralin.collagemaker.store.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A body-sticker panel's settings, from {"enabled": bool, "columnCount": n, "items": [uri, ..]}.
 */
public class TattooConfig {
    public boolean enabled;
    public int columnCount = 3;
    public List<String> items = new ArrayList<>();

    public static TattooConfig parse(JSONObject json) {
        TattooConfig config = new TattooConfig();
        config.enabled = json.optBoolean("enabled");
        // The fallback of 3 matches the field's initial value, so a missing key gives the same
        // result as the default.
        config.columnCount = json.optInt("columnCount", 3);
        JSONArray items = json.optJSONArray("items");
        if (items != null) {
            for (int i = 0; i < items.length(); i++) {
                config.items.add(items.optString(i));
            }
        }
        return config;
    }
}
