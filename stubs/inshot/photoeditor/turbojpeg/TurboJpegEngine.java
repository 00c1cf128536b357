// Stand-in for the native libjpeg-turbo encoder: encodes with Bitmap.compress instead of JNI.
package inshot.photoeditor.turbojpeg;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class TurboJpegEngine {
    private static final int QUALITY = 95;

    private TurboJpegEngine() {
    }

    /** Writes the bitmap as a JPEG file at path; false when it cannot be written. */
    public static boolean compressToJpeg(Bitmap bitmap, String path) {
        if (bitmap == null || bitmap.isRecycled() || path == null) {
            return false;
        }
        File parent = new File(path).getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
        } catch (IOException e) {
            return false;
        }
    }
}
