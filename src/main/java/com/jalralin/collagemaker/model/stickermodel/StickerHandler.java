/*
 * A static, process-wide store for sticker lists and sticker images. Class initialization creates
 * the bitmap cache, loads the recent Uris from preferences, and fills the fixed list of bundled
 * emoji stickers. Recent Uris are kept most-recent-first by addRecentUri, and getRecentStickers
 * turns them into models while pruning some that fail the availability check. Seasonal stickers
 * are rebuilt from a directory listing on every call. Bitmaps go through loadStickerBitmap, which
 * checks the shared cache before decoding. The thumbnail worker is created lazily and must be
 * released with releaseThumbWorker before it can be rebuilt.
 */
package com.jalralin.collagemaker.model.stickermodel;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import com.POTO.PhotoCollage.Editor.R;
import com.jalralin.collagemaker.activity.collageMakerApplication;
import com.jalralin.collagemaker.activity.gallery.util.ImageCache;
import com.jalralin.collagemaker.activity.gallery.cache.ThumbWorker;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.udpate.SeasonalDirUtils;
import com.jalralin.collagemaker.udpate.SeasonalFileList;
import com.jalralin.collagemaker.utils.BitmapUtils;
import com.jalralin.collagemaker.utils.FileUtils;
import com.jalralin.collagemaker.utils.FilterThumbnailSource;
import com.jalralin.collagemaker.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class StickerHandler {
    /**
     * Ordered most recent first and seeded from AppPreferences during class initialization;
     * addRecentUri trims one entry whenever the list grows past 40.
     */
    private static final ArrayList<Uri> recentUris = new ArrayList<>();
    /**
     * Filled once in the static block with 111 bundled emoji models, in the order they are added,
     * and never cleared here.
     */
    private static final List<BaseStickerModel> defaultStickers = new ArrayList<>();
    /**
     * Reused output buffer for getRecentStickers, cleared and refilled on each call, so a list
     * returned earlier changes under whoever holds it.
     */
    private static final List<BaseStickerModel> recentStickers = new ArrayList<>();
    /**
     * Created lazily by getThumbWorker and reset to null by releaseThumbWorker.
     */
    private static ThumbWorker thumbWorker;
    /**
     * Created during class initialization through getImageCache, which is why loadStickerBitmap
     * can use it without a null check.
     */
    private static FilterThumbnailSource imageCache;

    static {
        // Must run before anything reads imageCache; only the side effect of creating the cache is
        // needed, so the return value is dropped.
        getImageCache(collageMakerApplication.getContext());

        // The stored list is taken as is, in the order preferences return it, and no cap is
        // applied at this point.
        recentUris.addAll(AppPreferences.getRecentUris(collageMakerApplication.getContext()));

        // 添加本地表情
        defaultStickers.add(StickerModelFactory.createEmojiSticker(R.drawable.people_emoji_000));
        // Each call stores only the drawable id as stickerId. The block adds 42 people, 13 emotion
        // and 14 each of celebration, nature, activity and food, for 111 in total.
        defaultStickers.add(StickerModelFactory.createEmojiSticker(R.drawable.people_emoji_001));
        defaultStickers.add(StickerModelFactory.createEmojiSticker(R.drawable.people_emoji_002));
        defaultStickers.add(StickerModelFactory.createEmojiSticker(R.drawable.people_emoji_003));
        defaultStickers.add(StickerModelFactory.createEmojiSticker(R.drawable.people_emoji_004));
        defaultStickers.add(StickerModelFactory.createEmojiSticker(R.drawable.people_emoji_005));
        defaultStickers.add(StickerModelFactory.createEmojiSticker(R.drawable.people_emoji_006));
        defaultStickers.add(StickerModelFactory.createEmojiSticker(R.drawable.people_emoji_007));
        defaultStickers.add(StickerModelFactory.createEmojiSticker(R.drawable.people_emoji_008));
        defaultStickers.add(StickerModelFactory.createEmojiSticker(R.drawable.people_emoji_009));
        defaultStickers.add(StickerModelFactory.createEmojiSticker(R.drawable.people_emoji_010));
        defaultStickers.add(StickerModelFactory.createEmojiSticker(R.drawable.people_emoji_011));
        defaultStickers.add(StickerModelFactory.createEmojiSticker(R.drawable.people_emoji_012));
        defaultStickers.add(StickerModelFactory.createEmojiSticker(R.drawable.people_emoji_013));
        defaultStickers.add(StickerModelFactory.createEmojiSticker(R.drawable.people_emoji_014));
        defaultStickers.add(StickerModelFactory.createEmojiSticker(R.drawable.people_emoji_015));
        defaultStickers.add(StickerModelFactory.createEmojiSticker(R.drawable.people_emoji_016));
        defaultStickers.add(StickerModelFactory.createEmojiSticker(R.drawable.people_emoji_017));
        defaultStickers.add(StickerModelFactory.createEmojiSticker(R.drawable.people_emoji_018));
        defaultStickers.add(StickerModelFactory.createEmojiSticker(R.drawable.people_emoji_019));
        defaultStickers.add(StickerModelFactory.createEmojiSticker(R.drawable.people_emoji_020));
        defaultStickers.add(StickerModelFactory.createEmojiSticker(R.drawable.people_emoji_021));
        defaultStickers.add(StickerModelFactory.createEmojiSticker(R.drawable.people_emoji_022));
        defaultStickers.add(StickerModelFactory.createEmojiSticker(R.drawable.people_emoji_023));
        defaultStickers.add(StickerModelFactory.createEmojiSticker(R.drawable.people_emoji_024));
        defaultStickers.add(StickerModelFactory.createEmojiSticker(R.drawable.people_emoji_025));
        defaultStickers.add(StickerModelFactory.createEmojiSticker(R.drawable.people_emoji_026));
        defaultStickers.add(StickerModelFactory.createEmojiSticker(R.drawable.people_emoji_027));
        defaultStickers.add(StickerModelFactory.createEmojiSticker(R.drawable.people_emoji_028));
        defaultStickers.add(StickerModelFactory.createEmojiSticker(R.drawable.people_emoji_029));
        defaultStickers.add(StickerModelFactory.createEmojiSticker(R.drawable.people_emoji_030));
        defaultStickers.add(StickerModelFactory.createEmojiSticker(R.drawable.people_emoji_031));
        defaultStickers.add(StickerModelFactory.createEmojiSticker(R.drawable.people_emoji_032));
        defaultStickers.add(StickerModelFactory.createEmojiSticker(R.drawable.people_emoji_033));
        defaultStickers.add(StickerModelFactory.createEmojiSticker(R.drawable.people_emoji_034));
        defaultStickers.add(StickerModelFactory.createEmojiSticker(R.drawable.people_emoji_035));
        defaultStickers.add(StickerModelFactory.createEmojiSticker(R.drawable.people_emoji_036));
        defaultStickers.add(StickerModelFactory.createEmojiSticker(R.drawable.people_emoji_037));
        defaultStickers.add(StickerModelFactory.createEmojiSticker(R.drawable.people_emoji_038));
        defaultStickers.add(StickerModelFactory.createEmojiSticker(R.drawable.people_emoji_039));
        defaultStickers.add(StickerModelFactory.createEmojiSticker(R.drawable.people_emoji_040));
        defaultStickers.add(StickerModelFactory.createEmojiSticker(R.drawable.people_emoji_041));

        defaultStickers.add(StickerModelFactory.createEmojiSticker(R.drawable.emotion_emoji_000));
        defaultStickers.add(StickerModelFactory.createEmojiSticker(R.drawable.emotion_emoji_001));
        defaultStickers.add(StickerModelFactory.createEmojiSticker(R.drawable.emotion_emoji_002));
        defaultStickers.add(StickerModelFactory.createEmojiSticker(R.drawable.emotion_emoji_003));
        defaultStickers.add(StickerModelFactory.createEmojiSticker(R.drawable.emotion_emoji_004));
        defaultStickers.add(StickerModelFactory.createEmojiSticker(R.drawable.emotion_emoji_005));
        defaultStickers.add(StickerModelFactory.createEmojiSticker(R.drawable.emotion_emoji_006));
        defaultStickers.add(StickerModelFactory.createEmojiSticker(R.drawable.emotion_emoji_007));
        defaultStickers.add(StickerModelFactory.createEmojiSticker(R.drawable.emotion_emoji_008));
        defaultStickers.add(StickerModelFactory.createEmojiSticker(R.drawable.emotion_emoji_009));
        defaultStickers.add(StickerModelFactory.createEmojiSticker(R.drawable.emotion_emoji_010));
        defaultStickers.add(StickerModelFactory.createEmojiSticker(R.drawable.emotion_emoji_011));
        defaultStickers.add(StickerModelFactory.createEmojiSticker(R.drawable.emotion_emoji_012));

        defaultStickers.add(StickerModelFactory.createEmojiSticker(R.drawable.celebration_emoji_000));
        defaultStickers.add(StickerModelFactory.createEmojiSticker(R.drawable.celebration_emoji_001));
        defaultStickers.add(StickerModelFactory.createEmojiSticker(R.drawable.celebration_emoji_002));
        defaultStickers.add(StickerModelFactory.createEmojiSticker(R.drawable.celebration_emoji_003));
        defaultStickers.add(StickerModelFactory.createEmojiSticker(R.drawable.celebration_emoji_004));
        defaultStickers.add(StickerModelFactory.createEmojiSticker(R.drawable.celebration_emoji_005));
        defaultStickers.add(StickerModelFactory.createEmojiSticker(R.drawable.celebration_emoji_006));
        defaultStickers.add(StickerModelFactory.createEmojiSticker(R.drawable.celebration_emoji_007));
        defaultStickers.add(StickerModelFactory.createEmojiSticker(R.drawable.celebration_emoji_008));
        defaultStickers.add(StickerModelFactory.createEmojiSticker(R.drawable.celebration_emoji_009));
        defaultStickers.add(StickerModelFactory.createEmojiSticker(R.drawable.celebration_emoji_010));
        defaultStickers.add(StickerModelFactory.createEmojiSticker(R.drawable.celebration_emoji_011));
        defaultStickers.add(StickerModelFactory.createEmojiSticker(R.drawable.celebration_emoji_012));
        defaultStickers.add(StickerModelFactory.createEmojiSticker(R.drawable.celebration_emoji_013));

        defaultStickers.add(StickerModelFactory.createEmojiSticker(R.drawable.nature_emoji_000));
        defaultStickers.add(StickerModelFactory.createEmojiSticker(R.drawable.nature_emoji_001));
        defaultStickers.add(StickerModelFactory.createEmojiSticker(R.drawable.nature_emoji_002));
        defaultStickers.add(StickerModelFactory.createEmojiSticker(R.drawable.nature_emoji_003));
        defaultStickers.add(StickerModelFactory.createEmojiSticker(R.drawable.nature_emoji_004));
        defaultStickers.add(StickerModelFactory.createEmojiSticker(R.drawable.nature_emoji_005));
        defaultStickers.add(StickerModelFactory.createEmojiSticker(R.drawable.nature_emoji_006));
        defaultStickers.add(StickerModelFactory.createEmojiSticker(R.drawable.nature_emoji_007));
        defaultStickers.add(StickerModelFactory.createEmojiSticker(R.drawable.nature_emoji_008));
        defaultStickers.add(StickerModelFactory.createEmojiSticker(R.drawable.nature_emoji_009));
        defaultStickers.add(StickerModelFactory.createEmojiSticker(R.drawable.nature_emoji_010));
        defaultStickers.add(StickerModelFactory.createEmojiSticker(R.drawable.nature_emoji_011));
        defaultStickers.add(StickerModelFactory.createEmojiSticker(R.drawable.nature_emoji_012));
        defaultStickers.add(StickerModelFactory.createEmojiSticker(R.drawable.nature_emoji_013));

        defaultStickers.add(StickerModelFactory.createEmojiSticker(R.drawable.activity_emoji_000));
        defaultStickers.add(StickerModelFactory.createEmojiSticker(R.drawable.activity_emoji_001));
        defaultStickers.add(StickerModelFactory.createEmojiSticker(R.drawable.activity_emoji_002));
        defaultStickers.add(StickerModelFactory.createEmojiSticker(R.drawable.activity_emoji_003));
        defaultStickers.add(StickerModelFactory.createEmojiSticker(R.drawable.activity_emoji_004));
        defaultStickers.add(StickerModelFactory.createEmojiSticker(R.drawable.activity_emoji_005));
        defaultStickers.add(StickerModelFactory.createEmojiSticker(R.drawable.activity_emoji_006));
        defaultStickers.add(StickerModelFactory.createEmojiSticker(R.drawable.activity_emoji_007));
        defaultStickers.add(StickerModelFactory.createEmojiSticker(R.drawable.activity_emoji_008));
        defaultStickers.add(StickerModelFactory.createEmojiSticker(R.drawable.activity_emoji_009));
        defaultStickers.add(StickerModelFactory.createEmojiSticker(R.drawable.activity_emoji_010));
        defaultStickers.add(StickerModelFactory.createEmojiSticker(R.drawable.activity_emoji_011));
        defaultStickers.add(StickerModelFactory.createEmojiSticker(R.drawable.activity_emoji_012));
        defaultStickers.add(StickerModelFactory.createEmojiSticker(R.drawable.activity_emoji_013));

        defaultStickers.add(StickerModelFactory.createEmojiSticker(R.drawable.food_emoji_000));
        defaultStickers.add(StickerModelFactory.createEmojiSticker(R.drawable.food_emoji_001));
        defaultStickers.add(StickerModelFactory.createEmojiSticker(R.drawable.food_emoji_002));
        defaultStickers.add(StickerModelFactory.createEmojiSticker(R.drawable.food_emoji_003));
        defaultStickers.add(StickerModelFactory.createEmojiSticker(R.drawable.food_emoji_004));
        defaultStickers.add(StickerModelFactory.createEmojiSticker(R.drawable.food_emoji_005));
        defaultStickers.add(StickerModelFactory.createEmojiSticker(R.drawable.food_emoji_006));
        defaultStickers.add(StickerModelFactory.createEmojiSticker(R.drawable.food_emoji_007));
        defaultStickers.add(StickerModelFactory.createEmojiSticker(R.drawable.food_emoji_008));
        defaultStickers.add(StickerModelFactory.createEmojiSticker(R.drawable.food_emoji_009));
        defaultStickers.add(StickerModelFactory.createEmojiSticker(R.drawable.food_emoji_010));
        defaultStickers.add(StickerModelFactory.createEmojiSticker(R.drawable.food_emoji_011));
        defaultStickers.add(StickerModelFactory.createEmojiSticker(R.drawable.food_emoji_012));
        defaultStickers.add(StickerModelFactory.createEmojiSticker(R.drawable.food_emoji_013));
    }

    /**
     * Moves the Uri to the front, inserting it if absent, so this method never creates a duplicate
     * under Uri.equals. Example: with [a, b, c], adding b gives [b, a, c], and adding d gives [d,
     * b, a, c].
     */
    public static void addRecentUri(Uri availableUri) {
        if (!recentUris.contains(availableUri)) {
            recentUris.add(0, availableUri);
        } else {
            // Remove-then-insert keeps the size unchanged for a Uri already present, so only a new
            // Uri can trigger the trim below.
            int indexOfUri = recentUris.indexOf(availableUri);
            recentUris.remove(indexOfUri);
            recentUris.add(0, availableUri);
        }

        // Drops the single oldest entry at index 40 once the list reaches 41. A longer list loaded
        // from preferences loses only one entry per call.
        if (recentUris.size() > 40) {
            recentUris.remove(40);
        }
    }

    /**
     * Returns a new list on each call, in the same most-recent-first order, so callers may change
     * it without affecting recentUris.
     */
    public static ArrayList<String> getRecentUriStrings() {
        final ArrayList<String> strings = new ArrayList<>();
        for (Uri uri : recentUris) {
            strings.add(uri.toString());
        }
        return strings;
    }

    /**
     * Returns the shared list itself, not a copy, so a change made by one caller is seen by every
     * later caller.
     */
    public static List<BaseStickerModel> getDefaultStickers() {
        return defaultStickers;
    }

    /**
     * Rebuilds recentStickers from recentUris in order. A Uri that passes ScreenUtils.isFileExists
     * is then checked with FileUtils.isUriAvailable, and if that fails it is removed from
     * recentUris for good. A null Uri, or one failing isFileExists, is kept and still turned into
     * a model without further checks.
     */
    public static List<BaseStickerModel> getRecentStickers() {
        // 剔除已经不可用的图片
        recentStickers.clear();
        final Iterator<Uri> iterator = recentUris.iterator();
        while (iterator.hasNext()) {
            Uri arrayUri = iterator.next();
            if (arrayUri != null && ScreenUtils.isFileExists(arrayUri.toString())) {
                if (FileUtils.isUriAvailable(arrayUri)) {
                    recentStickers.add(StickerModelFactory.createRecentSticker(arrayUri));
                } else {
                    // Removing through the iterator is required here; removing through the list
                    // while iterating would throw ConcurrentModificationException.
                    iterator.remove();
                }
            } else {
                recentStickers.add(StickerModelFactory.createRecentSticker(arrayUri));
            }
        }

        return recentStickers;
    }

    /**
     * Builds a new list on each call from the directory SeasonalDirUtils gives for the type, and
     * an empty listing yields an empty list. Names and local paths are paired by index, so
     * localPaths must be at least as long as fileNames or get(i) throws.
     */
    public static List<BaseStickerModel> getSeasonalStickers(String type) {
        final List<BaseStickerModel> list = new ArrayList<>();

        final Context context = collageMakerApplication.getContext();
        String seasonalDir = SeasonalDirUtils.getSeasonalDir(context, type);
        SeasonalFileList fileList = new SeasonalFileList(seasonalDir);
        ArrayList<String> fileNames = fileList.getFileNames();
        ArrayList<String> localPaths = fileList.getLocalPaths(context);
        for (int i = 0; i < fileNames.size(); i++) {
            String name = fileNames.get(i);
            String path = localPaths.get(i);
            StickerSeasonalModel sticker = new StickerSeasonalModel();
            // Only fileUrl (the file name) and source (the local path) are set here; stickerId,
            // type and scale are left untouched.
            sticker.setFileUrl(name);
            sticker.setSource(path);
            list.add(sticker);
        }

        return list;
    }

    /**
     * Creates the cache once and returns that same instance afterwards, so the context argument
     * only matters on the first call.
     */
    public static FilterThumbnailSource getImageCache(final Context context) {
        if (imageCache == null) {
            final ActivityManager activityManager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            final int memClass = activityManager.getMemoryClass();

            // getMemoryClass is the per-app heap limit in megabytes; it is divided by 24 and
            // raised to at least 1. Example: 192 gives 8, 256 gives 10, and 16 gives 0, which
            // becomes 1.
            final int cacheSize = memClass / 24;
            imageCache = new FilterThumbnailSource(cacheSize <= 0 ? 1 : cacheSize, (byte) 0);
        }

        return imageCache;
    }

    /**
     * Single lazy instance: type is used only when the worker is first built. Later calls with a
     * different type get the existing worker until releaseThumbWorker resets it.
     */
    public static ThumbWorker getThumbWorker(String type) {
        if (thumbWorker == null) {
            final Context context = collageMakerApplication.getContext();
            // The cache parameters, named "thumbs", are prepared first and handed to the worker
            // through setImageCache after it is constructed.
            final ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(context, "thumbs");
            cacheParams.memoryCacheEnabled = false;
            cacheParams.setMemCacheSizePercent(0.25f);
            thumbWorker = new ThumbWorker(collageMakerApplication.getContext(), type);
            thumbWorker.setImageCache(cacheParams);
        }

        return thumbWorker;
    }

    /**
     * Flushes, then closes the worker, then clears the field so the next getThumbWorker call
     * builds a fresh one. Does nothing if no worker exists.
     */
    public static void releaseThumbWorker() {
        if (thumbWorker != null) {
            thumbWorker.flush();
            thumbWorker.close();
            thumbWorker = null;
        }
    }

    /**
     * Returns a pixel width for each sticker type based on the current screen width. Any type
     * other than 1, 2, 3, 8, 9 or 11 gives 0, and integer division truncates at each step.
     */
    public static int getStickerWidth(int type) {
        int width = 0;
        if (type == 2) {
            Context context = collageMakerApplication.getContext();
            // Type 2 uses five columns inside 4 dp side margins, less 10 dp on each side of a
            // cell. Example on a 1080 px screen where dpToPx gives 12 for 4 and 30 for 10: (1080 -
            // 24) / 5 = 211, minus 60, gives 151.
            int width1 = ScreenUtils.getScreenWidth(context) - 2 * ScreenUtils.dpToPx(context, 4.0f);
            width = width1 / 5 - 2 * ScreenUtils.dpToPx(context, 10.0f);
        } else if (type == 9) {
            Context context = collageMakerApplication.getContext();
            // Types 9 and 11 share one formula: three columns inside 32 dp side margins, less 10
            // dp per side. Example with 1080 px, 32 dp as 96 and 10 dp as 30: (1080 - 192) / 3 =
            // 296, minus 60, gives 236.
            width = (ScreenUtils.getScreenWidth(context) - 2 * ScreenUtils.dpToPx(context, 32.0f)) / 3 - 2 * ScreenUtils.dpToPx(context, 10.0f);
        } else if (type == 11) {
            Context context = collageMakerApplication.getContext();
            width = (ScreenUtils.getScreenWidth(context) - 2 * ScreenUtils.dpToPx(context, 32.0f)) / 3 - 2 * ScreenUtils.dpToPx(context, 10.0f);
        } else if (type == 3 || type == 8) {
            // Types 3 and 8 use a quarter of the screen width, for example 270 on a 1080 px
            // screen. Type 1 below uses a third, which would be 360.
            width = ScreenUtils.getScreenWidth(collageMakerApplication.getContext()) / 4;
        } else if (type == 1) {
            width = (ScreenUtils.getScreenWidth(collageMakerApplication.getContext()) / 3);
        }

        return width;
    }

    /**
     * Returns null when uri is null or maxSize is not positive. Otherwise it looks the Uri up in
     * the shared cache and decodes only when the cached bitmap fails BitmapUtils.isBitmapValid,
     * asking for at most maxSize in both dimensions.
     */
    public static Bitmap loadStickerBitmap(Uri uri, int maxSize) {
        Bitmap model = null;
        if (uri != null && maxSize > 0) {
            String key = uri.toString();
            // The key is only the Uri string, so a bitmap cached by an earlier call with a
            // different maxSize is returned as it is.
            model = imageCache.get(key);
            if (!BitmapUtils.isBitmapValid(model)) {
                model = BitmapUtils.decodeSampledBitmap(collageMakerApplication.getContext(), maxSize, maxSize, uri);
                // A failed decode is logged and returns null without touching the cache, so the
                // next call for that Uri tries decoding again.
                if (model == null) {
                    Log.e("StickerHandler", "Get sticker bitmap is null");
                    return model;
                }

                imageCache.put(key, model);
            }
        }
        return model;
    }

    /**
     * Empties the shared bitmap cache but keeps the instance, so loadStickerBitmap still works and
     * refills it on demand. The lock is the cache object itself.
     */
    public static void clearImageCache() {
        if (imageCache != null) {
            synchronized (imageCache) {
                imageCache.clear();
            }
        }
    }
}
