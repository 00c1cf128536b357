/*
 * Builds a batch of collage pages from photo paths, loads each photo into a memory-only cache and
 * saves every page to its own file. createImageItems makes an image item and a background item per
 * path in GlItemManager2. loadImageInto decodes and filters each photo on one background thread,
 * and its listener hands the cached bitmap to the item pair at the same index so GlItemView can
 * draw it. saveMultiFitPhotos skips the work when savedPaths is filled and nothing changed;
 * otherwise it frees cached bitmaps, logs the features in use and runs MultiFitSaveEmitter through
 * an Rx chain whose consumers share savedPaths.
 */
package com.jalralin.collagemaker.photoproc.glitems;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.operators.observable.ObservableDoOnLifecycle;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import com.jalralin.baseutils.log.Logger;
import com.jalralin.collagemaker.activity.collageMakerApplication;
import com.jalralin.collagemaker.activity.gallery.util.ImageCache;
import com.jalralin.collagemaker.activity.gallery.loader.ImageWorker;
import com.jalralin.collagemaker.photoproc.layout.CollagePointsManager;
import com.jalralin.collagemaker.appdata.AppState;
import com.jalralin.collagemaker.photoproc.filter.FilterProperties;
import com.jalralin.collagemaker.photoproc.filter.ISGPUFilter;
import com.jalralin.collagemaker.photoproc.graphicsitems.BackgroundTask;
import com.jalralin.collagemaker.utils.BitmapUtils;
import com.jalralin.collagemaker.utils.EventLogger;
import com.jalralin.collagemaker.utils.ScreenUtils;
import com.jalralin.collagemaker.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;

public final class BatchPhotosManager extends ImageWorker {
    private static final String TAG = "BatchPhotosManager";
    /**
     * Created on the first getInstance call and never cleared here; reset empties its state rather
     * than replacing it.
     */
    private static BatchPhotosManager sInstance;
    /**
     * Paths written by the last save, in item order. MultiFitSaveEmitter appends to it, and the
     * completion and error consumers pass it to the listener. While it is non-empty and the items
     * are unchanged, saveMultiFitPhotos returns these paths instead of saving again.
     */
    ArrayList<String> savedPaths = new ArrayList<String>();
    private ExecutorService executor;

    private BatchPhotosManager() {
        super(collageMakerApplication.getContext());

        //Set caches
        ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(context, "thumbs");
        // Bitmaps are kept only in memory, keyed by photo path. The same cache feeds
        // processRenderItem, recycleBitmaps and releaseBitmap.
        cacheParams.diskCacheEnabled = false;
        cacheParams.setMemCacheSizePercent(0.5f);
        addImageCache(cacheParams);

        executor = BackgroundTask.createExecutor(1);
        // Photos are decoded and filtered one at a time on this executor.
        setExecutor(executor);
    }

    /**
     * Get the singleton BatchPhotosManager instance
     *
     * @return the BatchPhotosManager instance
     */
    public static BatchPhotosManager getInstance() {
        if (sInstance == null) {
            sInstance = new BatchPhotosManager();
        }
        return sInstance;
    }

    /**
     * Starts a new batch: the pages, their cached bitmaps and the paths of an earlier save are
     * dropped; the shared background, filter and scale settings stay.
     */
    public static void reset() {
        BatchPhotosManager manager = getInstance();
        manager.recycleBitmaps();
        manager.clearCache();
        manager.savedPaths.clear();
        GlItemManager2.getInstance().clear();
    }

