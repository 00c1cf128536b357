/*
 * Builds the collage grid from a list of photo paths and renders it to a JPEG file, running both
 * jobs as background tasks on one shared executor and reporting to caller callbacks. loadPhotoGrid
 * cancels any running load, then LoadGridTask resets the shared item manager, fills the grid
 * container with resolved paths and layout points, loads the images (trying once more after an
 * out-of-memory error) and reports progress from 15 to 100. savePhotoGrid logs analytics events
 * for the features in use, then SaveImageTask draws the visible items onto a bitmap, stepping down
 * through output sizes on failure, and compresses it to savedImagePath. Cancellation is shared
 * state: cancelAll sets saveCancelled, which the drawing loop polls, and releases grid items under
 * the same class lock the drawing holds for each item.
 */
package com.jalralin.collagemaker.photoproc.graphicsitems;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.jalralin.baseutils.log.Logger;
import com.jalralin.collagemaker.photoproc.layout.CollagePointsManager;
import com.jalralin.collagemaker.appdata.AppState;
import com.jalralin.collagemaker.ga.CrashReporter;
import com.jalralin.collagemaker.photoproc.filter.FilterProperties;
import com.jalralin.collagemaker.photoproc.filter.ISCropFilter;
import com.jalralin.collagemaker.utils.AnalyticsUtils2;
import com.jalralin.collagemaker.utils.BitmapUtils;
import com.jalralin.collagemaker.utils.ErrorReporter;
import com.jalralin.collagemaker.utils.EventLogger;
import com.jalralin.collagemaker.utils.FileUtils;
import com.jalralin.collagemaker.utils.ImageSizeUtils;
import com.jalralin.collagemaker.utils.ScreenUtils;
import com.jalralin.collagemaker.utils.SdCardUtils;

import inshot.photoeditor.turbojpeg.TurboJpegEngine;

import java.io.IOException;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;

public class PhotoGridManager
{
    /**
     * Created by the first getInstance call; later calls return it and ignore their context
     * argument.
     */
    private static PhotoGridManager instance;
    /**
     * Static rectangle handed out by getCanvasRect itself, not a copy; resizeCanvas and
     * setCanvasRect overwrite it in place, so holders of the returned reference see later sizes.
     */
    private static final Rect canvasRect = new Rect();
    private LoadGridTask loadTask;
    private Handler handler;
    private ExecutorService executor;
    private SaveImageTask saveTask;
    /**
     * Volatile because cancelAll writes it while the save task reads it in saveImageAtSize and
     * drawItemsOnBitmap.
     */
    private volatile boolean saveCancelled;
    /**
     * Output file path; when empty, savePhotoGrid generates one from the image dimensions, and it
     * stays set for later saves until setSavedImagePath replaces it.
     */
    private String savedImagePath;
    /**
     * True from loadPhotoGrid until cancelLoading or the load task's onPostExecute clears it.
     */
    private boolean loading;
    /**
     * Crop filter waiting to be applied; the next grid load consumes and clears it, and while it
     * is set resizeCanvas also relays the current member.
     */
    private ISCropFilter cropFilter;
    private Context context;

    private PhotoGridManager(Context context)
    {
	// Keeps only the application context so the long-lived singleton does not retain the caller's
	// context.
	this.context = context.getApplicationContext();
	this.handler = new Handler(Looper.getMainLooper());
	// Load and save tasks are both submitted to this one executor.
	this.executor = BackgroundTask.createExecutor(1);
    }

    public static PhotoGridManager getInstance(Context context)
    {
	if (instance == null)
	{
	    instance = new PhotoGridManager(context);
	}
	return instance;
    }

    public final void setSavedImagePath(String path)
    {
	savedImagePath = path;
    }

    /**
     * Sets the grid container and canvas to width by height, creating and registering a container
     * first if the item manager has none. Returns false when the container had to be created and
     * true when an existing one was resized; canvasRect is updated either way.
     */
    public final boolean resizeCanvas(int width, int height)
    {
	boolean resized;
	GridContainerItem item = ((GridContainerItem) ItemManager.getInstance().gridContainer);
	if (item == null)
	{
	    item = new GridContainerItem();
	    item.setContext(this.context);
	    ItemManager.getInstance().setGridContainer(item);
	    resized = false;
	} else
	{
	    resized = true;
	}

	if (item != null)
	{
	    item.setWidth(width);
	    item.setHeight(height);
	    item.setCanvasWidth(width);
	    item.setCanvasHeight(height);
	}

	// While a single grid member is being edited with a crop filter pending, the member itself is
	// resized and laid out to fill the whole canvas from the origin.
	if (GraphicItemHolder.isEditingGrid() && this.cropFilter != null)
	{
	    GroupMemberItem item2 = GraphicItemHolder.getCurrentGroupMember();
	    if (GraphicItemHolder.isValidGroupMember(item2))
	    {
		item2.setWidth(width);
		item2.setHeight(height);
		item2.layout(item2.getImageItem().getIndex(), 0.0F, 0.0F, width, height, true);
	    }
	}

	canvasRect.set(0, 0, width, height);
	return resized;
    }

