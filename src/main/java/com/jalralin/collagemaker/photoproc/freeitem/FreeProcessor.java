/*
 * Renders the free collage off the UI thread and writes it as a JPEG into the app's storage
 * directory. start hands the processor to executor, and run calls save, stores its status code in
 * saveResult and then calls onSaveDone, so getSaveResult and getSavedPath are meant to be read
 * from that callback on. save checks the sizes, the storage state and the free space before it
 * allocates anything. It then draws the background, then photo items redrawn from their files
 * through drawPhoto, then other visible items scaled up from view pixels, reporting progress 5,
 * 20, up to 80, then 100. Set saveWidth before start, because save reads it on the worker thread.
 */
package com.jalralin.collagemaker.photoproc.freeitem;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicsItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Saves the free collage as a JPEG: the background, then every item in the editor's order, drawn
 * again from the photo files at the save width. The height follows the editor canvas's ratio.
 * Results: "0" saved, "2" storage not mounted, "3" not enough space, "1" any other failure.
 */
public class FreeProcessor implements Runnable {
    private static final String TAG = "FreeProcessor";

    /**
     * Runs the save; a plain thread on the device.
     */
    static Executor executor = new Executor() {
        @Override
        public void execute(Runnable r) {
            new Thread(r, TAG).start();
        }
    };

    private final Context context;
    private final int layoutHeight;
    private final int layoutWidth;
    private final Listener listener;
    private int saveWidth;
    /**
     * Starts as "1", so a read before save returns, or after a throw, gives the failure code;
     * volatile because the worker thread writes it and the reader may be on another thread.
     */
    private volatile String saveResult = "1";
    /**
     * Set only after the JPEG has been written; it stays null on every failure path.
     */
    private volatile String savedPath;

    public interface Listener {
        void onSaveDone();

        void onProgressUpdate(int progress);
    }

    public FreeProcessor(Context context, int layoutHeight, int layoutWidth, Listener listener) {
        // Keeps the application context when there is one and falls back to the given context
        // otherwise.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.layoutHeight = layoutHeight;
        this.layoutWidth = layoutWidth;
        this.listener = listener;
        // Defaults to the view width, so without setSaveWidth the output has the on-screen pixel
        // size.
        this.saveWidth = layoutWidth;
    }

    public void setSaveWidth(int saveWidth) {
        this.saveWidth = saveWidth;
    }

    public void start() {
        executor.execute(this);
    }

    public String getSaveResult() {
        return saveResult;
    }

    public String getSavedPath() {
        return savedPath;
    }

    @Override
    public void run() {
        // Any Throwable, including an OutOfMemoryError from the full-size bitmap, is logged and
        // becomes "1", and onSaveDone still runs afterwards.
        try {
            saveResult = save();
        } catch (Throwable t) {
            Log.e(TAG, "save failed", t);
            saveResult = "1";
        }
        if (listener != null) {
            // Called on the worker thread, so a listener that touches views has to post that work
            // to the UI thread.
            listener.onSaveDone();
        }
    }

    private void progress(int p) {
        if (listener != null) {
            // Progress is reported on the worker thread as well.
            listener.onProgressUpdate(p);
        }
    }

    private String save() throws Exception {
        // Zero or negative sizes would give an empty bitmap or a division by zero in the ratio
        // below, so they fail before any storage work.
        if (layoutWidth <= 0 || layoutHeight <= 0 || saveWidth <= 0) {
            return "1";
        }
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return "2";
        }
        File dir = new File(AppPreferences.getStorageDir(context));
        if (!dir.exists() && !dir.mkdirs()) {
            return "1";
        }
        // Example: saveWidth 2000 with a 1000 x 1500 layout gives 2000 * 1.5 = 3000.
        int saveHeight = Math.round(saveWidth * (layoutHeight / (float) layoutWidth));
        // Rough JPEG size estimate of half a byte per pixel plus 1 MiB of margin; for 2000 x 3000
        // that is 3,000,000 + 1,048,576 = 4,048,576 bytes.
        long need = (long) saveWidth * saveHeight / 2 + (1L << 20);
        if (new StatFs(dir.getAbsolutePath()).getAvailableBytes() < need) {
            return "3";
        }
        progress(5);

