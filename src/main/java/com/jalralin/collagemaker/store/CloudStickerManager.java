/*
 * Keeps the sticker store's catalog and sticker files in sync with a remote JSON catalog, and
 * handles unlocking stickers through ads or purchases. A refresh timer and checkStoreUpdate decide
 * when to fetch the catalog; saveStoreData validates it, and loadStoreData parses it or the cached
 * copy, filters entries by the app's version code and posts the results to a main-thread handler.
 * Sticker packs are downloaded on the download executor, preview icon first and then the zip, with
 * progress reported through downloadTracker. The server and local sticker lists live on the
 * singleton and can be saved to and restored from a Bundle as raw JSON strings.
 */
package com.jalralin.collagemaker.store;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.Toast;

import com.POTO.PhotoCollage.Editor.R;
import com.jalralin.baseutils.utils.BuildUtils;
import com.jalralin.collagemaker.utils.FileUtils;
import com.jalralin.baseutils.log.Logger;
import com.jalralin.collagemaker.activity.collageMakerApplication;
import com.jalralin.collagemaker.activity.gallery.task.ThreadPools;
import com.jalralin.collagemaker.advertisement.card.RewardedVideoManager;
import com.jalralin.collagemaker.advertisement.interstitial.AdType;
import com.jalralin.collagemaker.advertisement.interstitial.InterstitialAdManager;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.billing.BillingManager;
import com.jalralin.collagemaker.store.bean.SalePage;
import com.jalralin.collagemaker.store.bean.SalePromoItem;
import com.jalralin.collagemaker.store.bean.StoreData;
import com.jalralin.collagemaker.store.bean.StoreIconItem;
import com.jalralin.collagemaker.store.bean.StoreItem;
import com.jalralin.collagemaker.udpate.SeasonalDirUtils;
import com.jalralin.collagemaker.utils.EventLogger;
import com.jalralin.collagemaker.utils.ScreenUtils;
import com.jalralin.collagemaker.utils.download.DownloadTask;
import com.cc.promote.utils.NetworkUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton, reached through getInstance; the static helpers take the instance as an argument so
 * callbacks and timer tasks can act on its fields.
 */
public class CloudStickerManager {
    private static CloudStickerManager instance;

    private final String tag = "CloudStickerManager";

    /**
     * Set to true just before the catalog download is queued, so later checkStoreUpdate calls skip
     * a second download while it stays true.
     */
    AtomicBoolean updating = new AtomicBoolean(false);
    AtomicBoolean loading = new AtomicBoolean(false);

    Timer refreshTimer;

    /**
     * Download progress by sticker key; getProgress returns null for a key that has no entry.
     */
    Map<String, Integer> progressMap = new HashMap<>();
    LinkedList<StickerDownloadListener> downloadListeners = new LinkedList<>();
    /**
     * Receives the start and success events that downloadSticker raises itself, and is handed this
     * manager so it can reach the shared state.
     */
    StickerDownloadListener downloadTracker = new DownloadTracker(this);
    Handler handler;
    private AtomicBoolean busy = new AtomicBoolean(false);

    SalePromoItem salePromo;
    StoreIconItem storeIcon;

    /**
     * Catalog entries from the server; saveServerStickers and restoreServerStickers carry them
     * across a Bundle.
     */
    List<StoreItem> serverStickers = new ArrayList<>(0);
    List<StoreItem> localStickers = new ArrayList<>(5);
    /**
     * Sticker name to list position, kept so findSticker can fill in an item whose index is still
     * -1.
     */
    private Map<String, Integer> stickerIndexMap = new HashMap<>();

    /**
     * Version code of the installed app, read once in the constructor; loadStoreData drops every
     * catalog entry whose startVersion is greater than this.
     */
    private int appVersion;

    /**
     * Per-key display text that getDisplayText prefers over the bracketed part of the billing
     * text.
     */
    Map<String, String> textOverrides = new HashMap<>();

    static void downloadIcon(CloudStickerManager manager, StoreItem item) {
        String key = item.name;
        Context context = collageMakerApplication.getContext();
        File cacheDir = new File(SeasonalDirUtils.getStickerDir(context, key));
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }

        File preview = new File(cacheDir, ".icon.png");
        if (!preview.exists()) {
            String previewUrl = item.previewUrl;
            if (previewUrl != null) {
                int lastPointIndex = previewUrl.lastIndexOf(".");
                if (lastPointIndex != -1) {
                    previewUrl = String.format(Locale.ENGLISH, "%s%s%s",
                            previewUrl.substring(0, lastPointIndex), "@3x",
                            previewUrl.substring(lastPointIndex));
                }
            }
            // The download runs off the calling thread; IconDownloadCallback receives the manager
            // for its follow-up work.
            ThreadPools.downloadExecutor.execute(new DownloadTask(previewUrl,
                    preview.getAbsolutePath(), new IconDownloadCallback(manager)));
        }
    }

    /**
     * Runs RefreshTimerTask at once and then every 30 minutes (1800000 ms). The null check makes a
     * second call a no-op, so only one timer exists.
     */
    static void startRefreshTimer(CloudStickerManager manager) {
        if (manager.refreshTimer == null) {
            manager.refreshTimer = new Timer();
            manager.refreshTimer.schedule(new RefreshTimerTask(manager), 0L, 1800000L);
        }
    }

    /**
     * Parses the cached catalog file, since loadStoreData reads the cache when given null.
     */
    static StoreData loadLocalStoreData(CloudStickerManager manager) {
        return manager.loadStoreData(null);
    }

    /**
     * The handler is bound to the main looper, so the messages loadStoreData and checkStoreUpdate
     * send are handled on the UI thread. Registering the purchase listener here ties billing
     * events to the singleton for the life of the process.
     */
    private CloudStickerManager() {
        Context context = collageMakerApplication.getContext();
        appVersion = ScreenUtils.getAppVersionCode(context);
        BillingManager.getInstance(context).addPurchaseListener(new PurchaseListener(this));
        handler = new StoreHandler(this, context.getMainLooper());
    }

    /**
     * Double-checked creation under the class lock, so concurrent first calls build a single
     * instance.
     */
    public static CloudStickerManager getInstance() {
        if (instance == null) {
            synchronized (CloudStickerManager.class) {
                if (instance == null) {
                    instance = new CloudStickerManager();
                }
            }
        }
        return instance;
    }

    /**
     * Queues a RefreshRunnable on the refresh executor, so the caller never blocks on network or
     * file work.
     */
    public final void refresh() {
        ThreadPools.refreshExecutor.execute(new RefreshRunnable(this));
    }

    StoreSyncListener stateListener;

    final void setSetupCallback(CloudStickerManager.SetupListener setupCallback) {
        this.setupCallback = setupCallback;
    }

    SetupListener setupCallback;

    public final void setDataListener(CloudStickerManager.StoreDataListener listener) {
        dataListener = listener;
    }

    StoreDataListener dataListener;

    /**
     * Builds the product ids to restore: every server sticker with a product id and unlock type 2,
     * which is the purchase path in unlockSticker, plus one fixed extra product id added at the
     * end.
     */
    final void restorePurchases() {
        Context context = collageMakerApplication.getContext();
        Logger.i("CloudStickerManager", "start restorePurchaseState");
        List<String> list = new ArrayList<>(serverStickers.size());
        for (StoreItem item : serverStickers) {
            if (item.productId != null && item.unlockType == 2) {
                list.add(item.productId);
            }
        }

        list.add("photocollage.photoeditor.collagemaker.removeads");
        BillingManager.getInstance(context).restorePurchases(list);
    }

    /**
     * The cached catalog is a file named ".json" inside the store folder; its existence also
     * drives version bookkeeping in loadStoreData and checkStoreUpdate.
     */
    static File getStoreJsonFile() {
        Context context = collageMakerApplication.getContext();
        return new File(SeasonalDirUtils.getStoreDir(context) + "/" + ".json");
    }

    /**
     * Parses a catalog from the given JSON, or from the cached file when the argument is null, and
     * returns null when neither exists or on any parse error. Type 0 entries become the sale
     * promo, type 1 become store items, type 2 become the store icon, and other types are ignored.
     * Each kept entry must have startVersion no greater than appVersion: with appVersion 120, an
     * item with startVersion 125 is skipped. Only a missing "version" or "items" key fails the
     * whole parse; single items are read with opt calls.
     */
    final StoreData loadStoreData(String jsonArg) {
        try {
            Context context = collageMakerApplication.getContext();
            String json = jsonArg;
            StoreData data = null;
            File localfile = getStoreJsonFile();
            if (jsonArg == null && localfile.exists()) {
                json = FileUtils.readString(localfile, "utf-8");
            }

            if (json == null) {
                json = jsonArg;
            }

            int appVersion = this.appVersion;
            if (json == null) {
                return data;
            } else {
                data = new StoreData();
                JSONObject jsonObject = new JSONObject(json);
                data.version = jsonObject.getInt("version");
                JSONArray items = jsonObject.getJSONArray("items");

                int count = items.length();
                data.items = new ArrayList<>(count);
                for (int i = 0; i < count; i++) {
                    JSONObject item = items.optJSONObject(i);
                    if (item != null) {
                        int type = item.optInt("type", -1);
                        switch (type) {
                            case 0: {
                                SalePromoItem promo;
                                if (item == null) {
                                    promo = null;
                                } else {
                                    promo = new SalePromoItem();
                                    promo.type = item.optInt("type");
                                    promo.startVersion = item.optInt("startVersion");
                                    promo.info = SalePage.parse(item.optJSONObject("salePage"));
                                }
                                // When several promo or icon entries qualify, the later one
                                // replaces the earlier, so the last qualifying entry wins.
                                if (promo != null && appVersion >= promo.startVersion) {
                                    data.salePromo = promo;
                                }
                                break;
                            }
                            case 1: {
                                StoreItem si = StoreItem.parse(item);
                                if (appVersion >= si.startVersion) {
                                    data.items.add(si);
                                }
                                break;
                            }
                            case 2: {
                                StoreIconItem ii;
                                if (item == null) {
                                    ii = null;
                                } else {
                                    ii = new StoreIconItem();
                                    ii.type = item.optInt("type");
                                    ii.startVersion = item.optInt("startVersion");
                                    ii.iconUrl = item.optString("mainPageIcon");
                                    ii.iconWidth = item.optInt("mainPageIconWidth", 0);
                                    ii.iconHeight = item.optInt("mainPageIconHeight", 0);
                                }
                                if (ii != null && appVersion >= ii.startVersion) {
                                    data.storeIcon = ii;
                                }
                                break;
                            }
                            default:
                                break;
                        }
                    }
                }

                // The local version is recorded whenever the cache file exists, even when the JSON
                // came from the argument rather than from that file.
                if (localfile.exists()) {
                    int vc = data.version;
                    AppPreferences.setLocalVersion(context, vc);
                }

                SharedPreferences preferences = AppPreferences.getPreferences(context);
                // Builds the list of stickers to show as local. Legacy items are always included;
                // other items only once downloaded. A downloaded item takes its stored "dTime_"
                // time, defaulting to 0, as downloadTime.
                if (data.items != null) {
                    List list = new ArrayList();
                    for (StoreItem item : data.items) {
                        if (item.isLegacy) {
                            long arg;
                            if (isStickerDownloaded(item.name)) {
                                arg = preferences.getLong("dTime_" + item.name, 0L);
                            } else {
                                String stickerKey = item.name;
                                if (stickerKey != null) {
                                    // fixed sort values for these bundled packs
                                    switch (stickerKey) {
                                        case "sticker_doodlelife01":
                                            arg = -1L;
                                            break;
                                        case "sticker_holdon":
                                            arg = -2L;
                                            break;
                                        case "sticker_emojipixel":
                                            arg = -3L;
                                            break;
                                        case "label2015":
                                            arg = -4L;
                                            break;
                                        case "valentineday_2016":
                                            arg = -5L;
                                            break;
                                        case "new_year_2015":
                                            arg = -6L;
                                            break;
                                        case "christmas2015":
                                            arg = -7L;
                                            break;
                                        case "thanksgiving2015":
                                            arg = -8L;
                                            break;
                                        default:
                                            arg = 0L;
                                            break;
                                    }
                                } else {
                                    arg = 0L;
                                }
                            }
                            item.downloadTime = arg;
                            list.add(item);
                            continue;
                        }

                        if (isStickerDownloaded(item.name)) {
                            item.downloadTime = preferences.getLong("dTime_" + item.name, 0L);
                            list.add(item);
                        }
                    }
                    // The sorted list goes out as message 2 and the whole catalog as message 1,
                    // both for the main-thread handler.
                    Collections.sort(list, new StickerOrderComparator(this));
                    handler.obtainMessage(2, list).sendToTarget();
                }

                handler.obtainMessage(1, data).sendToTarget();
                return data;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Rejects text that is not a JSON object before parsing, then stores the count of kept items
     * under "iabItemSize". The store icon's URL and size are saved together, or all three keys are
     * removed when the catalog has no icon or an empty URL, so stale icon settings never outlive a
     * catalog.
     */
    final void saveStoreData(String jsonArg) {
        String storeIconURL = null;

        String json = jsonArg;
        try {
            // only valid JSON is parsed and stored
            new JSONObject(json);
            // Parsing here also posts messages 1 and 2 to the handler, just like a load from the
            // cache.
            StoreData data = loadStoreData(json);
            // -1 is stored for width and height only if an icon has a URL but the data is null,
            // which the later branch rules out, so in practice the icon's own values are written.
            int w = -1;
            int h = -1;
            if (data != null) {
                if (data.items != null) {
                    AppPreferences.getStorePreferences(collageMakerApplication.getContext()).edit().putInt("iabItemSize", data.items.size()).apply();
                }

                if (data.storeIcon != null) {
                    storeIconURL = data.storeIcon.iconUrl;
                    w = data.storeIcon.iconWidth;
                    h = data.storeIcon.iconHeight;
                }
            }

            if (TextUtils.isEmpty(storeIconURL)) {
                SharedPreferences.Editor editor = AppPreferences.getStorePreferences(collageMakerApplication.getContext()).edit();
                editor.remove("storeIconW");
                editor.remove("storeIconH");
                editor.remove("storeIconURL");
                editor.apply();
            } else {
                SharedPreferences.Editor editor = AppPreferences.getStorePreferences(collageMakerApplication.getContext()).edit();
                editor.putInt("storeIconW", w);
                editor.putInt("storeIconH", h);
                editor.putString("storeIconURL", storeIconURL);
                editor.apply();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Blocking GET with 10-second connect and read timeouts; must not run on the main thread. The
     * body is read only for status 200, and any other status or any exception yields an empty
     * string, never null.
     */
    static String httpGet(String url) {
        InputStream is = null;
        InputStreamReader reader = null;
        HttpURLConnection conn = null;
        char[] so = new char[1024];
        StringBuilder content = new StringBuilder();

        int len;
        try {
            conn = (HttpURLConnection) (new URL(url)).openConnection();
            conn.setDoInput(true);
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod("GET");
            conn.setDoInput(true);
            conn.connect();
            if (200 == conn.getResponseCode()) {
                is = conn.getInputStream();
                reader = new InputStreamReader(conn.getInputStream());

                // Reads in 1024-char chunks until read returns -1 at end of stream; the reader
                // uses the platform default charset.
                while ((len = reader.read(so)) > 0) {
                    content.append(so, 0, len);
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            // Both streams are closed and the connection dropped in finally, so they are released
            // on every path.
            try {
                if (is != null) {
                    is.close();
                }

                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (conn != null) {
                conn.disconnect();
            }
        }

        return content.toString();
    }

    public final List<StoreItem> getLocalStickers() {
        return this.localStickers;
    }

    /**
     * Saves each local sticker's raw JSON under "localStoreStickerList"; nothing is written when
     * the list is empty or the Bundle is null.
     */
    public final void saveLocalStickers(Bundle data) {
        if (data != null && this.localStickers.size() > 0) {
            ArrayList stickers = new ArrayList();
            Iterator iterator = this.localStickers.iterator();

            while (iterator.hasNext()) {
                StoreItem si = (StoreItem) iterator.next();
                stickers.add(si.json);
            }

            data.putStringArrayList("localStoreStickerList",
                    stickers);
        }

    }

    /**
     * Replaces the local list with stickers parsed back from the Bundle, but only when the saved
     * list is non-empty; otherwise the current list is returned unchanged. A JSON error stops the
     * loop and keeps the items parsed so far.
     */
    public final List<StoreItem> restoreLocalStickers(Bundle data) {
        if (data == null) {
            return this.localStickers;
        } else if (!data.containsKey("localStoreStickerList")) {
            return this.localStickers;
        } else {
            ArrayList stickers = data.getStringArrayList(
                    "localStoreStickerList");
            if (stickers != null && stickers.size() > 0) {
                this.localStickers.clear();

                try {
                    Iterator iterator = stickers.iterator();

                    while (iterator.hasNext()) {
                        String json = (String) iterator.next();
                        StoreItem item = StoreItem.parse(new JSONObject(json));
                        this.localStickers.add(item);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return this.localStickers;
            } else {
                return this.localStickers;
            }
        }
    }

    /**
     * Sets the item's index and remembers it by name, so findSticker can restore it later on an
     * item whose index is -1.
     */
    public final void setStickerIndex(StoreItem item, int index) {
        item.index = index;
        this.stickerIndexMap.put(item.name, index);
    }

    /**
     * Returns 0 for a name that was never indexed.
     */
    public final int getStickerIndex(String stickerKey) {
        Integer index = this.stickerIndexMap.get(stickerKey);
        return index == null ? 0 : index;
    }

    /**
     * Returns the first local sticker in the given category whose index matches, or null. Before
     * matching, an item whose index is -1 takes its remembered index from stickerIndexMap.
     */
    public final StoreItem findSticker(int index, int category) {
        Iterator iterator = this.localStickers.iterator();

        StoreItem it;
        while (iterator.hasNext()) {
            it = (StoreItem) iterator.next();
            if (it.category != category) {
                continue;
            }

            if (it.index == -1 && this.stickerIndexMap.containsKey(it.name)) {
                it.index = this.stickerIndexMap.get(it.name);
            }

            if (it.index == index) {
                return it;
            }
        }

        return (StoreItem) null;
    }

    /**
     * Builds the label for a store item from billing text that may hold a bracketed part, with an
     * entry in textOverrides replacing the bracketed part. With showColor and "Get [Pro] now" and
     * no override, the result is "Get Pro now" with the prefix "Get " and suffix " now" colored
     * -1, which is opaque white as an ARGB int, and "Pro" left unstyled. Without showColor and no
     * override, the result is just "Pro".
     */
    public final CharSequence getDisplayText(String key,
                                             String iabText, boolean showColor) {
        CharSequence text = textOverrides.get(key);

        int start;
        int end;
        if (showColor) {
            if (iabText != null) {
                start = iabText.indexOf("[");
                end = iabText.indexOf("]");
                if (start != -1 && end != -1) {
                    String prefixStr = iabText.substring(0, start);
                    if (text == null) {
                        text = iabText.substring(start + 1, end);
                    }

                    SpannableStringBuilder sb = new SpannableStringBuilder(prefixStr);
                    // Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so text appended right after the prefix
                    // does not take on its color.
                    sb.setSpan(new ForegroundColorSpan(-1), 0, sb.length(), 33);
                    sb.append(text);
                    int newStart = end + 1;
                    // The suffix is added only when something follows the closing bracket, so "Get
                    // [Pro]" yields just the prefix and the middle.
                    if (newStart < iabText.length()) {
                        int spanStart = sb.length();
                        sb.append(iabText.substring(newStart));
                        sb.setSpan(new ForegroundColorSpan(-1), spanStart, sb.length(), 33);
                    }

                    text = sb;
                } else if (text == null) {
                    text = iabText;
                }
            }
        } else {
            if (text == null) {
                start = iabText.indexOf("[");
                end = iabText.indexOf("]");
                if (start != -1 && end != -1) {
                    return iabText.substring(start + 1, end);
                }
            }

            if (text == null) {
                text = iabText;
            }
        }

        return text;
    }


    public final List<StoreItem> getServerStickers() {
        return this.serverStickers;
    }

    /**
     * Mirrors saveLocalStickers for the server list, under the key "serverStoreStickerList".
     */
    public final void saveServerStickers(Bundle data) {
        if (data != null && this.serverStickers.size() > 0) {
            ArrayList stickers = new ArrayList();
            Iterator iterator = this.serverStickers.iterator();

            while (iterator.hasNext()) {
                StoreItem si = (StoreItem) iterator.next();
                stickers.add(si.json);
            }

            data.putStringArrayList(
                    "serverStoreStickerList", stickers);
        }

    }

    /**
     * Mirrors restoreLocalStickers: the server list is cleared and refilled only when the Bundle
     * holds a non-empty saved list.
     */
    public final List<StoreItem> restoreServerStickers(Bundle data) {
        if (data == null) {
            return this.serverStickers;
        } else if (!data.containsKey("serverStoreStickerList")) {
            return this.serverStickers;
        } else {
            ArrayList stickers = data.getStringArrayList(
                    "serverStoreStickerList");
            if (stickers != null && stickers.size() > 0) {
                this.serverStickers.clear();

                try {
                    Iterator iterator = stickers.iterator();

                    while (iterator.hasNext()) {
                        String json = (String) iterator.next();
                        StoreItem item = StoreItem.parse(new JSONObject(json));
                        this.serverStickers.add(item);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return this.serverStickers;
            } else {
                return this.serverStickers;
            }
        }
    }

    public final SalePromoItem getSalePromo() {
        return this.salePromo;
    }

    /**
     * Returns true only for unlock type 1, after an ad or the dialog is shown. Type 2 starts a
     * purchase and returns false, since the result comes later through billing. Any other type
     * returns false, and so does a missing network, after a toast and two analytics events.
     */
    public final boolean unlockSticker(Activity activity, StoreItem item) {
        Context context = collageMakerApplication.getContext();
        if (item == null) {
            return false;
        } else {
            StoreItem storeItem = item;
            if (!NetworkUtils.isNetworkAvailable(context)) {
                Toast.makeText(collageMakerApplication.getContext(),
                        R.string.network_unavailable, Toast.LENGTH_LONG).show();
                EventLogger.logEvent(collageMakerApplication.getContext(), "Store", "UnlockFailed", item.name);
                EventLogger.logEvent(collageMakerApplication.getContext(), "Store", "UnlockStatus", "NoNetwork");
                return false;
            } else {
                boolean retVal = false;
                switch (item.unlockType) {
                    // Tries a rewarded video first, then an interstitial ad. When neither can be
                    // shown, the user gets a dialog, and the unlock data is still recorded below.
                    case 1:
                        EventLogger.logEvent(collageMakerApplication.getContext(), "Store", "UnlockSuccess", item.name);
                        RewardedVideoManager.getInstance();
                        if (RewardedVideoManager.hasRewardedVideo()) {
                            Logger.i("TesterLog-Sticker", "点击播放视频解锁贴纸");
                            EventLogger.logEvent(collageMakerApplication.getContext(), "Store", "UnlockStatus", "Video");
                            RewardedVideoManager.getInstance().showRewardedVideo();
                        } else if (InterstitialAdManager.showAd(AdType.AD_TYPE_PHOTO_UNLOCK_STICKERS, null)) {
                            Logger.i("TesterLog-Sticker", "弹出全屏广告解锁贴纸");
                            EventLogger.logEvent(collageMakerApplication.getContext(), "Store", "UnlockStatus", "InterstitialAd");
                        } else {
                            EventLogger.logEvent(collageMakerApplication.getContext(), "Store", "UnlockStatus", "Lucky");
                            Logger.i("TesterLog-Sticker", "未弹出全屏广告，自动解锁贴纸");
                            android.support.v7.app.AlertDialog.Builder dialog = new android.support.v7.app.AlertDialog.Builder(activity);
                            dialog.setTitle(R.string.store_lucky_title);
                            dialog.setMessage(R.string.store_lucky_message);
                            dialog.setPositiveButton(android.R.string.ok, new UnlockDialogListener(this));
                            dialog.show();
                        }

                        // The unlock flag (written as false) and the current time are stored on
                        // all three type 1 paths, whichever ad path was taken.
                        AppPreferences.setStickerUnlocked(collageMakerApplication.getContext(), storeItem.name, false);
                        long time = System.currentTimeMillis();
                        AppPreferences.setStickerUnlockTime(collageMakerApplication.getContext(), storeItem.name, time);
                        retVal = true;
                        break;
                    case 2:
                        startPurchase(activity, storeItem.productId);
                        break;
                }

                return retVal;
            }
        }
    }

    /**
     * Starts the billing purchase flow for the SKU from the given activity, with request code
     * 2748.
     */
    public static void startPurchase(Activity activity, String sku) {
        Logger.d("STORE_IAB", "buy:" + sku);
        BillingManager.getInstance(collageMakerApplication.getContext()).launchPurchaseFlow(activity, sku, 2748);
    }

    public final Integer getProgress(String key) {
        return (Integer) this.progressMap.get(key);
    }

    /**
     * Null listeners are ignored, so the listener list never holds null.
     */
    public final void addDownloadListener(StickerDownloadListener listener) {
        if (listener != null) {
            this.downloadListeners.add(listener);
        }

    }

    public final void removeDownloadListener(StickerDownloadListener listener) {
        this.downloadListeners.remove(listener);
    }

    public final void downloadSticker(StoreItem item) {
        String key = item.name;
        if (isStickerDownloaded(key)) {
            this.downloadTracker.onDownloadSuccess(key);
        } else {
            Context context = collageMakerApplication.getContext();
            File cacheDir = new File(SeasonalDirUtils.getStickerDir(context, key));
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }

            File preview = new File(cacheDir, ".icon.png");
            boolean infoExists = preview.exists();
            final File zipFile = new File(cacheDir, "/" + ".zip");
            String previewUrl = item.previewUrl;
            int lastPointIndex;
            if (previewUrl != null) {
                lastPointIndex = previewUrl.lastIndexOf(".");
                if (lastPointIndex != -1) {
                    previewUrl = String.format(Locale.ENGLISH, "%s%s%s",
                            previewUrl.substring(0, lastPointIndex), "@3x",
                            previewUrl.substring(lastPointIndex));
                }
            }

            String zipUrl = item.zipUrl;
            // Start is reported and logged before the task is queued, so listeners see it before
            // any progress.
            this.downloadTracker.onDownloadStart(key);
            EventLogger.logEvent(context, "Store", "DownloadSticker", key);
            EventLogger.logEvent(context, "Store", "DownloadStutas", "Start");
            ThreadPools.downloadExecutor.execute(new DownloadTask(infoExists ? zipUrl : previewUrl,
                    (infoExists ? zipFile : preview).getAbsolutePath(), new StickerDownloadCallback(this, infoExists, key, zipFile, cacheDir, zipUrl)));
        }
    }

    /**
     * A pack counts as downloaded only when its folder holds more than one entry and both
     * info.json and .icon.png exist. The keys "bodyabs" and "tattoogeneral", matched without case,
     * always count as downloaded, and a null key never does.
     */
    public static boolean isStickerDownloaded(String key) {
        boolean result = false;
        if (key == null) {
            return false;
        } else if (!key.equalsIgnoreCase("bodyabs") && !key.equalsIgnoreCase("tattoogeneral")) {
            Context context = collageMakerApplication.getContext();
            String stickerDirPath = SeasonalDirUtils.getStickerDir(context, key);
            File stickerDir = new File(stickerDirPath);
            if (stickerDir.exists() && stickerDir.isDirectory()) {
                String[] files = stickerDir.list();
                if (files != null && files.length > 1) {
                    File info = new File(stickerDir, "info.json");
                    File thumb = new File(stickerDir, ".icon.png");
                    if (info.exists() && thumb.exists()) {
                        result = true;
                    }
                }
            }
        } else {
            result = true;
        }

        return result;
    }

    public final String getStickerIconPath(String key) {
        if (key == null) {
            return null;
        } else {
            Context context = collageMakerApplication.getContext();
            String path = SeasonalDirUtils.getStickerDir(context, key) + "/.icon.png";
            if (!(new File(path)).exists()) {
                Iterator iterator = this.localStickers.iterator();

                while (iterator.hasNext()) {
                    StoreItem si = (StoreItem) iterator.next();
                    if (si.name.equalsIgnoreCase(key)) {
                        path = si.previewUrl;
                        if (path != null) {
                            int lastPointIndex = path.lastIndexOf(".");
                            if (lastPointIndex != -1) {
                                path = String.format(Locale.ENGLISH, "%s%s%s",
                                        path.substring(0, lastPointIndex), "@3x",
                                        path.substring(lastPointIndex));
                            }
                        }
                        break;
                    }
                }
            }

            return path;
        }
    }

    /**
     * Sends the four listed image names, which belong to the two packs isStickerDownloaded always
     * treats as present, to the asset store folder. For example, a URL ending in "/bodyabs.webp"
     * becomes the asset path for "bodyabs.webp". Any other name, a null, a string with no slash,
     * or one ending in a slash is returned unchanged.
     */
    public static String resolveAssetUrl(String target) {
        String assetsDir;
        String result;
        int lastSlash;
        String fileName;
        if (target != null && (lastSlash = target.lastIndexOf('/')) >= 0 && lastSlash + 1 < target.length()) {
            assetsDir = "file:///android_asset/store/";
            fileName = target.substring(lastSlash + 1);
            switch (fileName) {
                case "bodyabs.webp":
                case "preview_bodyabs.webp":
                case "tattoogeneral.webp":
                case "preview_tattoogeneral.webp":
                    // Falls through to default on purpose, so result takes the rewritten target.
                    target = assetsDir + fileName;
                default:
                    result = target;
            }
        } else {
            result = target;
        }
        return result;
    }

    /**
     * Called off the main thread, since the non-release path fetches over the network
     * synchronously. Without a network it only posts message 32 to the handler. Non-release builds
     * fetch and save the catalog every time, and a failed fetch gives an empty string that
     * saveStoreData rejects as invalid JSON.
     */
    static void checkStoreUpdate(CloudStickerManager manager) {
        Context context = collageMakerApplication.getContext();
        Logger.i("CloudStickerManager",
                "remoteVersion=" + AppPreferences.getRemoteVersion(context)
                + ", localVersion=" + AppPreferences.getLocalVersion(context));
        if (!NetworkUtils.isNetworkAvailable(context)) {
            manager.handler.sendEmptyMessage(32);
        } else if (!BuildUtils.isReleaseBuild(context)) {
            String json = httpGet(StoreHost.resolve(AppPreferences.isDebugMode(context)
                    ? "https://store.example/stickers/android_sticker_packs_debug.json"
                    : "https://store.example/stickers/android_sticker_packs.json"));
            if (json != null) {
                manager.saveStoreData(json);
            }
        } else {
            // A missing cache resets the local version to 0, so any positive remote version counts
            // as newer and forces a download.
            if (!getStoreJsonFile().exists()) {
                AppPreferences.setLocalVersion(context, 0);
            }

            // download when the server has a newer version and the cache is missing or a day old
            if (!manager.updating.get() && AppPreferences.getRemoteVersion(context)
                    > AppPreferences.getLocalVersion(context) && (!getStoreJsonFile().exists()
                    || System.currentTimeMillis()
                    - AppPreferences.getPreferences(context).getLong("lastUpdateStoreTime", 0L) >= 86400000L)) {
                // The download goes to a ".json.tmp" file, not the cache file itself, so a partial
                // download never replaces the cached catalog. For example, with remote version 5,
                // local 4, an existing cache and the last update 25 hours ago, a download is
                // queued; 23 hours ago it is not, as the day (86400000 ms) has not passed.
                manager.updating.set(true);
                String tmpPath = SeasonalDirUtils.getStoreDir(context) + "/.json.tmp";
                ThreadPools.downloadExecutor.execute(new DownloadTask(StoreHost.resolve(AppPreferences.isDebugMode(context)
                        ? "https://store.example/stickers/android_sticker_packs_debug.json"
                        : "https://store.example/stickers/android_sticker_packs.json"), tmpPath, new StoreJsonDownloadCallback(manager)));
            }
        }
    }

    /**
     * Callback type stored by setSetupCallback.
     */
    public interface SetupListener {
        void onReady();
    }

    /**
     * Per-key download events; downloadTracker implements it, and the listeners in
     * downloadListeners share this contract.
     */
    public interface StickerDownloadListener {
        void onDownloadStart(String key);

        void onDownloadProgress(String key, int progress);

        void onDownloadFailed(String key);

        void onDownloadSuccess(String key);
    }

    /**
     * Callback set through setDataListener, with one method for the loaded sticker list and one
     * for a failed load.
     */
    public interface StoreDataListener {
        void onStickersLoaded(List<StoreItem> items);

        void onLoadFailed();
    }

    public interface StoreSyncListener {
    }
}