    public static void setCanvasRect(int width, int height)
    {
	canvasRect.set(0, 0, width, height);
    }

    public static Rect getCanvasRect()
    {
	return canvasRect;
    }

    public final boolean isLoading()
    {
	return loading;
    }

    public final void setCropFilter(ISCropFilter filter)
    {
	this.cropFilter = filter;
    }

    /**
     * Any running load is cancelled before the new one starts, so this manager holds at most one
     * LoadGridTask. onLoadTotal receives the photo count, or -1 when paths is null, before the
     * task is submitted.
     */
    public final void loadPhotoGrid(List<String> paths, PointF[][] gridPoints, boolean reloadImage, LoadCallback callback)
    {
	Logger.debug("PhotoGridManager", "loadPhotoGridTask");
	if (this.loadTask != null && !this.loadTask.isCancelled())
	{
	    Logger.debug("PhotoGridManager", "------------ Cancel thread, thread status:" + this.loadTask.getStatus() + "---------------");
	    this.loadTask.cancel();
	    this.loadTask = null;
	}
	this.loading = true;
	if (callback != null)
	{
	    callback.onLoadTotal(paths != null ? paths.size() : -1);
	}
	this.loadTask = new LoadGridTask(paths, gridPoints, reloadImage, callback);
	this.loadTask.execute(this.executor, new Void[0]);
    }

    public final void cancelLoading()
    {
	this.loading = false;
	if (this.loadTask != null)
	{
	    this.loadTask.cancel();
	    // Dropping the callback stops a task that still finishes from reporting progress or
	    // completion.
	    this.loadTask.clearCallback();
	    this.loadTask = null;
	    Logger.debug("PhotoGridManager", "cancel PhotoGridLoadTask");
	}
    }

    /**
     * Cancels the load and any running save; grid items are released only when a save was in
     * progress.
     */
    public final void cancelAll()
    {
	cancelLoading();
	if (this.saveTask != null)
	{
	    // The flag is set before cancelling so drawItemsOnBitmap and saveImageAtSize stop at their
	    // next check.
	    this.saveCancelled = true;
	    this.saveTask.cancel();
	    this.saveTask = null;
	    Logger.debug("PhotoGridManager", "cancel SaveImageTask");
	    // Taken on the class object, the same lock drawItemsOnBitmap holds around each item's
	    // draw, so items are not released while one is being drawn.
	    synchronized (PhotoGridManager.class)
	    {
		releaseGridItems();
	    }
	}
    }

    public final void reset2()
    {
	cancelAll();
    }

    /**
     * Frees the shared grid container's resources; does nothing when the item manager has no
     * container.
     */
    private static void releaseGridItems()
    {
	GridContainerItem gridItem = (GridContainerItem) ItemManager.getInstance().gridContainer;
	if (gridItem != null)
	{
	    gridItem.release();
	}
    }

