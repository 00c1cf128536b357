/*
 * Copies off the main thread, then posts one task to the main looper. That task hides the
 * progress, and when a uri came back it stores the uri and refreshes the background. It calls
 * onCustomImageReady only while the fragment is still added, and it always redraws. A null uri, a
 * detached fragment or any copy error ends with a null result.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.jalralin.baseutils.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the picture picked for the blurred background into the app's files, so it stays
 * readable, then makes it the background's picture and tells the panel on the main thread. A
 * picture that cannot be read gives onCustomImageReady(null).
 */
final class CustomBackgroundLoader extends Thread {
    private final ImageBackgroundFragment fragment;
    private final Uri uri;
    private final Context context;

    CustomBackgroundLoader(ImageBackgroundFragment fragment, Uri uri) {
        super("CustomBackgroundLoader");
        this.fragment = fragment;
        this.uri = uri;
        // Takes the application context now, while the fragment is attached; if there is none,
        // copy returns null.
        this.context = fragment.getContext() != null ? fragment.getContext().getApplicationContext() : null;
    }

    @Override
    public void run() {
        final Uri result = copy();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                fragment.hideLoadingProgress();
                if (result != null) {
                    fragment.mBlurSettings.setCustomBgUri(result);
                    fragment.mBlurSettings.refreshBackground();
                }
                if (fragment.isAdded()) {
                    fragment.onCustomImageReady(result);
                }
                fragment.requestRender();
            }
        });
    }

    private Uri copy() {
        if (uri == null || context == null) {
            return null;
        }
        // A readable local file is used in place, without copying.
        if ("file".equals(uri.getScheme()) && uri.getPath() != null && new File(uri.getPath()).isFile()) {
            return uri;
        }
        File out = new File(context.getFilesDir(), "custom_background.jpg");
        // The copy is written under a temporary name and renamed only when complete, so a
        // half-written file never takes the final name.
        File tmp = new File(context.getFilesDir(), "custom_background.jpg.tmp");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(tmp)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            // Stops at end of stream, when read returns -1.
            while ((n = in.read(buffer)) > 0) {
                os.write(buffer, 0, n);
            }
            // Closed before the rename so every byte is on disk; the try-with-resources close that
            // follows has nothing left to do.
            os.close();
            if (!tmp.renameTo(out)) {
                return null;
            }
            return Uri.fromFile(out);
        } catch (Exception e) {
            Logger.debug("CustomBackgroundLoader", "copy failed: " + e);
            return null;
        }
    }
}
