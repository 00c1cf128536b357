/*
 * Reads interstitial settings (type, a per-day show cap and a minimum gap in minutes) lazily from
 * a JSON string kept by ConfigStore, and tracks how many interstitials were shown today. The daily
 * tally sits in shared preferences under "interstitialad_show_count" as JSON holding a "time"
 * field, which is the yyyy-MM-dd string of today's local midnight, and a "count" field. recordShow
 * either raises the tally or restarts it for a new day. getShowCount treats a tally from any other
 * day as 0. InterstitialPolicy combines both sides.
 */
package com.cc.promote.interstitial;

import android.content.Context;

import com.cc.promote.config.ConfigStore;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public final class InterstitialConfig {
    private static InterstitialConfig instance;
    /**
     * In each of these three fields, -1 means the config has not been read yet, and loadConfig
     * replaces it.
     */
    private int type = -1;
    private int count = -1; // 个数
    private int updateInterval = -1; // 更新间隔

    public static synchronized InterstitialConfig getInstance() {
        if (instance == null) {
            instance = new InterstitialConfig();
        }
        return instance;
    }

    public final int getCount(Context context) {
        // A reload happens only while the value is still -1. If parsing failed, the value stays -1
        // and is returned, and the next call tries again.
        if (count == -1) {
            loadConfig(context);
        }
        return count;
    }

    public final int getUpdateInterval(Context context) {
        if (updateInterval == -1) {
            loadConfig(context);
        }
        return updateInterval;
    }

    private void loadConfig(Context context) {
        String promote_interstitialad_json = ConfigStore
                .getInterstitialAdJson(context);
        // With no stored config there are no limits: the count is unlimited, the interval is zero
        // minutes and the type is 0.
        if (promote_interstitialad_json == null
                || promote_interstitialad_json.equals("")) {
            type = 0;
            count = Integer.MAX_VALUE;
            updateInterval = 0;
            return;
        }
        try {
            JSONObject object = new JSONObject(promote_interstitialad_json);
            // Keys missing from the JSON fall back to the same defaults used when no config is
            // stored.
            type = object.optInt("interstitialad_type", 0);
            count = object.optInt("interstitialad_count", Integer.MAX_VALUE);
            updateInterval = object
                    .optInt("interstitialad_update_interval", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * If the stored day matches today, the count is raised by one. With no record or an older day,
     * the count starts again at 1. For example, a stored count of 2 with today's date becomes 3,
     * and with yesterday's date it becomes 1.
     */
    public static void recordShow(Context context) {
        JSONObject object = new JSONObject();
        String json = ConfigStore.getPrefs(context).getString(
                "interstitialad_show_count", "");
        try {
            if (json.equals("")) {
                object.put("time", formatDate(getDayStartMillis()));
                object.put("count", 1);
            } else {
                JSONObject jsonObject = new JSONObject(json);
                String showCountDay = jsonObject.getString("time");
                boolean theSameDay = showCountDay
                        .equals(formatDate(getDayStartMillis()));
                if (theSameDay) {
                    object.put("time", jsonObject.getString("time"));
                    object.put("count", jsonObject.getInt("count") + 1);
                } else {
                    object.put("time", formatDate(getDayStartMillis()));
                    object.put("count", 1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ConfigStore.getPrefs(context).edit()
                .putString("interstitialad_show_count", object.toString())
                .apply();
    }

    /**
     * Returns today's count, or 0 when there is no record, the record belongs to another day, or
     * it cannot be parsed.
     */
    public static int getShowCount(Context context) {
        String showCount = ConfigStore.getPrefs(context).getString(
                "interstitialad_show_count", "");
        if (!showCount.equals("")) {
            try {
                JSONObject jsonObject = new JSONObject(showCount);
                String showCountDay = jsonObject.getString("time");
                boolean theSameDay = showCountDay
                        .equals(formatDate(getDayStartMillis()));
                int count = 0;
                if (theSameDay) {
                    count = jsonObject.getInt("count");
                } else {
                    count = 0;
                }
                return count;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * Gives today's local midnight in epoch millis by setting the hour of day, minute, second and
     * millisecond to zero in the default time zone.
     */
    private static long getDayStartMillis() {
        Calendar today = Calendar.getInstance();//获取当前时间
        today.setTimeInMillis(System.currentTimeMillis());
        int year = today.get(Calendar.YEAR);
        int month = today.get(Calendar.MONTH);
        int day = today.get(Calendar.DATE);
        today.set(year, month, day, 0, 0, 0);
        today.set(Calendar.MILLISECOND, 0);
        return today.getTimeInMillis();
    }

    /**
     * Only the date part is kept, so any moment in the same local day yields the same string. The
     * English locale keeps digits the same whatever the device language.
     */
    private static String formatDate(long currTimeMillis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd",
                Locale.ENGLISH);
        Date date = new Date();
        date.setTime(currTimeMillis);
        return format.format(date);
    }
}
