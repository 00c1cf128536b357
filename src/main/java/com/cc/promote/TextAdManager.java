/*
 * Lazily creates one shared TextAdManager and chooses its text ad only on the first call:
 * getInstance reads the textadCode JSON from ConfigStore's preferences, builds ExtendedAdInfo
 * entries, and pickItem draws until one is neither installed nor recorded as clicked. An
 * impression is logged for the chosen item; later calls return the same instance without rereading
 * preferences.
 */
package com.cc.promote;

import android.content.Context;

import com.cc.promote.config.ConfigStore;
import com.cc.promote.model.ExtendedAdInfo;
import com.cc.promote.utils.AdLog;
import com.cc.promote.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TextAdManager {

    /**
     * Draws without replacement, removing each rejected entry from the passed list, so n entries
     * take at most n draws and null comes back when all are rejected; e.g. among three entries, if
     * the first draw is installed, the next is taken from the remaining two.
     */
    private static ExtendedAdInfo pickItem(Context context, ArrayList<ExtendedAdInfo> itemPool) {
        int poolSize = itemPool.size();
        ExtendedAdInfo item;
        while (poolSize > 0) {
            int index = new Random().nextInt(poolSize);
            item = itemPool.get(index);
            if (!DeviceUtils.getInstance().isPackageInstalled(context, item.packageName) && !ConfigStore.wasAdClicked(context, item.packageName, 2)) {
                return item;
            }
            itemPool.remove(index);
            poolSize = itemPool.size();
        }
        return null;
    }

    /**
     * Synchronized so concurrent first calls create and fill only one instance. The instance is
     * assigned before parsing, so an empty or invalid config leaves currentItem null for good.
     */
    public static synchronized TextAdManager getInstance(Context context) {
        if (instance == null) {
            instance = new TextAdManager();
            String a_json = ConfigStore.getPrefs(context).getString("textadCode", "");
            // An empty string or an empty array skips parsing and leaves currentItem null.
            if (!a_json.equals("") && !a_json.equals("[]")) {
                try {
                    JSONArray array = new JSONArray(a_json);
                    ArrayList<ExtendedAdInfo> itemPool = new ArrayList<ExtendedAdInfo>();
                    for (int i=0; i<array.length(); i++) {
                        // getJSONObject and getString throw on a missing key, which abandons the
                        // whole list, entries already read included.
                        JSONObject object = array.getJSONObject(i);
                        ExtendedAdInfo extendedAdInfo = new ExtendedAdInfo();
                        extendedAdInfo.marketUrl = object.getString("marketurl");
                        extendedAdInfo.packageName = object.getString("package");
                        extendedAdInfo.title = object.getString("ad_name");
                        itemPool.add(extendedAdInfo);
                    }

                    // 随机选出一个推广项
                    instance.currentItem = TextAdManager.pickItem(context, itemPool);
                    if (instance.currentItem != null) {
                        //记录广告展示
                        AdLog.init();
                        AdLog.logImpression(context, instance.currentItem.packageName, "banner推广");
                    }
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return instance;
    }

    /**
     * Set by the first getInstance call and reused afterwards.
     */
    public static TextAdManager instance;
    private ExtendedAdInfo currentItem;

    /** The text ad picked for this run, or null when there is none. */
    public final ExtendedAdInfo getCurrentItem() {
        return currentItem;
    }

}
