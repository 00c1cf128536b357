/*
 * Lets the user frame part of one photo, then writes that part at full resolution to a new JPEG.
 * onCreate reads the intent and decodes a shrunken copy on a background thread; CropLoadRunnable
 * takes over once bitmap is set, and hasLoadError reports a failed decode. Apply maps the frame
 * from the shown copy back onto the full-size photo, saves the result under the app's files
 * directory and puts the new path in the list. The finishing flag makes only the first apply,
 * cancel or back take effect.
 */
package com.jalralin.collagemaker.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.POTO.PhotoCollage.Editor.R;
import com.jalralin.baseutils.log.Logger;
import com.jalralin.collagemaker.activity.widget.CropImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.concurrent.Executor;

/**
 * Crops one photo of a collage. The photo comes in ORG_FILE_PATH, the collage's paths in
 * EXTRA_KEY_LIST_PATHS. Apply writes the cropped picture to a new file and puts it in the
 * photo's place; cancel leaves the paths as they were. Either way the free editor opens again
 * with FROM_CROP; the grid editor, which starts the crop for a result, gets the new paths as
 * RESULT_OK and a cancel as RESULT_CANCELED.
 */
public class ImageCropActivity extends AppCompatActivity {
    private static final String TAG = "ImageCropActivity";
    /**
     * This is the only message the handler acts on. onDestroy drops any that are still pending.
     */
    private static final int MSG_HIDE_SIZE = 8197;
    /**
     * Longer side of the photo as shown for cropping.
     */
    private static final int SHOW_SIDE = 1600;

    /**
     * Loads the photo; a plain thread on the device.
     */
    static Executor executor = new Executor() {
        @Override
        public void execute(Runnable r) {
            // Each execute call starts a new thread named after TAG. The field is static and not
            // final.
            new Thread(r, TAG).start();
        }
    };