    /**
     * Builds the item pairs for a new batch, once. It returns false and creates nothing when an
     * argument is missing, when the list is empty, or when GlItemManager2 already holds items, so
     * reset must run before a second batch. It returns true after one pair per path is made.
     */
    public static boolean createImageItems(final Rect displaySize, List<String> paths, float roundCornerRadius) {

        if (displaySize == null || paths == null || paths.size() <= 0) {
            Logger.debug(TAG, "createImageItems failed: displaySize == null || paths == null || paths.size() <= 0");
            return false;
        }

        GlItemManager2 itemManager = GlItemManager2.getInstance();
        int itemTotalCount = itemManager.getItems().size();
        if (itemTotalCount > 0) {
            Logger.debug(TAG, "Don't need to create image items: image items has created");
            return false;
        }
        else if (paths == null || paths.size() <= 0) {
            Logger.debug("GlItemUtils", "createImageItems failed: paths == null || paths.size() <= 0");
            return false;
        } else if (displaySize == null || displaySize.width() == 0 || displaySize.height() == 0) {
            Logger.debug("GlItemUtils", "createImageItems failed: displaySize == null || displaySize.width() == 0 || displaySize.height() == 0");
            return false;
        }

        // Items are created as a pair per path; processRenderItem and GlItemView later fetch the
        // image item and the background item by one shared index.
        for (String path : paths) {
            BaseGlItem item = itemManager.createItem(2);
            BaseGlItem backgroundItem = itemManager.createItem(4);
            //Init ImageItem
            if (GlItemManager.isImageItem(item)) {
                ImageItem imageItem = (ImageItem) item;
                imageItem.setDisplayWidth(displaySize.width());
                imageItem.setDisplayHeight(displaySize.height());
                imageItem.setImageUri(ScreenUtils.pathToUri(path));
                imageItem.prepare();
                // Every item starts with the one-photo layout of CollagePointsManager and the given
                // corner radius.
                imageItem.setLayout(Arrays.asList(CollagePointsManager.getDefaultPoints(1)), roundCornerRadius, displaySize.width(), displaySize.height());
                //Init GLItem
                if (GlItemManager.isGlItem(backgroundItem)) {
                    GlItem glItem = (GlItem) backgroundItem;
                    glItem.setDisplayWidth(displaySize.width());
                    glItem.setDisplayHeight(displaySize.height());
                    glItem.setImageItem(imageItem);
                }
            }
        }

        return true;
    }

    /**
     * Runs on the single background executor for each loadImage call. It first reads only the
     * image bounds, picks a sample size from the requested and original sizes and decodes at that
     * size. Then, if an image item exists for the photo's URI, it runs that item's filter type and
     * filter properties over the result. It returns null when the decode fails; a bitmap for a
     * path with no image item comes back unfiltered.
     */
    @Override
    protected final Bitmap loadBitmap(Object data, int reqWidth, int reqHeight,
                                      ImageWorkerCallback imageWorkerCallback) {
        Bitmap bitmap = null;
        Uri imageUri = ScreenUtils.pathToUri(String.valueOf(data));
        BitmapFactory.Options optionsBounds = new BitmapFactory.Options();
        optionsBounds.inJustDecodeBounds = true;
        BitmapUtils.decodeBounds(context, imageUri, optionsBounds);
        int orgImageHeight = optionsBounds.outHeight;
        int orgImageWidth = optionsBounds.outWidth;
        Logger.debug(TAG, "imageUri=" + imageUri);
        Logger.debug(TAG, "orgImageHeight=" + orgImageHeight + ", mOrgImageWidth=" + orgImageWidth);
        // Negative bounds mean the header could not be read. Error code 772 is recorded in
        // AppState and no decode is tried, so the method returns null.
        if (orgImageWidth >= 0 && orgImageHeight >= 0) {
            int scale = BitmapUtils.calculateInSampleSize(reqWidth, reqHeight, orgImageWidth, orgImageHeight);
            optionsBounds.inSampleSize = scale;
            optionsBounds.inJustDecodeBounds = false;
            bitmap = BitmapUtils.decodeBitmap(context, imageUri, optionsBounds, 1);
        } else {
            AppState.lastErrorCode.set(772);
        }

        ImageItem imageItem = GlItemManager.findImageItem(imageUri);
        if (GlItemManager.isImageItem(imageItem)) {
            if (bitmap == null) {
                bitmap = null;
            } else {
                // A decoded bitmap with no config is copied into a mutable bitmap with a config
                // from BitmapUtils, and the original is recycled, so the filter receives a bitmap
                // with a known config.
                if (BitmapUtils.isBitmapValid(bitmap) && bitmap.getConfig() == null) {
                    Bitmap newBitmap = bitmap.copy(BitmapUtils.getConfig(bitmap), true);
                    BitmapUtils.recycleBitmap(bitmap);
                    bitmap = newBitmap;
                }
                // A new filter is built per bitmap, so the filter settings are read from the item
                // at the moment this photo loads.
                ISGPUFilter bgFilter = new ISGPUFilter();
                bgFilter.setFilterType(imageItem.getFilterType());
                bgFilter.setFilterProperties(imageItem.getFilterProperties());
                bitmap = bgFilter.applyFilter(bitmap);
            }
        }
        return bitmap;
    }

    /**
     * Cache entries are keyed by path string, so the URI is turned back into a path before the
     * lookup.
     */
    public final Bitmap getBitmapFromMemCache(Uri path) {
        if (path == null) {
            Logger.debug(TAG, "getBitmapFromMemCache failed: uri == null");
            return null;
        }

        return getBitmapFromMemCache(ScreenUtils.uriToPath(path));
    }

