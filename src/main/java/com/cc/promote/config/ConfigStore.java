/*
 * Reads and writes the "ServerConfig" SharedPreferences: ad codes, a self-ads JSON string, an
 * image save path, a click history, and the extends_data JSON string. Most getters parse
 * extends_data afresh on each call and fall back to a fixed default when it is empty, malformed or
 * lacks the key. prepare fills these preferences from a local JSON file named by a system
 * property, so getters see server values only after it has run. isAltamobEnabled also saves a
 * random draw, so its answer stays the same until the configured percentage changes.
 */
package com.cc.promote.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.cc.promote.effects.RandomUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ConfigStore {

	/**
	 * Mode 0 is MODE_PRIVATE; if the retry also throws NullPointerException, the exception is not
	 * caught and reaches the caller.
	 */
	public static SharedPreferences getPrefs(Context context) {
		SharedPreferences prefs;
		try {
			prefs = context.getSharedPreferences("ServerConfig", 0);
		} catch (NullPointerException e) {
			e.printStackTrace();
			//获取失败时再试一次
			prefs = context.getSharedPreferences("ServerConfig", 0);
		}
		return prefs;
	}

	public static String getImageSavePath(Context context) {
		return getPrefs(context).getString("image_save_path", "");
	}

	/**
	 * An empty code is ignored and any stored value is kept; a null adCode throws
	 * NullPointerException.
	 */
	public static void setImgAdCode(Context context, String adCode) {
		if (!adCode.equals("")) getPrefs(context).edit().putString("imgadCode", adCode).apply();
	}

	public static void setExitAdCode(Context context, String adCode) {
		if (!adCode.equals("")) getPrefs(context).edit().putString("exitadCode", adCode).apply();
	}

	/**
	 * Unlike the ad-code setters, an empty string is stored too, which clears earlier self ads.
	 */
	public static void setSelfAds(Context context, String adCode) {
		getPrefs(context).edit().putString("self_ads", adCode).apply();
	}

	public static String getSelfAds(Context context) {
		return getPrefs(context).getString("self_ads", "");
	}

	/**
	 * 返回服务器下发的extends_data参数值
	 */
	public static String getExtendsData(Context context) {
		return getPrefs(context).getString("extends_data", "");
	}

	/**
	 * 获取全屏广告Json内容，可能是空值
	 */
	public static String getInterstitialAdJson(Context context) {
		// Returns "" when extends_data is empty, is not valid JSON, or has no "interstitialad"
		// object; getJSONObject throws in the last two cases and the catch swallows the exception.
		String js = getExtendsData(context);
		if (!js.equals("")) {
			try {
				JSONObject extends_data = new JSONObject(js);
				return extends_data.getJSONObject("interstitialad").toString();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return "";
	}

	/**
	 * 获取广告平台比重，如果服务器没有下发对应参数，就使用默认的
	 */
	public static String getAdTypeOrder(Context context, String key) {
		String js = getExtendsData(context);
		if (!js.equals("")) {
			try {
				JSONObject extends_data = new JSONObject(js);
				// An empty key falls back to "AD_R_N". The value must parse as a JSON array: a
				// stored value of "m" fails to parse and the default order below is returned.
				String _key = key.equals("") ? "AD_R_N" : key;
				js = extends_data.getString(_key);
				//检查配置文件格式
				JSONArray order = new JSONArray(js);
				return order.toString();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		//默认的广告平台比重数组
		return "[\"a-a-h\",\"a-h\",\"m\",\"f-h\",\"a-a-l\",\"a-r\",\"s\"]";
	}

	/**
	 * 返回Mopub关闭按钮出现的延迟时间
	 */
	public static int getMopubCloseDelay(Context context) {
		String js = getExtendsData(context);
		if (!js.equals("")) {
			try {
				JSONObject extends_data = new JSONObject(js);
				// optInt gives 0 when the key is absent or not numeric, and converts a numeric
				// string such as "3" to 3.
				return extends_data.optInt("mopubCloseDelay", 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return 0;
	}

	/**
	 * 是否预加载Mobvista广告
	 */
	public static boolean isPreloadMobvista(Context context) {
		String js = getExtendsData(context);
		if (!js.equals("")) {
			try {
				JSONObject extends_data = new JSONObject(js);
				if (extends_data.has("preload_mobvista")) {
					// Only the number 1 turns preloading on; a non-numeric value makes getInt
					// throw, which also ends in false.
					return extends_data.getInt("preload_mobvista") == 1;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * 记录广告点击
	 * @param id 广告唯一的Id
	 */
	public static void recordAdClick(Context context, String id) {
		// Clicks are always stored under key "1", newest first, with at most 10 ids. For example,
		// with 10 stored ids a..j and new id k, the result is k,a..i and j is dropped. Ids are not
		// de-duplicated.
		String json = getPrefs(context).getString("ad_click_cache", "");
		try {
			if (!json.equals("")) {
				JSONObject clicked = new JSONObject(json);
				JSONArray old = clicked.optJSONArray("1");
				JSONArray click = new JSONArray();
				if (old != null) {
					click.put(id);
					for (int i = 0; i < old.length() && i < 9; i++) {
						// Index i+1 always equals the array's current length, so this put appends
						// after the new id.
						click.put(i + 1, old.get(i)); //最多记录最近的10个点击
					}
				} else {
					click.put(id);
				}
				clicked.put("1", click);
				getPrefs(context).edit().putString("ad_click_cache", clicked.toString()).apply();
			} else {
				JSONObject clicked = new JSONObject();
				JSONArray click = new JSONArray();
				click.put(id);
				clicked.put("1", click);
				getPrefs(context).edit().putString("ad_click_cache", clicked.toString()).apply();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 检查广告是否点击过
	 * @param id 广告唯一的Id
	 * @param type 广告平台
	 */
	public static boolean wasAdClicked(Context context, String id, int type) {
		String json = getPrefs(context).getString("ad_click_cache", "");
		if (!json.equals("")) {
			try {
				JSONObject clicked = new JSONObject(json);
				// type is used as the key, and recordAdClick writes only under "1", so only type 1
				// can match the ids it recorded.
				JSONArray click = clicked.optJSONArray(String.valueOf(type));
				if (click != null) {
					for (int i = 0; i < click.length(); i++) {
						if (click.get(i).equals(id)) return true;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * 点击广告之外的区域能否关闭广告
	 */
	public static boolean isDismissByClickOutside(Context context) {
		String extendsData = getExtendsData(context);
		if (!TextUtils.isEmpty(extendsData)) {
			try {
				JSONObject extendsObject = new JSONObject(extendsData);
				// A missing "funny_ad" makes getJSONObject throw, so the catch leads to the
				// default false.
				JSONObject funnyAd = extendsObject.getJSONObject("funny_ad");
				if (funnyAd != null) {
					return funnyAd.optBoolean("dismissByClickOutside", false);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * Parses extends_data the same way as isDismissByClickOutside but reads "enableRefresh", and
	 * defaults to false.
	 */
	public static boolean isRefreshEnabled(Context context) {
		String extendsData = getExtendsData(context);
		if (!TextUtils.isEmpty(extendsData)) {
			try {
				JSONObject extendsObject = new JSONObject(extendsData);
				JSONObject funnyAd = extendsObject.getJSONObject("funny_ad");
				if (funnyAd != null) {
					return funnyAd.optBoolean("enableRefresh", false);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * Returns null, not "", when key or extends_data is empty, when the JSON cannot be parsed, or
	 * when the key is absent. getString turns a numeric value into text, so 30 becomes "30".
	 */
	private static String getExtendsValue(Context context, String key) {
		String result = null;
		if (!TextUtils.isEmpty(key)) {
			String extendsData = getExtendsData(context);
			if (!TextUtils.isEmpty(extendsData)) {
				try {
					JSONObject extendsObject = new JSONObject(extendsData);
					result = extendsObject.getString(key);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * 是否跳过重复的横幅广告，默认跳过
	 **/
	public static boolean isSkipRepeatBanner(Context context) {
		String extendsData = getExtendsData(context);
		if (!TextUtils.isEmpty(extendsData)) {
			try {
				JSONObject extendsObject = new JSONObject(extendsData);
				// getBoolean also accepts the strings "true" and "false"; an absent or different
				// value throws, and the method returns the default true.
				return extendsObject.getBoolean("skipRepeatBanner");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return true;
	}

	/**
	 * A missing or non-integer value gives 0: "25.5" fails parseInt and yields 0.
	 */
	private static int getAltamobPercent(Context context) {
		String altamobPercent = getExtendsValue(context, "altamobPercent");
		if (TextUtils.isEmpty(altamobPercent)) {
			altamobPercent = "0";
		}
		int percent = 0;
		try {
			percent = Integer.parseInt(altamobPercent);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return percent;
	}

	/**
	 * 控制Altamob是否启用，比重变化时重新计算并保存结果
	 * @return true，加载Altamob
	 */
	public static boolean isAltamobEnabled(Context context) {
		int altamobPercent = getAltamobPercent(context);
		int localAltamobPercent = getPrefs(context).getInt("LocalAltamobPercent", 0);
		boolean altamobEnabled = getPrefs(context).getBoolean("EnableAltamob", false);
		// A new draw happens only when the server percentage differs from the one saved last time.
		// Otherwise the saved EnableAltamob flag is returned, so the device keeps its result
		// across calls and launches.
		if (localAltamobPercent != altamobPercent) {
			getPrefs(context).edit().putInt("LocalAltamobPercent", altamobPercent).apply();
			if (altamobPercent > 0 && altamobPercent < 100) {
				//触发随机数控制返回
				int randomValue = RandomUtils.randomIntUpTo(100);
				// randomIntUpTo(100) yields 0..99, so with a percentage of 30 the values 0..30
				// enable Altamob, which is 31 of 100 outcomes. Percentages of 0 or below, or above
				// 100, fall to the final else and disable it.
				altamobEnabled = randomValue <= altamobPercent;
				Log.e("Mopub", "Random random value:" + randomValue + " result:" + altamobEnabled);
			} else if (altamobPercent == 100) {
				altamobEnabled = true;
			} else {
				altamobEnabled = false;
			}
			getPrefs(context).edit().putBoolean("EnableAltamob", altamobEnabled).apply();
		}
		Log.e("Mopub", "Altamob enable status:" + altamobEnabled);
		return altamobEnabled;
	}


	/** The system property naming the local file that holds the ad configuration JSON. */
	public static final String CONFIG_FILE_PROPERTY = "promote.config.file";

	/**
	 * Loads the ad configuration (the server's answer: extends_data, self_ads, textadCode,
	 * imgadCode, exitadCode, image_save_path) from the local file named by
	 * {@link #CONFIG_FILE_PROPERTY} into the "ServerConfig" preferences, then starts
	 * DownloadService when self-ad images still need fetching. Does nothing when no file is set.
	 */
	public static void prepare(Context context) {
		// Nothing is written unless the whole file parses as a JSON object; a read or parse
		// failure is printed and earlier saved values stay as they were.
		String path = System.getProperty(CONFIG_FILE_PROPERTY);
		if (context == null || TextUtils.isEmpty(path) || !new java.io.File(path).isFile()) {
			return;
		}
		try {
			java.io.InputStream in = new java.io.FileInputStream(path);
			java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
			try {
				byte[] buf = new byte[8192];
				int len;
				while ((len = in.read(buf)) != -1) {
					out.write(buf, 0, len);
				}
			} finally {
				in.close();
			}
			JSONObject config = new JSONObject(out.toString("UTF-8"));
			SharedPreferences.Editor editor = getPrefs(context).edit();
			// Values are stored through toString, so a nested extends_data object is saved as JSON
			// text, which getExtendsData later returns for re-parsing.
			String[] keys = {"extends_data", "textadCode", "image_save_path"};
			for (String key : keys) {
				if (config.has(key)) {
					editor.putString(key, config.get(key).toString());
				}
			}
			// commit writes synchronously, before the self-ads and ad-code setters queue their own
			// apply writes.
			editor.commit();
			if (config.has("self_ads")) {
				setSelfAds(context, config.get("self_ads").toString());
			}
			setImgAdCode(context, config.optString("imgadCode", ""));
			setExitAdCode(context, config.optString("exitadCode", ""));
			String selfAds = getSelfAds(context);
			// The download service starts only when the stored self-ads text contains a quoted
			// value beginning with http, such as an image address.
			if (selfAds.contains("\"http") || selfAds.contains("\"https")) {
				context.startService(new android.content.Intent(context,
						com.cc.promote.service.DownloadService.class));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