    public final void savePhotoGrid(PhotoGridManager.ImageInfo imageInfo, PhotoGridManager.SaveCallback callback)
    {
	// saved stays 1 (render a new file) unless a file already exists at savedImagePath and the
	// user is not on the pro version; then no rendering happens and the existing path is reported
	// instead.
	int saved = 1;
	boolean isProVersion = GraphicItemHolder.isProVersion();
	if (FileUtils.isFileExists(this.savedImagePath) && !isProVersion)
	    saved = 0;
	// With no image info nothing is saved and the callback is never called.
	if (imageInfo == null)
	{
	    Logger.debug("PhotoGridManager", "savePhotoGridTask failed: callback == null");
	    return;
	}
	// Generated from the image info's width and height strings; later saves reuse the same path
	// until it is replaced.
	if (TextUtils.isEmpty(this.savedImagePath))
	    this.savedImagePath = ImageSizeUtils.generateFileName(imageInfo.getWidth(), imageInfo.getHeight());
	EventLogger.logAction(this.context, "SaveImage");
	Logger.debug("PhotoGridManager", "mSavedImagePath:" + this.savedImagePath);
	if (saved != 0)
	{
	    GraphicItemHolder.resetSaveState();
	    EventLogger.logEvent(this.context, "Save", AppState.isEditMode() ? "EditMode" : "collageMode", "");
	    if (AppState.fromShare)
	    {
		Context context = this.context;
		String id = imageInfo.isCollage() ? "collageMode" : "EditMode";
		EventLogger.logEvent(context, "SaveFromShare", id, "");
	    }
	    if (GraphicItemHolder.hasBodyFeature())
	    {
		EventLogger.logEvent(this.context, "PhotoGridManager", "SaveFeature", "Body");
	    }
	    // Each photo item logs its file name and whether the eraser was used.
	    for (GraphicsItem item : GraphicItemHolder.getGraphicItems())
	    {
		if ((item instanceof PhotoItem))
		{
		    String str = ScreenUtils.getFileName(((PhotoItem) item).getUri().toString());
		    boolean hasEraser = ((PhotoItem) item).isEraserUsed();
		    EventLogger.logEvent(this.context, "PhotoGridManager", "SaveFeature", "Body/" + str);
		    EventLogger.logEvent(this.context, "PhotoGridManager", "SaveFeature", "Body/hasEraser-" + hasEraser);
		}
	    }
	    if (GraphicItemHolder.hasFlip())
	    {
		EventLogger.logEvent(this.context, "PhotoGridManager", "SaveFeature", "Flip");
	    }

	    if (GraphicItemHolder.hasRotate90())
	    {
		EventLogger.logEvent(this.context, "PhotoGridManager", "SaveFeature", "Rotate90");
	    }

	    if (GraphicItemHolder.hasRotateAngles())
	    {
		EventLogger.logEvent(this.context, "PhotoGridManager", "SaveFeature", "RotateAngles");
	    }

	    if (GraphicItemHolder.hasBackground())
	    {
		EventLogger.logEvent(this.context, "PhotoGridManager", "SaveFeature", "Background");
	    }

	    if (GraphicItemHolder.hasBgPattern())
	    {
		EventLogger.logEvent(this.context, "PhotoGridManager", "SaveFeature", "BGPattern");
	    }

	    if (GraphicItemHolder.hasBlurBg())
	    {
		EventLogger.logEvent(this.context, "PhotoGridManager", "SaveFeature", "BlurBg");
		EventLogger.logEvent(this.context, "PhotoGridManager", "SaveFeature", "BlurBg/" + GraphicItemHolder.getBlurBgType());
		if (GraphicItemHolder.hasBlurBgCustom())
		{
		    EventLogger.logEvent(this.context, "PhotoGridManager", "SaveFeature", "BlurBgCustom/" + GraphicItemHolder.getBlurBgType());
		}
	    }

	    // The position type is logged on every save, unlike the flag-guarded events around it.
	    EventLogger.logEvent(this.context, "PhotoGridManager", "SaveFeature", "Position/" + GraphicItemHolder.getPositionType());
	    if (GraphicItemHolder.hasZoomIn())
	    {
		EventLogger.logEvent(this.context, "PhotoGridManager", "SaveFeature", "ZoomIn");
	    }

	    if (GraphicItemHolder.hasPosition())
	    {
		EventLogger.logEvent(this.context, "PhotoGridManager", "SaveFeature", "Position");
	    }

	    if (GraphicItemHolder.hasFilter())
	    {
		EventLogger.logEvent(this.context, "PhotoGridManager", "SaveFeature", "Filter");
		EventLogger.logEvent(this.context, "PhotoGridManager", "SaveFeature", "Filter/type-" + GraphicItemHolder.getFilterType());
	    }

	    if (ItemManager.getInstance().textItems.size() != 0)
	    {
		EventLogger.logEvent(this.context, "PhotoGridManager", "SaveFeature", "Text");
	    }

	    if (ItemManager.getInstance().emojiItems.size() != 0)
	    {
		EventLogger.logEvent(this.context, "PhotoGridManager", "SaveFeature", "Emoji");
	    }

	    if (GraphicItemHolder.hasCrop())
	    {
		EventLogger.logEvent(this.context, "PhotoGridManager", "SaveFeature", "Crop");
	    }

	    if (GraphicItemHolder.hasFrame())
	    {
		int num = GraphicItemHolder.getFrameId();
		EventLogger.logEvent(this.context, "PhotoGridManager", "SaveFeature", "Frame");
		EventLogger.logEvent(this.context, "PhotoGridManager", "SaveFeature", "Frame:" + ScreenUtils.getFrameName(this.context, num));
	    }

	    if (GraphicItemHolder.hasDoodle())
	    {
		EventLogger.logEvent(this.context, "PhotoGridManager", "SaveFeature", "Doodle");
	    }

	    if (GraphicItemHolder.hasAdjustDragGrid())
	    {
		EventLogger.logEvent(this.context, "PhotoGridManager", "SaveFeature", "AdjustDragGrid");
	    }

	    if (!GraphicItemHolder.isEditingGrid())
	    {
		EventLogger.logEvent(this.context, "PhotoGridManager", "SaveFeature", "collage");
	    }
	    if (GraphicItemHolder.hasRound())
	    {
		EventLogger.logEvent(this.context, "PhotoGridManager", "SaveFeature", "Round");
	    }

	    if (GraphicItemHolder.isOriginal())
	    {
		EventLogger.logEvent(this.context, "PhotoGridManager", "SaveFeature", "Original");
	    }

	    if (GraphicItemHolder.hasFit())
	    {
		EventLogger.logEvent(this.context, "PhotoGridManager", "SaveFeature", "Fit");
	    }

	    if (GraphicItemHolder.hasSnap())
	    {
		EventLogger.logEvent(this.context, "PhotoGridManager", "SaveFeature", "Snap");
	    }

	    if (GraphicItemHolder.hasTextAlpha())
	    {
		EventLogger.logEvent(this.context, "PhotoGridManager", "SaveFeature", "Text/Alpha");
	    }

	    if (GraphicItemHolder.hasTextBackground())
	    {
		EventLogger.logEvent(this.context, "PhotoGridManager", "SaveFeature", "Text/Background");
	    }

	    if (GraphicItemHolder.hasTextOutline())
	    {
		EventLogger.logEvent(this.context, "PhotoGridManager", "SaveFeature", "Text/Outline");
	    }

	    if (GraphicItemHolder.hasTextShadow())
	    {
		EventLogger.logEvent(this.context, "PhotoGridManager", "SaveFeature", "Text/Shadow");
	    }

	    FilterProperties filterProps;
	    // Each filter property value is logged as its own event, sixteen in all.
	    if ((filterProps = GraphicItemHolder.getFilterProperties()) != null)
	    {
		EventLogger.logEvent(this.context, "PhotoGridManager", "SaveFeature", "FilterProperty/Alpha-" + filterProps.getAlpha());
		EventLogger.logEvent(this.context, "PhotoGridManager", "SaveFeature", "FilterProperty/Brightness-" + filterProps.getBrightness());
		EventLogger.logEvent(this.context, "PhotoGridManager", "SaveFeature", "FilterProperty/Contrast-" + filterProps.getContrast());
		EventLogger.logEvent(this.context, "PhotoGridManager", "SaveFeature", "FilterProperty/Fade-" + filterProps.getFade());
		EventLogger.logEvent(this.context, "PhotoGridManager", "SaveFeature", "FilterProperty/Grain-" + filterProps.getGrain());
		EventLogger.logEvent(this.context, "PhotoGridManager", "SaveFeature", "FilterProperty/Highlights-" + filterProps.getHighlights());
		EventLogger.logEvent(this.context, "PhotoGridManager", "SaveFeature", "FilterProperty/HighlightsTint-" + filterProps.getHighlightsTint());
		EventLogger.logEvent(this.context, "PhotoGridManager", "SaveFeature", "FilterProperty/HighlightsTintColor-" + filterProps.getHighlightsTintColor());
		EventLogger.logEvent(this.context, "PhotoGridManager", "SaveFeature", "FilterProperty/Hue-" + filterProps.getHue());
		EventLogger.logEvent(this.context, "PhotoGridManager", "SaveFeature", "FilterProperty/LightAlpha-" + filterProps.getLightAlpha());
		EventLogger.logEvent(this.context, "PhotoGridManager", "SaveFeature", "FilterProperty/Shadows-" + filterProps.getShadows());
		EventLogger.logEvent(this.context, "PhotoGridManager", "SaveFeature", "FilterProperty/ShadowsTint-" + filterProps.getShadowsTint());
		EventLogger.logEvent(this.context, "PhotoGridManager", "SaveFeature", "FilterProperty/ShadowsTintColor-" + filterProps.getShadowsTintColor());
		EventLogger.logEvent(this.context, "PhotoGridManager", "SaveFeature", "FilterProperty/Sharpen-" + filterProps.getSharpen());
		EventLogger.logEvent(this.context, "PhotoGridManager", "SaveFeature", "FilterProperty/Vignette-" + filterProps.getVignette());
		EventLogger.logEvent(this.context, "PhotoGridManager", "SaveFeature", "FilterProperty/Warmth-" + filterProps.getWarmth());
	    }

	    EventLogger.logEvent(this.context, "PhotoGridManager", "SaveFeature", "collage:" + GraphicItemHolder.getTemplateId());
	    EventLogger.logEvent(this.context, "PhotoGridManager", "SaveFeature", "Template:" + GraphicItemHolder.getTemplateName(this.context, GraphicItemHolder.getTemplateId()) + ":" + GraphicItemHolder.getTemplateVersion(this.context));
	    int id1 = GraphicItemHolder.getInstagramPhotoId(imageInfo.getInstagramId());
	    int id2 = GraphicItemHolder.getFacebookPhotoId(imageInfo.getFacebookId());
	    // Only positive ids are logged; zero or negative ids produce no event.
	    if (id1 > 0)
	    {
		EventLogger.logEvent(this.context, "PhotoGridManager", "SaveFeature", "InstagramOnlinePhoto:" + id1);
	    }

	    if (id2 > 0)
	    {
		EventLogger.logEvent(this.context, "PhotoGridManager", "SaveFeature", "FacebookOnlinePhoto:" + id2);
	    }

	    EventLogger.logEvent(this.context, "PhotoGridManager", "SaveFeature", "TemplateRatioXY:" + GraphicItemHolder.getRatioName(this.context, GraphicItemHolder.isEditingGrid()));
	    // Reset before the task starts so a cancellation from an earlier save does not stop this
	    // one.
	    this.saveCancelled = false;
	    this.saveTask = new SaveImageTask(callback);
	    this.saveTask.execute(this.executor, new Void[0]);
	} else
	{
	    if (callback != null)
	    {
		// Without a new render, code 0 reports the existing file and 263 reports that no file
		// exists at the path.
		if (FileUtils.isFileExists(this.savedImagePath))
		{
		    callback.onSaveResult(0, this.savedImagePath);
		} else
		{
		    callback.onSaveResult(263, this.savedImagePath);
		}
	    }
	}
    }

