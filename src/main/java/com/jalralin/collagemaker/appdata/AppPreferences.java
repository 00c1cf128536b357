/*
 * Reads and writes the app's stored settings and counters, each through typed getters and setters
 * with a fixed default. Most values go to one private file named "collage_maker". getPrefs,
 * getInstance and getDefaultPreferences all return that same file, so a value written through any
 * of them is read by all. Store version numbers and unlock times live in a separate
 * "collage_store" file. The per-screen savers that take only a key prefix write through app(),
 * which needs the application context to be set. Several methods are aliases that read or write
 * the same key as another method.
 */
package com.jalralin.collagemaker.appdata;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.jalralin.baseutils.log.ListSerializer;
import com.jalralin.collagemaker.activity.collageMakerApplication;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's stored settings and counters, in the app's own preferences file (also its default
 * preferences, where MainActivity listens); the store's lists in the store's file.
 */
public final class AppPreferences {
    public static final String KEY_REMOVE_ADS = "photocollage.photoeditor.collagemaker.removeads";
    private static final String PREFS = "collage_maker";
    private static final String STORE_PREFS = "collage_store";

    private AppPreferences() {
    }

    // ---- files ----

    public static SharedPreferences getPreferences(Context context) {
        // Each call opens the same named file, so the returned objects share their contents and
        // their change listeners.
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static SharedPreferences getPrefs(Context context) {
        return getPreferences(context);
    }

    public static SharedPreferences getInstance(Context context) {
        return getPreferences(context);
    }

    public static SharedPreferences getDefaultPreferences(Context context) {
        return getPreferences(context);
    }

    public static SharedPreferences getStorePreferences(Context context) {
        return context.getSharedPreferences(STORE_PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Used by the savers that take no Context; it depends on collageMakerApplication.getContext()
     * returning a live context.
     */
    private static SharedPreferences app() {
        return getPreferences(collageMakerApplication.getContext());
    }

    // ---- ads ----

    public static boolean isAdsRemoved(Context context) {
        // The default is false, so ads are shown until a purchase stores true under this key.
        return getDefaultPreferences(context).getBoolean(KEY_REMOVE_ADS, false);
    }

    public static boolean isRemoveAd(Context context) {
        return isAdsRemoved(context);
    }

    public static boolean isRemoveAdsPurchased(Context context) {
        return isAdsRemoved(context);
    }

    public static void setAdsRemoved(Context context, boolean removed) {
        // apply() writes to disk in the background, but later reads in this process see the new
        // value at once.
        getDefaultPreferences(context).edit().putBoolean(KEY_REMOVE_ADS, removed).apply();
    }

    public static long getAppWallClickedTime(Context context) {
        // Returns 0 when the app wall has never been clicked.
        return getPreferences(context).getLong("AppWallClickedTime", 0L);
    }

    public static int getPhotoSaveTimesSinceLastInterstitial(Context context) {
        // The counter starts at 0; only the setter below changes it, and this class never resets
        // it on its own.
        return getPreferences(context).getInt("PhotoSaveTimesSinceLastInterstitial", 0);
    }

    public static void setPhotoSaveTimesSinceLastInterstitial(Context context, int times) {
        getPreferences(context).edit().putInt("PhotoSaveTimesSinceLastInterstitial", times).apply();
    }

    public static boolean isFirstPhotoInterstitialFinished(Context context) {
        return getPreferences(context).getBoolean("isFirstPhotoInterstitialFinished", false);
    }

    public static void setFirstPhotoInterstitialFinished(Context context, boolean finished) {
        getPreferences(context).edit().putBoolean("isFirstPhotoInterstitialFinished", finished).apply();
    }

    // ---- device, storage ----

    /** The GPU model found by the first-run probe; "" until it has run. */
    public static String getGpuModel(Context context) {
        // Returns an empty string until the probe has stored a model.
        return getPreferences(context).getString("gpuModel", "");
    }

    /** The folder results are saved in: the one chosen in settings, else Pictures/PhotoCollage. */
    public static String getStorageDir(Context context) {
        // A missing value and a stored empty string both fall back to the default folder; that
        // folder is only named here, not created.
        String dir = getPreferences(context).getString("savePath", null);
        if (TextUtils.isEmpty(dir)) {
            File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            dir = new File(pictures, "PhotoCollage").getAbsolutePath();
        }
        return dir;
    }

    public static void setStorageDir(Context context, String dir) {
        getPreferences(context).edit().putString("savePath", dir).apply();
    }

    /**
     * True once a storage request was denied: from then on the explanation screen comes before
     * the system's request.
     */
    public static boolean shouldShowStorageAccess(Context context) {
        // All the storage-access setters below write true to this one key, and nothing in this
        // class writes false, so once set the flag stays set.
        return getPreferences(context).getBoolean("storageDenied", false);
    }

    public static void markStorageAccessAsked(Context context) {
        getPreferences(context).edit().putBoolean("storageDenied", true).apply();
    }

    public static boolean isStoragePermissionDenied(Context context) {
        return shouldShowStorageAccess(context);
    }

    public static void setStoragePermissionDenied(Context context) {
        markStorageAccessAsked(context);
    }

    public static void markStorageAccessDenied(Context context) {
        markStorageAccessAsked(context);
    }

    public static boolean isDebugMode(Context context) {
        return getPreferences(context).getBoolean("debugMode", false);
    }

    // ---- store ----

    /**
     * True while the pack is still locked (every pack starts locked; an unlock stores false). The
     * flag is kept under the pack's key in the app's preferences, where the store pages and the
     * sticker panel listen for it.
     */
    public static boolean isStickerLocked(Context context, String key) {
        // Pack keys are stored as plain keys in the main file, next to keys such as "SaveCount",
        // so a pack key must not reuse one of those names.
        return getPreferences(context).getBoolean(key, true);
    }

    public static boolean isStickerUnlocked(Context context, String key) {
        return isStickerLocked(context, key);
    }

    public static boolean isStoreItemUnlocked(Context context, String key) {
        return isStickerLocked(context, key);
    }

    public static void setStickerUnlocked(Context context, String key, boolean locked) {
        // Stores the given flag exactly as passed, and isStickerLocked reads that same value back.
        getPreferences(context).edit().putBoolean(key, locked).apply();
    }

    public static void setStickerUnlockTime(Context context, String key, long time) {
        // The time is kept in the store file under the pack key with a prefix, for example key
        // "neon" becomes "unlockTime_neon".
        getStorePreferences(context).edit().putLong("unlockTime_" + key, time).apply();
    }

    public static int getLocalVersion(Context context) {
        // Both the local and the remote version default to 0, so a fresh install starts with the
        // two versions equal.
        return getStorePreferences(context).getInt("localVersion", 0);
    }

    public static void setLocalVersion(Context context, int version) {
        getStorePreferences(context).edit().putInt("localVersion", version).apply();
    }

    public static int getRemoteVersion(Context context) {
        return getStorePreferences(context).getInt("remoteVersion", 0);
    }

    public static void setRemoteVersion(Context context, int version) {
        getStorePreferences(context).edit().putInt("remoteVersion", version).apply();
    }

    /** Recently used sticker uris, as StickerFragment stores them (a JSON list under "RecentSticker"). */
    public static List<Uri> getRecentUris(Context context) {
        List<Uri> uris = new ArrayList<>();
        try {
            // Only the deserializer can throw here; when the stored JSON is bad, the loop never
            // runs and an empty list is returned.
            for (String s : ListSerializer.deserialize(getPreferences(context).getString("RecentSticker", null))) {
                uris.add(Uri.parse(s));
            }
        } catch (IOException e) {
            Log.w("AppPreferences", "bad recent sticker list", e);
        }
        return uris;
    }

    // ---- editors ----

    public static int getGlScaleProgress(Context context) {
        // Returns 100 until a progress value has been saved.
        return getPreferences(context).getInt("GlScaleProgress", 100);
    }

    public static void setImageUri(Context context, Uri uri) {
        // A null uri stores null, which SharedPreferences treats as removing the key.
        getPreferences(context).edit().putString("ImageUri", uri == null ? null : uri.toString()).apply();
    }

    public static int getSpaceProgress(Context context) {
        return getPreferences(context).getInt("SpaceProgress", 0);
    }

    public static int getTemplateId(Context context, int photoCount) {
        // The key carries the photo count, so each count keeps its own layout; for example, 3
        // photos use "TemplateId3", which defaults to 0.
        return getPreferences(context).getInt("TemplateId" + photoCount, 0);
    }

    public static void setTemplateId(Context context, int photoCount, int templateId) {
        getPreferences(context).edit().putInt("TemplateId" + photoCount, templateId).apply();
    }

    public static boolean isShowLayoutHint(Context context) {
        // Returns true until the hint is turned off with setShowLayoutHint(false).
        return getPreferences(context).getBoolean("ShowLayoutHint", true);
    }

    public static void setShowLayoutHint(Context context, boolean show) {
        getPreferences(context).edit().putBoolean("ShowLayoutHint", show).apply();
    }

    public static void setLayoutHintVersion(Context context, int version) {
        getPreferences(context).edit().putInt("LayoutHintVersion", version).apply();
    }

    public static void setSnapMode(Context context, int mode) {
        getPreferences(context).edit().putInt("SnapMode", mode).apply();
    }

    public static void setTattooScale(Context context, float scale) {
        getPreferences(context).edit().putFloat("TattooScale", scale).apply();
    }

    public static void setBlurLevel(Context context, int level) {
        getPreferences(context).edit().putInt("BlurLevel", level).apply();
    }

    public static void saveBlurLevel(Context context, int level) {
        setBlurLevel(context, level);
    }

    public static void saveBlurLevel(String prefKey, int level, boolean template) {
        // Writes two keys built from the prefix, for example prefix "Free" gives "FreeBlurLevel"
        // and "FreeBlurTemplate"; these are separate from the plain "BlurLevel" key used by the
        // Context overload.
        app().edit().putInt(prefKey + "BlurLevel", level).putBoolean(prefKey + "BlurTemplate", template).apply();
    }

    public static void saveBackgroundColor(String prefKey, int color) {
        // Uses the same prefix scheme, so each prefix keeps its own background colour.
        app().edit().putInt(prefKey + "BackgroundColor", color).apply();
    }

    public static void saveBackgroundType(String prefKey, int type) {
        app().edit().putInt(prefKey + "BackgroundType", type).apply();
    }

    public static void saveEditMode(String prefKey, int mode) {
        app().edit().putInt(prefKey + "EditMode", mode).apply();
    }

    public static void setGestureHintShown(Context context) {
        getPreferences(context).edit().putBoolean("GestureHintShown", true).apply();
    }

    public static void setRecentFolder(Context context, String folder) {
        getPreferences(context).edit().putString("RecentFolder", folder).apply();
    }

    // ---- "new" marks ----

    public static boolean shouldShowNewIcon(Context context) {
        // The mark starts as true, and markNewIconShown turns it off for good.
        return getPreferences(context).getBoolean("NewIcon", true);
    }

    public static void markNewIconShown(Context context) {
        getPreferences(context).edit().putBoolean("NewIcon", false).apply();
    }

    public static boolean shouldShowBgNewIcon(Context context) {
        // The background mark works the same way under its own key; the two alias methods below
        // read and write this key.
        return getPreferences(context).getBoolean("BgNewIcon", true);
    }

    public static void markBgNewIconSeen(Context context) {
        getPreferences(context).edit().putBoolean("BgNewIcon", false).apply();
    }

    public static boolean shouldShowBackgroundNewMark(Context context) {
        return shouldShowBgNewIcon(context);
    }

    public static void setBackgroundNewMarkShown(Context context) {
        markBgNewIconSeen(context);
    }

    // ---- save counter for the rate prompt ----

    public static boolean isRateShown(Context context) {
        // The default is false; no method in this class sets it, and both of the save-count lock
        // checks below return this value.
        return getPreferences(context).getBoolean("RateShown", false);
    }

    public static boolean isSaveCountDisabled(Context context) {
        return isRateShown(context);
    }

    public static boolean isSaveCountLocked(Context context) {
        return isRateShown(context);
    }

    public static int getSaveCount(Context context) {
        // SaveCount starts at 0; getResultCount and setResultCount read and write this same key.
        return getPreferences(context).getInt("SaveCount", 0);
    }

    public static void setSaveCount(Context context, int count) {
        getPreferences(context).edit().putInt("SaveCount", count).apply();
    }

    public static int getResultCount(Context context) {
        return getSaveCount(context);
    }

    public static void setResultCount(Context context, int count) {
        setSaveCount(context, count);
    }
}