    /**
     * 从内存缓存中获取Bitmap
     */
    public final Bitmap getBitmapFromMemCache(String path) {
        // Returns null rather than throwing for an empty path, a missing cache or an entry whose
        // drawable BitmapUtils rejects.
        if (TextUtils.isEmpty(path)) {
            Logger.debug(TAG, "getBitmapFromMemCache failed: path == null");
            return null;
        }

        ImageCache imageCache = getImageCache();
        if (imageCache == null) {
            Logger.debug(TAG, "getBitmapFromMemCache failed: imageCache == null");
            return null;
        }

        BitmapDrawable bitmapDrawable = imageCache.getBitmapDrawable(path);

        if (!BitmapUtils.isDrawableValid(bitmapDrawable)) {
            Logger.debug(TAG, "getBitmapFromMemCache failed: bitmapDrawable invalid");
            return null;
        }

        Logger.debug(TAG, "getBitmapFromMemCache successed:bitmap=" + bitmapDrawable.getBitmap());
        return bitmapDrawable.getBitmap();
    }

    /**
     * Starts an asynchronous load of one photo into the view. index is the position of the item
     * pair that receives the bitmap once it is cached.
     */
    public final void loadImageInto(GlItemView imageView, ProgressBar progressBar, String path, int width,
                                    int height, final int index) {
        loadImage(path, imageView, width, height,
                new ImageLoadListener(index, progressBar));
    }

    /**
     * Per-load callback that keeps the item index and the progress bar. The image view is only
     * known from onStart, so onError can show a view only if onStart ran first.
     */
    private final class ImageLoadListener implements ImageWorkerCallback {
        private ProgressBar progressBar;
        private ImageView imageView;
        private int index = -1;

        ImageLoadListener(int index, ProgressBar progressBar) {
            this.index = index;
            this.progressBar = progressBar;
        }

        @Override
        public final void onCancelled(Object data, BitmapDrawable bitmapDrawable) {
            Logger.debug(TAG, "onCancelled-drawable=" + bitmapDrawable + ", data=" + data);
        }

        @Override
        public final void onFinished(Object data, BitmapDrawable bitmapDrawable) {
            processRenderItem(data, bitmapDrawable, index);
        }

        @Override
        public final void onError(Object data, int errorType, Object error) {
            Logger.debug(TAG, "onError-errorType=" + errorType + ", data=" + data);
            ViewUtils.setVisible(this.imageView, true);
            ViewUtils.setVisible(this.progressBar, false);
        }

        @Override
        public final void onProgress(long current, long total) {
        }

        @Override
        public final void onStart(Object data, ImageView view) {
            Logger.debug(TAG, "onStart-data=" + data);
            this.imageView = view;
            if (view != null) {
                // The view stays hidden with the spinner showing until onSet or onError reverses
                // both.
                view.setVisibility(View.INVISIBLE);
            }
            ViewUtils.setVisible(this.progressBar, true);
        }

        @Override
        public final void onSet(Object data, ImageView view, BitmapDrawable bitmapDrawable) {
            Logger.debug(TAG, "onSet-drawable=" + bitmapDrawable + ", data=" + data);
            ViewUtils.setVisible(view, true);
            ViewUtils.setVisible(this.progressBar, false);
            processRenderItem(data, bitmapDrawable, index);
        }

        @Override
        public final void onLoaded(Object data, BitmapDrawable bitmapDrawable) {
            Logger.debug(TAG, "onLoaded-drawable=" + bitmapDrawable + ", data=" + data);
        }
    }

    /**
     * Hands a freshly cached bitmap to the items at index. It reads the bitmap back from the cache
     * by path rather than using the given drawable, and stops if that bitmap is missing or invalid
     * or if no image item exists there. It then calls initBitmap and notifies the background item
     * only when that succeeds. Both onSet and onFinished call it, so it can run twice for one
     * load.
     */
    protected final void processRenderItem(Object data, final BitmapDrawable drawable, final int index) {
        Logger.debug(TAG, "processRenderItem-drawable=" + drawable + ", data=" + data);

        Bitmap bitmap = getBitmapFromMemCache(String.valueOf(data));
        if (!BitmapUtils.isBitmapValid(bitmap)) {
            Logger.debug(TAG, "init ImageItem failed: bitmap is invalid");
            return;
        }

        ImageItem imageItem = GlItemManager2.getInstance().getImageItem(index);
        if (!GlItemManager.isImageItem(imageItem)) {
            Logger.debug(TAG, "init ImageItem failed: imageItem == null");
            return;
        }

        boolean result = imageItem.initBitmap();
        Logger.debug(TAG, "init ImageItem result=" + result);

        GlItem glItem = GlItemManager2.getInstance().getGlItem(index);
        if (result && GlItemManager.isGlItem(glItem)) {
            glItem.onImageReady();
        }
    }