    /**
     * Checks storage, prepares the save directory and clears caches, then tries each entry of
     * ImageSizeUtils.SIZES in order. Returns 0 on success, 256 when the SD card is not mounted,
     * 257 when space is short, 258 for FileNotFoundException, 259 for other IOException, 261 when
     * every size fails, and 260 when an exception escapes the setup steps.
     */
    private int saveImageWithFallback(String savePath)
    {
	try
	{
	    if (!SdCardUtils.isMounted())
	    {
		Logger.debug("PhotoGridManager", "保存图片时发现SD卡未挂载");
		return 256;
	    }
	    if (!SdCardUtils.hasEnoughSpace(this.context, 10L))
	    {
		Logger.debug("PhotoGridManager", "保存图片时发现没有充分的磁盘空间");
		return 257;
	    }
	    GraphicItemHolder.prepareSaveDir(GraphicItemHolder.getSaveDir());
	    int expectSize = 0;
	    GraphicItemHolder.clearCache();
	    // Step down through the size list until one size saves without running out of memory
	    while (expectSize < ImageSizeUtils.SIZES.length)
	    {
		try
		{
		    // Out-of-memory errors and any other exception or throwable move on to the next entry;
		    // only FileNotFoundException and IOException end the loop with a code. For example, if
		    // the first size throws OutOfMemoryError and the second saves, expectSize goes from 0
		    // to 1 and 0 is returned.
		    int result = saveImageAtSize(ImageSizeUtils.SIZES[expectSize], savePath);
		    if (result == 0)
		    {
			Logger.debug("PhotoGridManager", "成功：保存图片");
			return 0;
		    }
		} catch (java.lang.OutOfMemoryError e)
		{
		    expectSize++;
		    continue;
		} catch (java.io.FileNotFoundException e)
		{
		    return 258;
		} catch (java.io.IOException e)
		{
		    return 259;
		} catch (Exception e)
		{
		    expectSize++;
		    continue;
		} catch (Throwable e)
		{
		    expectSize++;
		    continue;
		}
		// A nonzero result, such as 260 from a failed compression, also moves on to the next size.
		expectSize++;
	    }
	    // Reached when the loop ran through every size without returning.
	    if (expectSize == ImageSizeUtils.SIZES.length)
	    {
		Logger.debug("PhotoGridManager", "失败：保存图片时降级到最小也发生OOM");
		return 261;
	    }
	} catch (Exception e)
	{
	    e.printStackTrace();
	    CrashReporter.report(e);
	    ErrorReporter.report(this.context, e, "/Edit/Save");
	}
	Logger.debug("PhotoGridManager", "失败：保存图片时发生其他异常");
	return 260;
    }

