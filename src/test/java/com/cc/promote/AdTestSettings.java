/*
 * Writes small JSON files into a TemporaryFolder and hands their absolute paths to the code under
 * test through system properties: the ad config, the ad units and a per-network inventory. Images
 * that the JSON refers to are real 8x8 PNG files in the same folder. The properties are
 * process-wide and outlive the folder, so clear must run in teardown.
 */
package com.cc.promote;

import android.graphics.Bitmap;

import com.cc.promote.config.ConfigStore;
import com.mopub.common.AdUnitSettings;

import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;

/** Test helper: writes the local ad configuration and MoPub ad-unit setting files and points the settings at them. */
public final class AdTestSettings {
    /**
     * writeConfig puts both into the self-promo entry, so tests can compare what is shown against
     * them.
     */
    public static final String PROMO_TITLE = "Promo App";
    public static final String PROMO_URL = "market://details?id=com.example.promo";

    private AdTestSettings() {
    }

    /** One self-promo app with local icon and cover files, plus the given extends_data. */
    public static void writeConfig(TemporaryFolder tmp, String extendsData) throws Exception {
        // Values are joined in without escaping, so extendsData must itself be valid JSON and the
        // joined strings must contain no double quotes.
        String json = "{\"extends_data\":" + extendsData + ","
                + "\"self_ads\":[{\"package\":\"com.example.promo\",\"market_url\":\"" + PROMO_URL + "\","
                + "\"app_name\":\"" + PROMO_TITLE + "\",\"app_des\":\"A promoted app\",\"action\":\"Get it\","
                + "\"app_icon\":\"" + image(tmp, "icon.png") + "\",\"app_cover\":\"" + image(tmp, "cover.png") + "\"}]}";
        // Set only after the JSON file and both images exist.
        System.setProperty(ConfigStore.CONFIG_FILE_PROPERTY, write(tmp, "ad_config.json", json));
    }

    /** The ad server's line items, e.g. {"unit": [{"class": "...", "data": {...}}]}. */
    public static void writeAdUnits(TemporaryFolder tmp, String json) throws Exception {
        // Each call replaces ad_units.json, so the last call's units are the only ones in force.
        System.setProperty(AdUnitSettings.PROPERTY, write(tmp, "ad_units.json", json));
    }

    /** One ad for the given network stand-in (altamob, mobvista, mytarget, facebook), with local images. */
    public static void writeInventory(TemporaryFolder tmp, String network, String title) throws Exception {
        // With network "altamob" and title "Ad", this gives
        // {"altamob":{"title":"Ad",...,"package":"com.example.altamob",...}}, with images
        // altamob_icon.png and altamob_cover.png.
        String json = "{\"" + network + "\":{\"title\":\"" + title + "\",\"body\":\"Body\",\"cta\":\"Install\","
                + "\"package\":\"com.example." + network + "\",\"icon\":\"" + image(tmp, network + "_icon.png")
                + "\",\"cover\":\"" + image(tmp, network + "_cover.png") + "\"}}";
        // Every network writes the same inventory.json, so only the network from the latest call
        // is available.
        System.setProperty("adnetworks.inventory.file", write(tmp, "inventory.json", json));
    }

    public static void clear() {
        System.clearProperty(ConfigStore.CONFIG_FILE_PROPERTY);
        System.clearProperty(AdUnitSettings.PROPERTY);
        System.clearProperty("adnetworks.inventory.file");
    }

    /**
     * Writes the text as UTF-8 and returns the absolute path that the properties and JSON fields
     * carry.
     */
    private static String write(TemporaryFolder tmp, String name, String text) throws Exception {
        File file = new File(tmp.getRoot(), name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(text.getBytes("UTF-8"));
        out.close();
        return file.getAbsolutePath();
    }

    /**
     * A solid-colour 8x8 ARGB bitmap saved as PNG, so image decoding has a real file to read. PNG
     * is lossless, so the quality of 100 has no effect.
     */
    private static String image(TemporaryFolder tmp, String name) throws Exception {
        File file = new File(tmp.getRoot(), name);
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF2E7D32);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file.getAbsolutePath();
    }
}