    /**
     * Saves every item to its own file and reports through saveListener, which may be null.
     * Example: after a three-photo save, a second call with no edits gets
     * onSaveStateChanged(false) and onSaved(0) with the same three paths, and nothing is written.
     */
    public final void saveMultiFitPhotos(Activity activity, final SaveListener saveListener) {
        AppState.saveCancelled = false;
        boolean isMultiFit = GlItemManager2.getInstance().isChanged();
        // A save is needed when nothing has been saved yet or when the items changed since the
        // last save.
        boolean savedEnable = savedPaths.size() <= 0 || isMultiFit;
        if (saveListener != null) {
            saveListener.onSaveStateChanged(savedEnable);
        }
        // Skipping needs a listener to receive the old paths; with a null listener the save runs
        // again.
        if (!savedEnable && saveListener != null) {
            saveListener.onSaved(0, savedPaths);
            return;
        }
        // Clear history data
        savedPaths.clear();
        // The save begins with the cache emptied and the cached photo bitmaps recycled.
        recycleBitmaps();

        // The events below only record usage and do not affect the save. They cover item count,
        // background kind, blur level and filter settings, all read from the first item.
        EventLogger.logEvent(context, "Save", "MultiFit", "");
        if(AppState.fromShare){
            EventLogger.logEvent(context, "SaveFromShare", "MultiFit", "");
        }
        EventLogger.logEvent(context, "BatchPhotosManager", "SaveFeature", "MultiFit/" + GlItemManager.getItemCount());
        if (GlItemManager.hasBackground()) {
            EventLogger.logEvent(context, "BatchPhotosManager", "SaveFeature", "Background");
        }
        if (GlItemManager.hasBackgroundPattern()) {
            EventLogger.logEvent(context, "BatchPhotosManager", "SaveFeature", "BGPattern");
        }
        if (GlItemManager.hasBlurBackground()) {
            EventLogger.logEvent(context, "BatchPhotosManager", "SaveFeature", "BlurBg");
            EventLogger.logEvent(context, "BatchPhotosManager", "SaveFeature", "BlurBg/" + GlItemManager.getBlurLevel());
            GlItem ds = GlItemManager2.getInstance().getGlItem(0);
            if (ds != null && ds.isCustomBlur()) {
                EventLogger.logEvent(context, "BatchPhotosManager", "SaveFeature", "BlurBgCustom/" + GlItemManager.getBlurLevel());
            }
        }
        ImageItem imageItem = GlItemManager2.getInstance().getImageItem(0);
        if (imageItem != null && imageItem.getFilterType() != 0) {
            EventLogger.logEvent(context, "BatchPhotosManager", "SaveFeature", "Filter");
            int type = 0;
            ImageItem is = GlItemManager2.getInstance().getImageItem(0);
            if (is != null) {
                type = (int) is.getFilterType();
            }
            EventLogger.logEvent(context, "BatchPhotosManager", "SaveFeature", "Filter/type-" + type);
        }
        FilterProperties pro = new FilterProperties();
        ImageItem is = GlItemManager2.getInstance().getImageItem(0);
        if (is != null) {
            pro = is.getFilterProperties();
        }
        // Each property of a non-default filter is sent as its own event, with its value in the
        // label.
        if (pro != null && !pro.isDefault()) {
            EventLogger.logEvent(context, "BatchPhotosManager", "SaveFeature", "FilterProperty/Alpha-" + pro.getAlpha());
            EventLogger.logEvent(context, "BatchPhotosManager", "SaveFeature", "FilterProperty/Brightness-" + pro.getBrightness());
            EventLogger.logEvent(context, "BatchPhotosManager", "SaveFeature", "FilterProperty/Contrast-" + pro.getContrast());
            EventLogger.logEvent(context, "BatchPhotosManager", "SaveFeature", "FilterProperty/Fade-" + pro.getFade());
            EventLogger.logEvent(context, "BatchPhotosManager", "SaveFeature", "FilterProperty/Grain-" + pro.getGrain());
            EventLogger.logEvent(context, "BatchPhotosManager", "SaveFeature", "FilterProperty/Highlights-" + pro.getHighlights());
            EventLogger.logEvent(context, "BatchPhotosManager", "SaveFeature", "FilterProperty/HighlightsTint-" + pro.getHighlightsTint());
            EventLogger.logEvent(context, "BatchPhotosManager", "SaveFeature", "FilterProperty/HighlightsTintColor-" + pro.getHighlightsTintColor());
            EventLogger.logEvent(context, "BatchPhotosManager", "SaveFeature", "FilterProperty/Hue-" + pro.getHue());
            EventLogger.logEvent(context, "BatchPhotosManager", "SaveFeature", "FilterProperty/LightAlpha-" + pro.getLightAlpha());
            EventLogger.logEvent(context, "BatchPhotosManager", "SaveFeature", "FilterProperty/Shadows-" + pro.getShadows());
            EventLogger.logEvent(context, "BatchPhotosManager", "SaveFeature", "FilterProperty/ShadowsTint-" + pro.getShadowsTint());
            EventLogger.logEvent(context, "BatchPhotosManager", "SaveFeature", "FilterProperty/ShadowsTintColor-" + pro.getShadowsTintColor());
            EventLogger.logEvent(context, "BatchPhotosManager", "SaveFeature", "FilterProperty/Sharpen-" + pro.getSharpen());
            EventLogger.logEvent(context, "BatchPhotosManager", "SaveFeature", "FilterProperty/Vignette-" + pro.getVignette());
            EventLogger.logEvent(context, "BatchPhotosManager", "SaveFeature", "FilterProperty/Warmth-" + pro.getWarmth());
        }

        // MultiFitSaveEmitter runs on the io scheduler, because this subscribeOn sits closest to
        // the source; the later subscribeOn only moves the subscribe call to the main thread.
        Observable<Integer> observable = Observable.create(new MultiFitSaveEmitter(this, activity, ImageSaver.getInstance())).subscribeOn(Schedulers.io());
        EmptyConsumer onSubscribe = new EmptyConsumer(this);
        Action onDispose = Functions.EMPTY_ACTION;
        ObjectHelper.requireNonNull(onSubscribe, "onSubscribe is null");
        ObjectHelper.requireNonNull(onDispose, "onDispose is null");
        // Wraps the source with no-op subscribe and dispose hooks. It then delivers each saved
        // index to ProgressConsumer, a failure to ErrorConsumer and completion to CompleteAction,
        // all on the main thread. The returned subscription is not kept; the emitter stops through
        // the AppState cancel flag it checks.
        RxJavaPlugins.onAssembly(new ObservableDoOnLifecycle<Integer>(observable, onSubscribe, onDispose)).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ProgressConsumer(this, saveListener), new ErrorConsumer(this, saveListener), new CompleteAction(this, saveListener));
    }

    /**
     * Clears the cache, then recycles the bitmaps it held for the item paths. With no paths, the
     * cache is left untouched.
     */
    public final void recycleBitmaps() {
        ArrayList<String> paths = GlItemManager.getImagePaths();
        if (paths.size() <= 0) {
            return;
        }
        ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
        // Bitmaps are gathered first because after clearCache the cache can no longer return them.
        // Paths with no valid cached bitmap are skipped.
        for (String path : paths) {
            Bitmap bitmap = this.getBitmapFromMemCache(path);
            if (BitmapUtils.isBitmapValid(bitmap)) {
                bitmaps.add(bitmap);
            }
        }

        // The cache sizes its entries by their bitmaps, so they leave it before being recycled.
        clearCache();
        for (Bitmap bitmap : bitmaps) {
            bitmap.recycle();
        }
    }

    /**
     * Drops one photo from the cache and recycles its bitmap; a null or empty path does nothing.
     * The bitmap is fetched before removal because the lookup fails afterwards, and it is recycled
     * only after it has left the cache.
     */
    public final void releaseBitmap(String path) {
        if (path == null || path.isEmpty()) {
            return;
        }
        Bitmap bitmap = getBitmapFromMemCache(path);
        getImageCache().remove(path);
        if (BitmapUtils.isBitmapValid(bitmap))
        {
            bitmap.recycle();
        }
    }

    /**
     * Callbacks for a multi-photo save, delivered on the main thread. onSaved gets 0 on success or
     * on a skipped save and an error code on failure, always with the paths written so far.
     * onProgress gets the item index and a percentage, and onSaveStateChanged tells whether a new
     * save will run.
     */
    public interface SaveListener {
        void onSaved(int resultCode, ArrayList<String> savedPaths);

        void onProgress(int index, int progress);

        void onError(String message);

        void onSaveStateChanged(boolean enable);
    }
}
