/*
 * Decides whether a photo or video interstitial is due after a save, using remote config and
 * counters kept in preferences. readConfig parses the interstitialControl object from the stored
 * extends JSON into a control of type 1 (video) or 2 (photo). Empty config, a missing object or a
 * parse error yields a disabled control. Each check compares the saves counted since the last
 * interstitial with the first interval until the first interstitial is marked finished, and with
 * the regular interval after that. checkPhotoAfterSave also starts a new cycle when the last
 * recorded photo save is not today, while isPhotoAdDue only reads.
 */
package com.jalralin.collagemaker.advertisement.interstitial;

import android.content.Context;
import android.text.TextUtils;

import com.jalralin.baseutils.log.DateUtils;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.cc.promote.config.ConfigStore;

import org.json.JSONObject;

public final class InterstitialControl {

    // FIELDS

    private int type = 0;
    private boolean enableVideo = true;
    private boolean enablePhoto = true;
    /**
     * Interval N makes every Nth save eligible. For example, with N = 3 the counts 0 and 1 fail
     * the count < N - 1 test, and the third save, with count 2, is due. N of 1 or less makes every
     * save due.
     */
    private int videoInterval = 1;
    private int photoInterval = 1;
    private int firstVideoInterval = 1;
    private int firstPhotoInterval = 1;

    // CONSTRUCTOR

    /* construct either a video control (type 1) or a photo control (type 2), depending on the value of type */
    private InterstitialControl(int type, boolean enable, int interval, int firstInterval) {
        this.type = type;
        if (this.type == 1) {
            enableVideo = enable;
            videoInterval = interval;
            firstVideoInterval = firstInterval;
        } else if (this.type == 2) {
            enablePhoto = enable;
            photoInterval = interval;
            firstPhotoInterval = firstInterval;
        }
    }

    // STATICS

    private static InterstitialControl readConfig(Context context, int type) {
        // Parsed again on every check, so a config change takes effect from the next save.
        String configString = ConfigStore.getExtendsData(context);
        JSONObject extendsObj;
        JSONObject interstitialControlObj;
        if (!TextUtils.isEmpty(configString)) {
            try {
                extendsObj = new JSONObject(configString);
                if (extendsObj.has("interstitialControl")) {
                    // If the value is not an object, optJSONObject returns null and the following
                    // call throws a NullPointerException, which the catch turns into a disabled
                    // control.
                    interstitialControlObj = extendsObj.optJSONObject("interstitialControl");
                    boolean enable;
                    int interval;
                    int firstInterval;
                    if (type == 1) {
                        // Within the object, missing keys mean disabled, with both intervals set
                        // to 2.
                        enable = interstitialControlObj.optBoolean("enableVideoInterstitial", false);
                        interval = interstitialControlObj.optInt("videoInterstitialInterval", 2);
                        firstInterval = interstitialControlObj.optInt("firstVideoInterstitialInterval", 2);
                    } else {
                        enable = interstitialControlObj.optBoolean("enablePhotoInterstitial", false);
                        interval = interstitialControlObj.optInt("photoInterstitialInterval", 2);
                        firstInterval = interstitialControlObj.optInt("firstPhotoInterstitialInterval", 2);
                    }

                    return new InterstitialControl(type, enable, interval, firstInterval);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Fallback for empty config, a missing interstitialControl object or a parse error: the
        // control is disabled and every check returns false.
        return new InterstitialControl(type, false, 1, 1);
    }

    public static boolean checkPhotoAfterSave(Context context) {
        InterstitialControl control = readConfig(context, 2);
        boolean performPhotoAdCheck = true;

        if (control.enablePhoto) {
            // -1 marks that no photo save has been recorded yet.
            long lastDate = AppPreferences.getPreferences(context).getLong("LastPhotoSavedDate", -1);

            // Starts a new cycle: the date is committed synchronously, the first-ad flag is
            // cleared and the counter zeroed, so the next ad uses firstPhotoInterval.
            if (lastDate == -1 || !DateUtils.isToday(lastDate)) {
                long currentTime = System.currentTimeMillis();
                AppPreferences.getPreferences(context).edit().putLong("LastPhotoSavedDate", currentTime).commit();
                AppPreferences.setFirstPhotoInterstitialFinished(context, false);
                AppPreferences.setPhotoSaveTimesSinceLastInterstitial(context, 0);    // reset
            }

            // For example, with firstPhotoInterval 2 and the flag cleared, count 0 is skipped and
            // count 1 is due.
            int photoCount = AppPreferences.getPhotoSaveTimesSinceLastInterstitial(context);
            if (AppPreferences.isFirstPhotoInterstitialFinished(context)) {
                if (photoCount < control.photoInterval - 1) {
                    performPhotoAdCheck = false;
                }
            } else {
                if (photoCount < control.firstPhotoInterval - 1) {
                    performPhotoAdCheck = false;
                }
            }
        } else {
            performPhotoAdCheck = false;
        }

        return performPhotoAdCheck;
    }

    /**
     * Same rule as the photo check, but with no daily reset here. With nothing stored, the count
     * is 0 and the first-interval branch applies.
     */
    public static boolean isVideoAdDue(Context context) {
        InterstitialControl control = readConfig(context, 1);
        boolean performVideoAdCheck = true;

        if (control.enableVideo) {
            int videoCount = AppPreferences.getPreferences(context).getInt(
                    "VideoSaveTimesSinceLastInterstitial", 0);
            // Defaults to false, so until the flag is written the first interval governs.
            if (AppPreferences.getPreferences(context).getBoolean("isFirstVideoInterstitialFinished", false)) {
                if (videoCount < control.videoInterval - 1) {
                    performVideoAdCheck = false;
                }
            } else {
                if (videoCount < control.firstVideoInterval - 1) {
                    performVideoAdCheck = false;
                }
            }
        } else {
            performVideoAdCheck = false;
        }
        return performVideoAdCheck;
    }

    /**
     * Read-only form of checkPhotoAfterSave's test, which preloadAd uses to skip loading a photo
     * ad that is not yet due.
     */
    public static boolean isPhotoAdDue(Context context) {
        InterstitialControl control = readConfig(context, 2);
        boolean performPhotoAdCheck = true;

        if (control.enablePhoto) {
            int photoCount = AppPreferences.getPhotoSaveTimesSinceLastInterstitial(context);
            if (AppPreferences.isFirstPhotoInterstitialFinished(context)) {
                if (photoCount < control.photoInterval - 1) {
                    performPhotoAdCheck = false;
                }
            } else {
                if (photoCount < control.firstPhotoInterval - 1) {
                    performPhotoAdCheck = false;
                }
            }
        } else {
            performPhotoAdCheck = false;
        }

        return performPhotoAdCheck;
    }
}
