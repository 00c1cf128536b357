/*
 * Keeps the chosen app language as an index into two parallel tables, display names and locale
 * codes, stored in the app preferences. setLanguage stores the index and pushes its locale into
 * the given context's resources; wrapContext builds a context carrying that locale for a new
 * screen. Every read goes through getSelectedIndex, so a stored value out of range falls back to
 * index 0, the system language.
 */
package com.jalralin.collagemaker.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.jalralin.collagemaker.appdata.AppPreferences;

import java.util.Locale;

/**
 * The app language chosen in settings: its names, the stored choice, and applying it to a context.
 */
public final class LanguageUtils {
    /** Index 0 follows the system. */
    private static final String[] NAMES = {"Default", "English", "Dansk", "Deutsch", "Español", "Français",
            "Italiano", "Nederlands", "Português", "Русский", "Türkçe", "日本語", "한국어", "简体中文", "繁體中文"};
    /**
     * Must stay in step with NAMES, entry for entry, because getSelectedIndex checks bounds
     * against NAMES and the index then reads CODES.
     */
    private static final String[] CODES = {"", "en", "da", "de", "es", "fr", "it", "nl", "pt", "ru", "tr", "ja", "ko",
            "zh-CN", "zh-TW"};
    private static final String KEY = "language";

    private LanguageUtils() {
    }

    public static String[] getLanguageNames() {
        // Returns a copy so callers can't change the table.
        return NAMES.clone();
    }

    public static int getSelectedIndex(Context context) {
        int index = AppPreferences.getPreferences(context).getInt(KEY, 0);
        // A stored 15 or -1 reads back as 0.
        return index >= 0 && index < NAMES.length ? index : 0;
    }

    public static void setLanguage(Context context, int index) {
        // The index is stored unchecked; a bad one is clamped only when it is read back.
        AppPreferences.getPreferences(context).edit().putInt(KEY, index).apply();
        updateLanguage(context);
    }

    /** The name of the chosen language. */
    public static String getLanguage(Context context) {
        return NAMES[getSelectedIndex(context)];
    }

    private static Locale getLocale(Context context) {
        String code = CODES[getSelectedIndex(context)];
        if (code.isEmpty()) {
            return Locale.getDefault();
        }
        String[] parts = code.split("-");
        // A code with a region, such as zh-TW, becomes language zh and country TW; the others
        // carry no country.
        return parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
    }

    /** Applies the chosen language to the context's resources. */
    public static void updateLanguage(Context context) {
        Resources res = context.getResources();
        Configuration config = new Configuration(res.getConfiguration());
        config.setLocale(getLocale(context));
        res.updateConfiguration(config, res.getDisplayMetrics());
    }

    /** A context that shows the chosen language, for attachBaseContext. */
    public static Context wrapContext(Context base) {
        // Index 0 returns the base untouched, so the system locale applies.
        if (getSelectedIndex(base) == 0) {
            return base;
        }
        Configuration config = new Configuration(base.getResources().getConfiguration());
        config.setLocale(getLocale(base));
        return base.createConfigurationContext(config);
    }
}