    /**
     * Renders at the size ImageSizeUtils.calculateSize derives from the source size and
     * expectSize, then writes it as JPEG to savePath. A null size throws
     * InvalidParameterException, which the caller's generic catch turns into a try at the next
     * size.
     */
    private int saveImageAtSize(int expectSize, String savePath) throws IOException
    {
	int result = 0;
	Logger.debug("PhotoGridManager", "SaveImageWithSize=" + expectSize);
	Logger.debug("PhotoGridManager", "保存图片-期望大小：" + expectSize);
	Point imageSize;
	if ((imageSize = ImageSizeUtils.calculateSize(GraphicItemHolder.getSourceSize(), expectSize)) == null)
	{
	    throw new InvalidParameterException("ImageSize is null");
	}
	Logger.debug("PhotoGridManager", "保存图片-结果大小：[宽，高]=[" + imageSize.x + ", " + imageSize.y + "]");
	if (!isSaveCancelled())
	{
	    Bitmap bitmap = null;
	    // ARGB_8888 takes four bytes per pixel, so a 3000 by 2000 output needs 24,000,000 bytes; a
	    // null bitmap becomes an OutOfMemoryError so the caller steps down as it does for a real
	    // one.
	    if ((bitmap = Bitmap.createBitmap(imageSize.x, imageSize.y, Bitmap.Config.ARGB_8888)) == null)
	    {
		throw new java.lang.OutOfMemoryError("createbitmap == null");
	    } else
	    {
		try
		{
		    result = drawItemsOnBitmap(bitmap);
		    System.gc();
		} catch (java.lang.OutOfMemoryError e)
		{
		    // The partly drawn bitmap is freed before rethrowing so the next, smaller attempt has
		    // that memory.
		    BitmapUtils.recycle(bitmap);
		    System.gc();
		    throw e;
		}
		// If cancelled after drawing, the bitmap is freed and nothing is written to disk.
		if (isSaveCancelled())
		{
		    BitmapUtils.recycle(bitmap);
		    return result;
		}
		try
		{
		    // A false return or an exception from the compressor frees the bitmap and gives 260,
		    // which the caller treats as a failure at this size.
		    if (!TurboJpegEngine.compressToJpeg(bitmap, savePath))
		    {
			BitmapUtils.recycle(bitmap);
			return 260;
		    }

		} catch (Exception e)
		{
		    e.printStackTrace();
		    ErrorReporter.report(context, e, "/ImageEdit/SaveImage/Failed");
		    BitmapUtils.recycle(bitmap);
		    return 260;
		}
		bitmap.recycle();
		System.gc();
	    }
	}
	return result;
    }

