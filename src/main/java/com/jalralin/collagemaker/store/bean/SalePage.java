/*
 * Reads a banner from a JSON object. The image size is kept only when both sides are positive.
 * parseTexts builds a map from language code to title and price, and PromoParser uses it too.
 */
package com.jalralin.collagemaker.store.bean;

import com.jalralin.baseutils.image.ImageSize;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * A banner of the store: its image (url and size), title colour and texts by language, read from
 * {"url", "width", "height", "textColor", "texts": {"en": {"title", "price"}}}.
 */
public class SalePage {
    public String url;
    public ImageSize imageSize;
    public String color;
    public Map<String, StoreItemText> texts = new HashMap<>();

    public static SalePage parse(JSONObject json) {
        // Null input gives null, so callers must check for it.
        if (json == null) {
            return null;
        }
        SalePage page = new SalePage();
        page.url = json.optString("url", null);
        // A missing dimension reads as 0.
        int width = json.optInt("width");
        int height = json.optInt("height");
        // A banner whose width is 640 and height is missing gets a null size, not 640 x 0.
        page.imageSize = width > 0 && height > 0 ? new ImageSize(width, height) : null;
        page.color = json.optString("textColor", null);
        page.texts = parseTexts(json.optJSONObject("texts"));
        return page;
    }

    static Map<String, StoreItemText> parseTexts(JSONObject json) {
        Map<String, StoreItemText> texts = new HashMap<>();
        if (json != null) {
            // Each key of the texts object is taken as a language code.
            Iterator<String> languages = json.keys();
            while (languages.hasNext()) {
                String language = languages.next();
                JSONObject text = json.optJSONObject(language);
                // A language whose value is not an object is skipped, and a missing title or price
                // stays null.
                if (text != null) {
                    StoreItemText itemText = new StoreItemText();
                    itemText.title = text.optString("title", null);
                    itemText.price = text.optString("price", null);
                    texts.put(language, itemText);
                }
            }
        }
        return texts;
    }
}
