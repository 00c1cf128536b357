/*
 * Fills a detail record from a JSON object. The text map is built by SalePage's shared text
 * parser, and the images are built by parseImages. Unlike SalePage, a null object gives an empty
 * record rather than null.
 */
package com.jalralin.collagemaker.store.bean;

import android.support.v4.util.Pair;

import com.jalralin.baseutils.image.ImageSize;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A pack's detail page: header image, texts by language, description, size and the list of
 * preview images, read from {"url", "width", "height", "size", "desc", "texts": {..},
 * "images": [{"url", "width", "height"}]}.
 */
public class PromoParser {
    public String imagePath;
    public ImageSize imageSize;
    public String sizeText;
    public String descText;
    public Map<String, StoreItemText> localeTexts = new HashMap<>();
    public List<Pair<String, ImageSize>> imageList = new ArrayList<>();

    public static PromoParser parse(JSONObject json) {
        PromoParser parser = new PromoParser();
        // Null input returns fields left null with empty collections, so callers need no null
        // check on the record.
        if (json == null) {
            return parser;
        }
        parser.imagePath = json.optString("url", null);
        // A missing width or height defaults to 1, so the size is never zero. For example,
        // {"width":300} gives 300 x 1.
        parser.imageSize = new ImageSize(json.optInt("width", 1), json.optInt("height", 1));
        parser.sizeText = json.optString("size", null);
        parser.descText = json.optString("desc", null);
        // Languages whose value is not an object are left out of the map.
        parser.localeTexts = SalePage.parseTexts(json.optJSONObject("texts"));
        parser.imageList = parseImages(json.optJSONArray("images"));
        return parser;
    }

    public static List<Pair<String, ImageSize>> parseImages(JSONArray images) {
        List<Pair<String, ImageSize>> list = new ArrayList<>();
        if (images != null) {
            for (int i = 0; i < images.length(); i++) {
                // Entries that are not objects are skipped, and the rest keep their array order.
                // The url may be null.
                JSONObject image = images.optJSONObject(i);
                if (image != null) {
                    list.add(new Pair<>(image.optString("url", null),
                            new ImageSize(image.optInt("width", 1), image.optInt("height", 1))));
                }
            }
        }
        return list;
    }
}