    /**
     * Draws every visible item onto cache in list order. Stops early if the save is cancelled,
     * and always returns 0.
     */
    private int drawItemsOnBitmap(Bitmap cache)
    {
	boolean flag = true;
	Iterator iterator = ItemManager.getInstance().graphicItems.iterator();
	do
	{
	    if (!iterator.hasNext())
	    {
		break;
	    }
	    GraphicsItem graphicsItem = (GraphicsItem) iterator.next();
	    // Checked before each item so a cancel takes effect between draws rather than after the
	    // whole list.
	    if (isSaveCancelled())
	    {
		break;
	    }

	    synchronized (PhotoGridManager.class)
	    {
		if (graphicsItem.isVisible())
		{
		    graphicsItem.drawTo(cache);
		}
	    }
	} while (flag);
	return 0;
    }

    /**
     * True once the current save has been cancelled.
     */
    private boolean isSaveCancelled()
    {
	// Read once into a local so a concurrent cancelAll setting saveTask to null between the null
	// check and isCancelled cannot cause a NullPointerException.
	SaveImageTask task = saveTask;
	return saveCancelled || (task != null && task.isCancelled());
    }

    /**
     * Describes the image being saved; width and height arrive as strings and feed the generated
     * file name, and the two ids feed the online-photo analytics.
     */
    public interface ImageInfo
    {
	String getHeight();

	String getWidth();

	boolean isCollage();

	String getInstagramId();
	String getFacebookId();
    }

    /**
     * Receives load progress in order: the total, then onSingleMode and 15 in onPreExecute,
     * further values from the grid container's load starting at 15, then 100 and onLoadFinished.
     */
    public interface LoadCallback
    {
	void onLoadTotal(int count);

	void onLoadProgress(int progress);

	void onSingleMode(boolean single);

