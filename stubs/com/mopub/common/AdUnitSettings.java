// Stand-in for the MoPub SDK (an ad service, not rebuilt): creates the project's custom events by class name from a local ad-unit setting.
package com.mopub.common;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The ad server's answer for an ad unit, read from a local file: the system property
 * {@value #PROPERTY} names a JSON file of the form
 * {"unit id": [{"class": "com.mopub.mobileads.RecommendNativeBanner", "data": {"key": "value"}}]}.
 * Each entry is one line item of the unit's waterfall: the custom event's class name and its
 * server extras. A unit the file does not name has no line items.
 */
public final class AdUnitSettings {
    public static final String PROPERTY = "mopub.adunits.file";

    public static final class LineItem {
        public final String className;
        public final Map<String, String> serverExtras;

        LineItem(String className, Map<String, String> serverExtras) {
            this.className = className;
            this.serverExtras = serverExtras;
        }
    }

    private AdUnitSettings() {
    }

    public static List<LineItem> getLineItems(String adUnitId) {
        List<LineItem> items = new ArrayList<>();
        String path = System.getProperty(PROPERTY);
        if (adUnitId == null || path == null || !new File(path).isFile()) {
            return items;
        }
        try (InputStream in = new FileInputStream(path)) {
            byte[] data = new byte[(int) new File(path).length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            JSONArray units = new JSONObject(new String(data, 0, read, "UTF-8")).optJSONArray(adUnitId);
            for (int i = 0; units != null && i < units.length(); i++) {
                JSONObject item = units.getJSONObject(i);
                Map<String, String> extras = new HashMap<>();
                JSONObject json = item.optJSONObject("data");
                if (json != null) {
                    for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        extras.put(key, json.getString(key));
                    }
                }
                items.add(new LineItem(item.getString("class"), extras));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return items;
    }
}