    boolean isDestroyed;
    /**
     * The shrunken copy shown for cropping. It is written from the loader thread. applyCrop
     * measures the frame against this copy's size.
     */
    Bitmap bitmap;
    CropImageView cropView;
    View loadingView;
    TextView sizeText;
    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The null check covers a message that arrives before onCreate has found the view.
            if (msg.what == MSG_HIDE_SIZE && sizeText != null) {
                sizeText.setVisibility(View.GONE);
            }
        }
    };

    private String orgPath;
    private ArrayList<String> paths;
    private int sampleSize = 1;
    /**
     * Set as soon as the screen starts leaving. Later apply, cancel or back calls then return
     * early.
     */
    private boolean finishing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_crop);
        cropView = (CropImageView) findViewById(R.id.crop_view);
        loadingView = findViewById(R.id.crop_loading);
        sizeText = (TextView) findViewById(R.id.crop_size_text);
        findViewById(R.id.crop_apply).setOnClickListener(new CropApplyClickListener(this));
        findViewById(R.id.crop_cancel).setOnClickListener(new CropCancelClickListener(this));
        cropView.setSizeChangeListener(new CropSizeListener(this));

        Intent intent = getIntent();
        String org = intent.getStringExtra("ORG_FILE_PATH");
        // A file: URI becomes a plain path here. paths is not converted the same way, and
        // applyCrop matches against this form.
        orgPath = toPath(org);
        // paths may be null. In that case apply leaves like cancel and writes nothing.
        paths = intent.getStringArrayListExtra("EXTRA_KEY_LIST_PATHS");
        loadingView.setVisibility(View.VISIBLE);
        // The decode runs off the main thread. CropLoadRunnable.run is called directly, so it also
        // runs on this worker thread.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                bitmap = decode(orgPath);
                new CropLoadRunnable(ImageCropActivity.this).run();
            }
        });
    }

    @Override
    protected void onDestroy() {
        isDestroyed = true;
        // Removes the pending hide message so that it can't touch sizeText after destroy.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        finishCrop();
    }

    static String toPath(String uriOrPath) {
        if (uriOrPath == null) {
            return null;
        }
        Uri uri = Uri.parse(uriOrPath);
        return "file".equals(uri.getScheme()) ? uri.getPath() : uriOrPath;
    }

    private Bitmap decode(String path) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options o = new BitmapFactory.Options();
        // This first pass reads only the width and height and allocates no pixels.
        o.inJustDecodeBounds = true;
        decodeFile(path, o);
        // An unreadable file, or one that isn't an image, ends here. bitmap stays null and
        // hasLoadError reports it.
        if (o.outWidth <= 0 || o.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        // The sample doubles while half the longer side would still reach SHOW_SIDE. Example: a
        // side of 4000 gives 4000/2 = 2000 ≥ 1600, so the sample becomes 2; then 4000/4 = 1000
        // stops the loop, and the shown side is 2000. A side of 3000 stops at once (1500), so the
        // photo shows unshrunk.
        while (Math.max(o.outWidth, o.outHeight) / (sample * 2) >= SHOW_SIDE) {
            sample *= 2;
        }
        sampleSize = sample;
        BitmapFactory.Options o2 = new BitmapFactory.Options();
        o2.inSampleSize = sample;
        return decodeFile(path, o2);
    }

    /**
     * A missing file throws FileNotFoundException, which is an IOException, so that case also
     * returns null.
     */
    private static Bitmap decodeFile(String path, BitmapFactory.Options o) {
        try (FileInputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in, null, o);
        } catch (IOException e) {
            return null;
        }
    }

    boolean hasLoadError() {
        return bitmap == null;
    }

    void onBitmapLoaded() {
        Logger.log(TAG, "loaded " + bitmap.getWidth() + "x" + bitmap.getHeight());
    }

    /**
     * Writes the framed part of the photo, at the photo's full size, to a new file that takes the
     * photo's place in the collage.
     */
    void applyCrop() {
        if (finishing) {
            return;
        }
        // With no shown copy, or no list to put the crop into, apply behaves as a cancel.
        if (bitmap == null || paths == null) {
            finishCrop();
            return;
        }
        Rect r = cropView.getCropRect();
        try {
            // The original is decoded again with no sampling, so the crop keeps the photo's full
            // resolution.
            Bitmap full = decodeFile(orgPath, new BitmapFactory.Options());
            if (full == null) {
                finishCrop();
                return;
            }
            // The frame is taken in the shown copy's pixels and scaled up. Example: a 2000x1500
            // copy of a 4000x3000 photo gives fx = fy = 2, so a frame with left 100 and width 500
            // becomes left 200 and width 1000.
            float fx = full.getWidth() / (float) bitmap.getWidth();
            float fy = full.getHeight() / (float) bitmap.getHeight();
            int left = Math.max(0, Math.round(r.left * fx));
            int top = Math.max(0, Math.round(r.top * fy));
            // Width and height are clipped to the photo's edge and kept at least 1, because
            // createBitmap throws for a region outside the bitmap. Example: left 3900 on a
            // 4000-wide photo with a scaled width of 200 gives min(100, 200) = 100.
            int width = Math.max(1, Math.min(full.getWidth() - left, Math.round(r.width() * fx)));
            int height = Math.max(1, Math.min(full.getHeight() - top, Math.round(r.height() * fy)));
            Bitmap cropped = Bitmap.createBitmap(full, left, top, width, height);
            File dir = new File(getFilesDir(), "crop");
            if (!dir.exists() && !dir.mkdirs()) {
                finishCrop();
                return;
            }
            // The name comes from the current time in milliseconds, so each apply writes a new
            // file.
            File out = new File(dir, "crop_" + System.currentTimeMillis() + ".jpg");
            OutputStream os = new FileOutputStream(out);
            // The finally block closes the stream even when compress throws.
            try {
                cropped.compress(Bitmap.CompressFormat.JPEG, 95, os);
            } finally {
                os.close();
            }
            // The list is copied, so the incoming one stays as it was. Only the first match is
            // replaced. If orgPath isn't found, for example when the list holds the file: URI
            // form, the crop is appended instead.
            ArrayList<String> newPaths = new ArrayList<>(paths);
            int index = newPaths.indexOf(orgPath);
            if (index >= 0) {
                newPaths.set(index, out.getAbsolutePath());
            } else {
                newPaths.add(out.getAbsolutePath());
            }
            backToEditor(newPaths);
        } catch (Exception e) {
            Logger.log(TAG, "crop failed: " + e);
            finishCrop();
        }
    }

    /**
     * Goes back to the editor with the paths unchanged.
     */
    void finishCrop() {
        if (finishing) {
            return;
        }
        // When the screen was started for a result, it finishes without calling setResult. The
        // caller then gets RESULT_CANCELED.
        if (getCallingActivity() != null) {
            finishing = true;
            finish();
            return;
        }
        // Otherwise the free editor opens again with the unchanged list, which may be null.
        backToEditor(paths);
    }

    private void backToEditor(ArrayList<String> editorPaths) {
        // The flag is set before either branch, so nothing else runs once the screen is on its way
        // out.
        finishing = true;
        if (getCallingActivity() != null) {
            setResult(RESULT_OK, new Intent().putStringArrayListExtra("EXTRA_KEY_LIST_PATHS", editorPaths));
            finish();
            return;
        }
        // The free editor is opened fresh. FROM_CROP marks that it came from here.
        Intent intent = new Intent(this, ImageFreeActivity.class);
        intent.putExtra("FROM_CROP", true);
        intent.putStringArrayListExtra("EXTRA_KEY_LIST_PATHS", editorPaths);
        startActivity(intent);
        finish();
    }
}