	void onLoadFinished();
    }

    /**
     * code is 0 on success or one of the failure codes from saveImageWithFallback or
     * savePhotoGrid.
     */
    public interface SaveCallback
    {
	void onSaveResult(int code, String savedImagePath);
    }

    /**
     * Load job: onPreExecute rebuilds the grid description, doInBackground loads the images, and
     * onPostExecute clears the loading flag and reports completion.
     */
    private final class LoadGridTask extends BackgroundTask
    {
	private PhotoGridManager.LoadCallback callback;
	PointF[][] gridPoints;
	private List<String> photoPaths;
	private boolean reloadImage;

	public LoadGridTask(List<String> paths, PointF[][] gridPoints, boolean reloadImage, PhotoGridManager.LoadCallback callback)
	{
	    this.reloadImage = reloadImage;
	    this.photoPaths = paths;
	    this.callback = callback;
	    this.gridPoints = gridPoints;
	}

	public final void clearCallback()
	{
	    this.callback = null;
	}

	@Override
	protected final void onPreExecute()
	{
	    Logger.debug("PhotoGridManager", "onPreExecute--Start execute LoadGridImageItemTask");
	    // Every item is cleared before the grid is rebuilt, so a reload starts from an empty item
	    // list.
	    ItemManager.getInstance().reset();
	    GridContainerItem gridContainerItem = (GridContainerItem) ItemManager.getInstance().gridContainer;
	    if (GraphicItemHolder.isValidGridItem(gridContainerItem))
	    {
		gridContainerItem.clearGridItems();
		if (this.photoPaths != null && this.photoPaths.size() > 0)
		{
		    // For more than one photo a stored grid width and height are applied when present (-1
		    // means not stored, and height is applied only with a width); then the container is
		    // unlocked and the stored size reset to -1, -1 so it is used once.
		    if (this.photoPaths.size() > 1)
		    {
			if (gridContainerItem.hasSavedGridSize())
			{
			    int savedWidth = GraphicItemHolder.getSavedWidth(context);
			    int savedHeight = GraphicItemHolder.getSavedHeight(context);
			    if (savedWidth != -1)
			    {
				gridContainerItem.setGridWidth(savedWidth);
				if (savedHeight != -1)
				{
				    gridContainerItem.setGridHeight(savedHeight);
				}
			    }
			}
			gridContainerItem.setLocked(false);
			GraphicItemHolder.setSavedSize(context, -1, -1);
		    }
		    ArrayList<String> paths = new ArrayList<String>();
		    // Each string is parsed as a URI and resolved to a file path; when that gives null the
		    // original string is kept, so the list keeps the same order and count.
		    for (String s : this.photoPaths)
		    {
			String pathFromUri = ScreenUtils.getPathFromUri(context, Uri.parse(s));
			if (pathFromUri != null)
			{
			    paths.add(pathFromUri);
			} else
			{
			    paths.add(s);
			}
		    }
		    PointF[][] points;
		    // Without explicit points, the default layout for the number of photos is used.
		    if ((points = this.gridPoints) == null)
		    {
			points = CollagePointsManager.getDefaultPoints(this.photoPaths.size());
		    }
		    gridContainerItem.setGridInfo(paths, points);
		    Logger.info("PhotoGridManager", "setGridInfo, Photo paths size= " + paths.size() + ", Pfs.length=" + points.length);
		}
	    }
	    if (this.callback != null)
	    {
		// Single mode is reported for zero or one photo, but not when the path list is null.
		this.callback.onSingleMode(this.photoPaths != null && this.photoPaths.size() <= 1);
		// 15 is the starting progress that loadGrid and reloadGrid continue from.
		this.callback.onLoadProgress(15);
	    }
	}

