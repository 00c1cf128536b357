package com.jalralin.collagemaker.udpate;

import android.content.Context;

import java.io.File;

/**
 * Folders of the sticker store on this device: the store folder holds the catalogue cache and one
 * folder per pack (named by the pack's key); the seasonal ("Hot") stickers sit in the folder of
 * the country they were fetched for.
 */
public final class SeasonalDirUtils {
    private static final String KEY_COUNTRY = "seasonalCountry";

    private SeasonalDirUtils() {
    }

    public static String getStoreDir(Context context) {
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        File dir = new File(base, "store");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /** A pack's folder; the same folder whichever of the two names is called. */
    public static String getStickerDir(Context context, String key) {
        return getStoreDir(context) + "/" + key;
    }

    public static String getDirPath(Context context, String key) {
        return getStickerDir(context, key);
    }

    /** The seasonal folder of the country last set by updateSeasonalDir. */
    public static String getSeasonalDir(Context context, String type) {
        String country = getCountry(context);
        String dir = getDirPath(context, type);
        return country.isEmpty() ? dir : dir + "/" + country;
    }

    static String getCountry(Context context) {
        return context.getSharedPreferences("seasonal", Context.MODE_PRIVATE).getString(KEY_COUNTRY, "");
    }

    public static void updateSeasonalDir(Context context, String countryCode) {
        String country = countryCode == null ? "" : countryCode.toUpperCase(java.util.Locale.ENGLISH);
        context.getSharedPreferences("seasonal", Context.MODE_PRIVATE).edit()
                .putString(KEY_COUNTRY, country).apply();
        new File(getSeasonalDir(context, "seasonal")).mkdirs();
    }
}
