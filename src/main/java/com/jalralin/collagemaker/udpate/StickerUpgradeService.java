/*
 * Each intent may carry a catalogue URL, a seasonal URL or both. Each URL is resolved through
 * StoreHost and handled in that order, one intent at a time, on the IntentService's worker thread.
 * Both handlers download through fetch, and a parse or I/O failure is printed and ends that
 * handler. The seasonal handler uses the country and folder stored by
 * SeasonalDirUtils.updateSeasonalDir, and SeasonalFileList reads the list file it writes.
 */
package com.jalralin.collagemaker.udpate;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.store.CloudStickerManager;
import com.jalralin.collagemaker.store.StoreHost;
import com.jalralin.collagemaker.utils.download.DownloadTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Checks the store server for updates. The cloud catalogue's "version" becomes the remote
 * version, and the catalogue is refreshed when it is newer than the one on the device. The
 * seasonal list {"version": n, "stickers": [{"url": ..., "countries": [..]}]} names the "Hot"
 * stickers: those for this country (or for all, without "countries") are fetched into the
 * seasonal folder and listed there in order.
 */
public class StickerUpgradeService extends IntentService {
    public static final String KEY_SEASONAL_URL = "KEY_STICKER_SEASONAL_UPGRADE_SERVER_URL";
    public static final String KEY_CLOUD_URL = "KEY_STICKER_CLOUD_UPGRADE_SERVER_URL";

    public StickerUpgradeService() {
        super("StickerUpgradeService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The intent can be null when the system restarts the service, and then there is nothing
        // to do.
        if (intent == null) {
            return;
        }
        String cloudUrl = intent.getStringExtra(KEY_CLOUD_URL);
        if (cloudUrl != null) {
            upgradeCloud(this, StoreHost.resolve(cloudUrl));
        }
        String seasonalUrl = intent.getStringExtra(KEY_SEASONAL_URL);
        if (seasonalUrl != null) {
            upgradeSeasonal(this, StoreHost.resolve(seasonalUrl));
        }
    }

    static void upgradeCloud(Context context, String url) {
        String json = fetch(context, url);
        if (json == null) {
            return;
        }
        try {
            // getInt throws when "version" is missing or not numeric, and then neither the remote
            // version is stored nor a refresh runs.
            int version = new JSONObject(json).getInt("version");
            // The remote version is stored even when it is not newer, so it tracks the last
            // catalogue that was read.
            AppPreferences.setRemoteVersion(context, version);
            // Example: remote 7 with local 6 refreshes; remote 6 with local 6 does not.
            if (version > AppPreferences.getLocalVersion(context)) {
                CloudStickerManager.getInstance().refresh();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static void upgradeSeasonal(Context context, String url) {
        String json = fetch(context, url);
        if (json == null) {
            return;
        }
        try {
            // The folder includes the stored country, such as .../store/seasonal/US, so each
            // country keeps its own files and list.
            String dir = SeasonalDirUtils.getSeasonalDir(context, "seasonal");
            new File(dir).mkdirs();
            String country = SeasonalDirUtils.getCountry(context);
            JSONArray stickers = new JSONObject(json).getJSONArray("stickers");
            List<String> names = new ArrayList<>();
            for (int i = 0; i < stickers.length(); i++) {
                JSONObject sticker = stickers.getJSONObject(i);
                JSONArray countries = sticker.optJSONArray("countries");
                // A sticker without "countries" is for everyone; otherwise the stored country must
                // match one entry, ignoring case.
                if (countries != null && !contains(countries, country)) {
                    continue;
                }
                String stickerUrl = sticker.getString("url");
                String name = stickerUrl.substring(stickerUrl.lastIndexOf('/') + 1);
                File file = new File(dir, name);
                if (!file.exists()) {
                    new DownloadTask(stickerUrl, file.getAbsolutePath(), null).run();
                }
                // Checked again because the download may not produce a file; only files on disk
                // enter the list, in the server's order.
                if (file.exists()) {
                    names.add(name);
                }
            }
            // The list is rewritten on each run that gets this far. A sticker that is no longer
            // named stays on disk but drops out of the list.
            try (FileOutputStream out = new FileOutputStream(new File(dir, SeasonalFileList.LIST_FILE))) {
                out.write(new JSONArray(names).toString().getBytes("utf-8"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static boolean contains(JSONArray array, String value) {
        for (int i = 0; i < array.length(); i++) {
            if (value.equalsIgnoreCase(array.optString(i))) {
                return true;
            }
        }
        return false;
    }

    /** The body of a GET, or null when it fails. */
    private static String fetch(Context context, String url) {
        // The name comes from the URL's hash, so repeated fetches of one URL use the same cache
        // file.
        File temp = new File(context.getCacheDir(), "upgrade_" + Math.abs(url.hashCode()) + ".json");
        new DownloadTask(url, temp.getAbsolutePath(), null).run();
        if (!temp.exists()) {
            return null;
        }
        try (InputStream in = new FileInputStream(temp)) {
            // The buffer is sized from the file length, the loop stops at end of stream or when
            // the buffer is full, and only the bytes read are decoded.
            byte[] data = new byte[(int) temp.length()];
            int off = 0;
            int n;
            while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) {
                off += n;
            }
            return new String(data, 0, off, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // The temp file is deleted whether the read succeeded or not.
            temp.delete();
        }
    }
}
