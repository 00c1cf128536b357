package com.jalralin.collagemaker.utils;

import android.content.Context;
import android.net.Uri;

import com.jalralin.baseutils.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * File checks, folders and text reading.
 */
public final class FileUtils {
    private static final String TAG = "FileUtils";
    private static final String ASSET_PREFIX = "file:///android_asset/";

    private FileUtils() {
    }

    public static boolean exists(String path) {
        return path != null && !path.isEmpty() && new File(path).exists();
    }

    public static boolean fileExists(String path) {
        return exists(path);
    }

    public static boolean isFileExist(String path) {
        return exists(path);
    }

    public static boolean isFileExists(String path) {
        return exists(path);
    }

    /** A path to an existing, readable, non-empty file. */
    public static boolean isPathValid(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.canRead() && file.length() > 0;
    }

    /** A file uri whose file exists, or any other uri the resolver can open. */
    public static boolean isUriAvailable(Uri uri) {
        if (uri == null) {
            return false;
        }
        if ("file".equals(uri.getScheme()) || uri.getScheme() == null) {
            return exists(uri.getPath());
        }
        return true;
    }

    /** The app's own built-in files are addressed as file:///android_asset/NAME: NAME, or null for any other address. */
    public static String getAssetName(String url) {
        return url != null && url.startsWith(ASSET_PREFIX) ? url.substring(ASSET_PREFIX.length()) : null;
    }

    public static boolean createDirectory(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    /**
     * Deletes the folder's contents, except the names in keep, and the folder itself when
     * deleteSelf is set.
     */
    public static boolean deleteDirectory(Context context, String path, List<String> keep, boolean deleteSelf) {
        File dir = new File(path);
        if (!dir.exists()) {
            return true;
        }
        boolean ok = true;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (keep != null && keep.contains(f.getName())) {
                    continue;
                }
                ok &= f.isDirectory() ? deleteDirectory(context, f.getAbsolutePath(), null, true) : f.delete();
            }
        }
        if (deleteSelf) {
            ok &= dir.delete();
        }
        return ok;
    }

    /** The file's text in the charset, or null when it can't be read. */
    public static String readString(File file, String charset) {
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toString(charset);
        } catch (IOException e) {
            Logger.debug(TAG, "readString " + file + ": " + e);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public static String readText(File file, String charset) {
        return readString(file, charset);
    }
}
