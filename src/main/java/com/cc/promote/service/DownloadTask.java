/*
 * Runs on a worker thread: reads the stored self-ad JSON list, replaces each http or https
 * app_icon or app_cover value with the path of a local copy, saves the list back and then tells
 * the service to stop. A non-empty local file for the same address is reused instead of fetched
 * again.
 */
package com.cc.promote.service;

import android.content.Context;
import android.text.TextUtils;

import com.cc.promote.config.ConfigStore;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;

/**
 * Fetches the self-ad images (app_icon, app_cover) named by web addresses into local files and
 * writes the self-ad list back with the local paths, which the cards and banners decode.
 */
final class DownloadTask implements Runnable {
    private static final String[] IMAGE_KEYS = {"app_icon", "app_cover"};

    private final DownloadService service;
    private final Context context;

    DownloadTask(DownloadService service, Context context) {
        this.service = service;
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Override
    public void run() {
        // Any failure, including malformed JSON, is only printed; the done message is still sent,
        // so the service stops either way.
        try {
            downloadSelfAdImages(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (service != null && service.handler != null) {
            service.handler.sendEmptyMessage(DownloadHandler.MSG_DONE);
        }
    }

    /** Returns how many images were fetched. */
    static int downloadSelfAdImages(Context context) throws Exception {
        String json = ConfigStore.getSelfAds(context);
        if (TextUtils.isEmpty(json)) {
            return 0;
        }
        JSONArray ads = new JSONArray(json);
        File dir = imageDir(context);
        int fetched = 0;
        for (int i = 0; i < ads.length(); i++) {
            JSONObject ad = ads.optJSONObject(i);
            if (ad == null) {
                continue;
            }
            for (String key : IMAGE_KEYS) {
                String url = ad.optString(key, "");
                // Only web addresses are fetched; a local path written by an earlier run fails
                // this test and is left as it is.
                if (!isRemote(url)) {
                    continue;
                }
                // The file name is the hex form of the address's String hashCode plus .img, so the
                // same address always maps to the same file.
                File file = new File(dir, Integer.toHexString(url.hashCode()) + ".img");
                // A non-empty file counts as already fetched, while a missing or empty one is
                // downloaded; a null path leaves the web address in place for a later run.
                String path = file.length() > 0 ? file.getAbsolutePath() : DownloadService.downloadFile(url, file);
                if (path != null) {
                    ad.put(key, path);
                    fetched++;
                }
            }
        }
        // The list is written back even when nothing was fetched; entries that are not objects
        // stay as they were.
        ConfigStore.setSelfAds(context, ads.toString());
        return fetched;
    }

    static boolean isRemote(String url) {
        return url.startsWith("http://") || url.startsWith("https://");
    }

    private static File imageDir(Context context) {
        String savePath = ConfigStore.getImageSavePath(context);
        // With no configured save path, images go to a promote folder under the app's cache
        // directory.
        File dir = TextUtils.isEmpty(savePath) ? new File(context.getCacheDir(), "promote") : new File(savePath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