	private Boolean loadGridItems()
	{
	    boolean result = false;
	    Logger.debug("PhotoGridManager", "doInBackground--Start execute LoadGridImageItemTask");
	    GridContainerItem gridContainerItem = (GridContainerItem) ItemManager.getInstance().gridContainer;
	    if (gridContainerItem != null)
	    {
		if (isCancelled())
		{
		    Logger.debug("PhotoGridManager", "LoadGridImageItemTask cancelled and return false");
		    return false;
		}
		// A pending crop filter is applied to the selected member with rotation, flips and
		// transform reset, and forces a plain load instead of a reload; it is cleared afterwards
		// so it is applied only once, even when the member is not valid.
		if (gridContainerItem.isCropEnabled() && cropFilter != null)
		{
		    Logger.debug("PhotoGridManager", "doInBackground--setCropFilter");
		    GroupMemberItem selectedMember = gridContainerItem.getSelectedMember();
		    if (GraphicItemHolder.isValidGroupMember(selectedMember))
		    {
			this.reloadImage = false;
			gridContainerItem.setRotation(0.0F);
			gridContainerItem.setCropFilter(cropFilter);
			selectedMember.setCropFilter(cropFilter);
			selectedMember.setRotation(0.0F);
			selectedMember.setFlipHorizontal(false);
			selectedMember.setFlipVertical(false);
			selectedMember.getTransform().reset();
			selectedMember.refresh();
			if (GraphicItemHolder.hasFrame())
			{
			    selectedMember.setRotate90Count(2);
			    selectedMember.applyRotation();
			}
		    }
		    cropFilter = null;
		}
		try
		{
		    // reloadImage picks reloadGrid over loadGrid; both receive the callback and continue
		    // progress from 15.
		    if (!this.reloadImage)
		    {
			result = gridContainerItem.loadGrid(this.callback, 15);
			Logger.debug("PhotoGridManager", "GridContainerItem.init result: " + result);
		    } else
		    {
			result = gridContainerItem.reloadGrid(this.callback, 15);
			Logger.debug("PhotoGridManager", "GridContainerItem.reloadImage result: " + result);
		    }
		} catch (OutOfMemoryError e)
		{
		    // On OOM the container is released and the matching AfterOom variant is tried once;
		    // result is still false here because the throw came before assignment.
		    gridContainerItem.release();
		    System.gc();
		    Logger.debug("PhotoGridManager", ScreenUtils.getStackTrace(e));
		    if (!result)
		    {
			if (this.reloadImage)
			{
			    result = gridContainerItem.reloadGridAfterOom();
			} else
			{
			    result = gridContainerItem.loadGridAfterOom();
			}
		    }
		    Logger.debug("PhotoGridManager", "occur OOM but again load, initResult:" + result);
		}
		// onGridLoaded runs only after a successful load.
		if (result)
		{
		    gridContainerItem.onGridLoaded();
		}
	    }
	    Logger.debug("PhotoGridManager", "Finished execute LoadGridImageItemTask");
	    return result;
	}

	@Override
	protected final Object doInBackground(Object[] paramArrayOfParams)
	{
	    return loadGridItems();
	}

	@Override
	protected final void onPostExecute(Object result)
	{
	    Boolean initResult = (Boolean) result;
	    Logger.debug("PhotoGridManager", "execute result, initResult: " + initResult);
	    // The flag is cleared whatever the result; the callback hears completion only if
	    // cancelLoading did not clear it and the grid reports ready, and a false result still
	    // counts as non-null.
	    PhotoGridManager.this.loading = false;
	    if (initResult != null && this.callback != null && GraphicItemHolder.isGridReady())
	    {
		this.callback.onLoadProgress(100);
		this.callback.onLoadFinished();
	    }
	}
    }

    /**
     * Save job: renders and writes the file in the background, then delivers the result code with
     * the save path.
     */
    private final class SaveImageTask extends BackgroundTask
    {
	private PhotoGridManager.SaveCallback callback;

	SaveImageTask(PhotoGridManager.SaveCallback cb)
	{
	    this.callback = cb;
	}

	@Override
	protected final void onPostExecute(Object result)
	{
	    Integer resultCode = (Integer) result;
	    // A cancelled save reports nothing to the callback.
	    if (!isCancelled() && this.callback != null)
	    {
		this.callback.onSaveResult(resultCode, PhotoGridManager.this.savedImagePath);
	    }
	}

	@Override
	protected final Object doInBackground(Object[] paramArrayOfParams)
	{
	    // The outcome is logged to analytics as cancelled, failed or success before the items are
	    // released.
	    int result = saveImageWithFallback(PhotoGridManager.this.savedImagePath);
	    if (isCancelled())
	    {
		AnalyticsUtils2.logEvent(PhotoGridManager.this.context, "ImageEdit", "Save", "Result/Cancelled");
	    } else
	    {
		if (result != 0)
		{
		    AnalyticsUtils2.logEvent(PhotoGridManager.this.context, "ImageEdit", "Save", "Result/Failed");
		} else
		{
		    AnalyticsUtils2.logEvent(PhotoGridManager.this.context, "ImageEdit", "Save", "Result/Success");
		}
	    }
	    // Grid items are released after a save that was not cancelled; on cancel, cancelAll
	    // releases them itself.
	    if (!isCancelled())
	    {
		PhotoGridManager.releaseGridItems();
	    }
	    return result;
	}
    }
}