        Bitmap out = Bitmap.createBitmap(saveWidth, saveHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        // The same shared state supplies the background here and the border width and shadow
        // setting for each photo.
        FreeBackgroundState state = FreeBackgroundState.getInstance();
        state.drawBackground(canvas, saveWidth, saveHeight);
        progress(20);

        // Works on a copy, so changes to the manager's list during the save don't disturb this
        // loop.
        List<GraphicsItem> items = new ArrayList<>(ItemManager.getInstance().items);
        // Output pixels per view pixel; a 1000-wide layout saved at 2000 gives 2.
        float viewScale = saveWidth / (float) layoutWidth;
        for (int i = 0; i < items.size(); i++) {
            GraphicsItem item = items.get(i);
            // FreeImageItem is drawn from its data without an isVisible check; every other item
            // uses its own view-pixel drawing, scaled up and only when visible.
            if (item instanceof FreeImageItem) {
                drawPhoto(canvas, ((FreeImageItem) item).getItemData(), state, saveWidth, saveHeight);
            } else if (item.isVisible()) {
                canvas.save();
                canvas.scale(viewScale, viewScale);
                item.draw(canvas);
                canvas.restore();
            }
            // Spreads 20 to 80 over the items; with 3 items this reports 40, 60 and 80 in integer
            // arithmetic.
            progress(20 + 60 * (i + 1) / items.size());
        }

        // The millisecond timestamp gives each save its own file name.
        File file = new File(dir, "Collage_" + System.currentTimeMillis() + ".jpg");
        OutputStream os = new FileOutputStream(file);
        try {
            // Quality 95; if compress fails the partial file is deleted and the bitmap recycled
            // before "1" is returned, and the finally block closes the stream either way.
            if (!out.compress(Bitmap.CompressFormat.JPEG, 95, os)) {
                os.close();
                file.delete();
                out.recycle();
                return "1";
            }
        } finally {
            os.close();
        }
        // Recycled only after compress has read all of its pixels.
        out.recycle();
        savedPath = file.getAbsolutePath();
        progress(100);
        return "0";
    }

    /**
     * Draws one photo from its file, with its frame and shadow, where its data places it.
     */
    static void drawPhoto(Canvas canvas, FreeItemData data, FreeBackgroundState state, int w, int h) {
        // Skips photos that are not placed or have no width; the width check also guards the
        // divisions by getImageWidth below.
        if (!data.isPlaced() || data.getImageWidth() <= 0) {
            return;
        }
        // Maps the photo's full-size pixels to output pixels for a w x h output.
        Matrix m = data.getMatrix(w, h);
        // Longest photo side in output pixels, used as the decode target and kept at least 64; a
        // 4000 x 3000 photo at width fraction 0.25 with w 2000 gives 4000 * 0.25 * 2000 / 4000 =
        // 500.
        int side = Math.round(Math.max(data.getImageWidth(), data.getImageHeight()) * data.getWidthFraction() * w
                / data.getImageWidth());
        Bitmap bitmap = FreeBackgroundState.filtered(FreeBackgroundState.decode(data.getPath(), Math.max(64, side)), data.getFilterType());
        // Output pixels per photo pixel: 0.25 * 2000 / 4000 = 0.125 in the example above.
        float s = data.getWidthFraction() * w / data.getImageWidth();
        // Border in photo pixels, so that after the matrix it measures getBorderWidth(w) output
        // pixels; a border of 10 at s 0.125 gives 80.
        float b = s == 0 ? 0 : state.getBorderWidth(w) / s;
        // Corners of the bordered frame, clockwise from the top-left, in photo pixels before
        // mapping.
        float[] frame = {-b, -b, data.getImageWidth() + b, -b, data.getImageWidth() + b,
                data.getImageHeight() + b, -b, data.getImageHeight() + b};
        m.mapPoints(frame);
        Path path = new Path();
        path.moveTo(frame[0], frame[1]);
        path.lineTo(frame[2], frame[3]);
        path.lineTo(frame[4], frame[5]);
        path.lineTo(frame[6], frame[7]);
        path.close();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        if (state.isShadowEnabled()) {
            // Shadow offset is 1/60 of the photo's output width and at least 2 px; 500 / 60 gives
            // about 8.3.
            float d = Math.max(2f, data.getWidthFraction() * w / 60f);
            // The shadow is the frame shape in semi-transparent black, moved down and right by d.
            paint.setColor(0x55000000);
            canvas.save();
            canvas.translate(d, d);
            canvas.drawPath(path, paint);
            canvas.restore();
        }
        // The white frame is drawn first and the photo over it, so only a ring of border width
        // stays visible.
        if (b > 0) {
            paint.setColor(0xffffffff);
            canvas.drawPath(path, paint);
        }
        if (bitmap != null) {
            // the photo is drawn opaque, whatever alpha the shadow's colour left on the paint
            paint.setAlpha(255);
            // Scales the decoded bitmap, whatever its size, to the photo's full-size units the
            // matrix expects; a 500 x 375 bitmap of a 4000 x 3000 photo gets 8 on both axes.
            m.preScale(data.getImageWidth() / (float) bitmap.getWidth(), data.getImageHeight() / (float) bitmap.getHeight());
            canvas.drawBitmap(bitmap, m, paint);
            // Each save decodes its own bitmap, so it is recycled right after drawing.
            bitmap.recycle();
        }
    }
}
