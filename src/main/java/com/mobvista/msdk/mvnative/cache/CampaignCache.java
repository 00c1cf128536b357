/*
 * Static helpers keep ad campaign lists in a map that the caller owns, from a string key to an
 * inner map of save time in milliseconds to a campaign list. saveCampaigns writes one timestamped
 * list per key. getCampaigns checks its age against getCacheTime, which converts the configured
 * seconds for the current app id, or the default settings, into milliseconds. removeCampaign and
 * removeKey remove single campaigns or whole keys. Subclasses supply the instance load, add, put
 * and remove methods, and get returns null unless it is overridden.
 */
package com.mobvista.msdk.mvnative.cache;

import android.text.TextUtils;

import com.mobvista.msdk.base.utils.StringUtils;
import com.mobvista.msdk.out.Campaign;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 缓存接口
 */

public abstract class CampaignCache<K, V> {

    /**
     * 获取缓存时间
     */
    public static long getCacheTime()
    {
        com.mobvista.msdk.setting.SettingManager.getInstance();
        // Settings are looked up by the SDK's current app id. A null result falls back to the
        // default settings, so the return line always has a setting to read.
        com.mobvista.msdk.setting.Setting setting = com.mobvista.msdk.setting.SettingManager.getSetting(com.mobvista.msdk.base.controller.SdkController.getInstance().getAppId());
        if(setting == null)
        {
            com.mobvista.msdk.setting.SettingManager.getInstance();
            setting = com.mobvista.msdk.setting.SettingManager.getDefaultSetting();
        }
        // The long literal keeps the conversion to milliseconds in long arithmetic. For example,
        // 3600 seconds gives 3,600,000 ms.
        return setting.getCacheTimeSeconds() * 1000L;
    }
    /**
     * 保存广告列表
     */
    public static void saveCampaigns(String key, List<Campaign> list, Map<String, Map<Long, Object>> hashmap)
    {
        // An empty key or a null or empty list leaves the map unchanged, so an empty result never
        // replaces cached campaigns.
        if (!TextUtils.isEmpty(key) && list != null && list.size() > 0)
        {   Map<Long, Object> hashmap1 = new HashMap<>();
            hashmap1.put(Long.valueOf(System.currentTimeMillis()), list);
            hashmap.put(key, hashmap1);
        }
    }

    /**
     * Returns null when the key is missing, the entry is expired, or the list is empty. With size
     * 0 it returns a copy of the whole list and removes the entry, so the cache is used up. With a
     * positive size it returns the first min(size, n) items and leaves the entry in place. For
     * example, with 5 cached and size 3, items 0 to 2 are returned and all 5 stay cached.
     */
    public static List<Campaign> getCampaigns(String key, Map<String, Map<Long, Object>> hashmap, int size)
    {
        if (!TextUtils.isEmpty(key) && hashmap != null && hashmap.containsKey(key))
        {
            Map<Long, Object> entry = hashmap.get(key);
            if (entry != null && entry.size() > 0)
            {
                for (Iterator<Map.Entry<Long, Object>> iterator = entry.entrySet().iterator(); iterator.hasNext();)
                {
                    Map.Entry<Long, Object> entry1 = iterator.next();
                    long timestamp = entry1.getKey().longValue();
                    // The age must be strictly greater than the cache time to count as expired, so
                    // an entry exactly cacheTime ms old is still served. An expired entry is
                    // removed and the call returns at once.
                    if(System.currentTimeMillis() - timestamp > getCacheTime()) // 缓存过期
                    {
                        iterator.remove();
                        return null;
                    }
                    else
                    {
                        List<Campaign> entry2 = (List<Campaign>)entry1.getValue();
                        // An empty list is skipped. Because each key holds a single entry, the
                        // loop then ends and the method falls through to return null.
                        if(entry2 != null && entry2.size() > 0) // 缓存不过期
                        {
                            if(size == 0)// 全部缓存
                            {
                                List<Campaign> arraylist = new ArrayList<Campaign>();
                                arraylist.addAll(entry2);
                                // Only the inner entry is removed; the outer key stays mapped to
                                // an empty inner map, which later reads treat as a miss.
                                iterator.remove();
                                return arraylist;
                            }
                            else
                            {
                                // subList returns a view backed by the cached list rather than a
                                // separate copy.
                                return entry2.subList(0, Math.min(entry2.size(), size));
                            }
                        }
                    }
                }

            }
        }
        return null;
    }

    /**
     * 删除广告
     */
    public static void removeCampaign(Campaign campaign, String key, Map<String, Map<Long, Object>> hashmap)
    {
        // Scans every list under the key and removes the first campaign whose id equals the given
        // campaign's id. The save timestamp is left alone, so removing an item does not renew the
        // entry's age.
        if(campaign != null && !TextUtils.isEmpty(key) && hashmap != null && hashmap.containsKey(key))
        {
            Iterator<Map.Entry<Long, Object>> iterator = hashmap.get(key).entrySet().iterator();
            do
            {
                if(!iterator.hasNext())
                    return;
                List<Campaign> list = (List<Campaign>)((Map.Entry<Long, Object>)iterator.next()).getValue();
                if(list != null && list.size() > 0)
                {
                    for (Iterator<Campaign> iterator1 = list.iterator(); iterator1.hasNext();)
                    {
                        Campaign item = iterator1.next();
                        if (item.getId().equals(campaign.getId()))
                        {
                            iterator1.remove();
                            // Only the first match in each list is removed, so duplicates with the
                            // same id stay.
                            break;
                        }

                    }
                }
            }
            while(true);
        }
    }

    /**
     * 按key清除缓存
     */
    public static void removeKey(String key, Map<String, Map<Long, Object>> hashmap)
    {
        // Removes every outer key equal to the given key, with its whole timestamped list. Any
        // exception is printed and swallowed.
        try {
            if(!StringUtils.isEmpty(key) && hashmap != null && hashmap.containsKey(key))
            {
                Iterator<String> iterator = hashmap.keySet().iterator();
                do
                {
                    if(!iterator.hasNext())
                        break;
                    String s1 = iterator.next();
                    if(StringUtils.isNotEmpty(s1) && s1.equals(key))
                    {
                        iterator.remove();
                    }
                }
                while(true);
            }
        }catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The default gives no cached value; subclasses override it.
     */
    public V get(K key, int size) {
        return null;
    }

    public abstract V load(K key, int size);

    public abstract void add(String key, Campaign campaign);

    public abstract void put(K key, V v);

    public abstract void remove(String key);
}
