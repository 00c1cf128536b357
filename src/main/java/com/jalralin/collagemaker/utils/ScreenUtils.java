/*
 * Gathers static helpers that the screens call for display metrics, locale codes, text faces,
 * toasts, folders, uri and path conversion and outgoing intents. Most methods read what they need
 * from the Context passed in; only initialize fills the static fields, and showToast(String, int)
 * depends on it having run. The path helpers work as a pair: pathToUri turns a plain path into a
 * file uri and keeps other schemes, while uriToPath turns file uris back into paths and leaves
 * other uris as strings. Many public methods are aliases that call another under a second name.
 */
package com.jalralin.collagemaker.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jalralin.baseutils.log.Logger;
import com.jalralin.collagemaker.imageedit.collagemenu.ShareStateHandler;

import java.io.File;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Screen, locale, text-style, file-path and uri helpers shared by the whole app.
 */
public final class ScreenUtils {
    private static final String TAG = "ScreenUtils";
    /**
     * Set by initialize; until then the toast without a context shows nothing.
     */
    private static Context appContext;
    private static int screenWidth;
    private static int screenHeight;
    private static float density = 1f;

    private ScreenUtils() {
    }

    /** Keeps the application context and the screen metrics; called once from the Application. */
    public static void initialize(Context context) {
        // The application context, when there is one, is kept instead of the caller's, so a static
        // field does not hold an Activity.
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        DisplayMetrics dm = appContext.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        density = dm.density;
        Logger.info(TAG, "screen " + screenWidth + "x" + screenHeight + " density " + density);
    }

    // ---- sizes ----

    public static int dpToPx(Context context, float dp) {
        DisplayMetrics dm = context != null ? context.getResources().getDisplayMetrics() : null;
        // applyDimension multiplies by the density, and Math.round gives the nearest pixel: 10dp
        // at density 2.625 is 26.25, so 26.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, dm));
    }

    public static int dpToPx(Context context, int dp) {
        // Widens the int and rounds the same way.
        return dpToPx(context, (float) dp);
    }

    public static int dp2px(Context context, float dp) {
        // Same result as dpToPx under another name, as is dipToPx below.
        return dpToPx(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int getScreenWidth(Context context) {
        // Read from the given context on each call, not from the values cached by initialize, so
        // they follow rotation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** A screen of at least 600dp on its short side. */
    public static boolean isTablet(Context context) {
        // smallestScreenWidthDp ignores rotation, so a 600 by 960 dp screen counts in both
        // orientations.
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isLargeScreen(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        // The size bits rise from small to xlarge, so large and xlarge screens both pass.
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public static boolean isRtlLayout(Context context) {
        return context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    // ---- app, locale ----

    public static int getAppVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            // Any failure, a missing package included, gives 0, so callers should read 0 as
            // unknown.
            return 0;
        }
    }

    /** The SIM country if there is one, else the locale's country, in lower case. */
    public static String getCountryCode(Context context) {
        String country = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                country = tm.getSimCountryIso();
            }
        } catch (Exception e) {
            // A device that throws here falls back to the locale, as one with no service or an
            // empty SIM country does.
            Logger.debug(TAG, "no telephony: " + e);
        }
        if (TextUtils.isEmpty(country)) {
            country = Locale.getDefault().getCountry();
        }
        // Locale.ENGLISH keeps the case folding free of language rules such as Turkish dotted and
        // dotless i; a locale of de_DE gives de.
        return country == null ? "" : country.toLowerCase(Locale.ENGLISH);
    }

    /** The language code the store texts are keyed by ("en", "zh-TW", ...). */
    public static String getLanguageCode(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        if ("zh".equals(language)) {
            // Only Taiwan and Hong Kong get zh-TW; every other Chinese locale, including one with
            // no country, gets zh-CN.
            return "TW".equalsIgnoreCase(locale.getCountry()) || "HK".equalsIgnoreCase(locale.getCountry())
                    ? "zh-TW" : "zh-CN";
        }
        if ("in".equals(language)) {
            // Java reports Indonesian under the old code in, so it is mapped to id.
            return "id";
        }
        // Other languages drop their country, so pt_BR gives pt.
        return language;
    }

    public static String getLanguage(Context context) {
        return getLanguageCode(context);
    }

    /** Store texts may escape line breaks as a literal "\n". */
    public static String getLocalizedText(String text, Context context) {
        // Null gives an empty string; the context is not read.
        return text == null ? "" : text.replace("\\n", "\n");
    }

    public static String formatText(String text, Context context) {
        return getLocalizedText(text, context);
    }

    // ---- text styles ----

    private static Typeface typeface(boolean bold) {
        // The heavier look comes from the medium family, not from a bold style, so no synthetic
        // bold is applied.
        return bold ? Typeface.create("sans-serif-medium", Typeface.NORMAL) : Typeface.create("sans-serif", Typeface.NORMAL);
    }

    public static void applyTypeface(TextView textView, Context context) {
        if (textView != null) {
            textView.setTypeface(typeface(false));
        }
    }

    public static void applyTitleStyle(TextView textView, Context context) {
        if (textView != null) {
            textView.setTypeface(typeface(true));
        }
    }

    /**
     * This method and the six after it, adjustTextSize included, all set the regular sans-serif
     * face.
     */
    public static void applyFont(TextView textView, Context context) {
        applyTypeface(textView, context);
    }

    public static void applyLocaleFont(TextView textView, Context context) {
        applyTypeface(textView, context);
    }

    public static void applyLabelFont(TextView textView, Context context) {
        applyTypeface(textView, context);
    }

    public static void applyTextStyle(TextView textView, Context context) {
        applyTypeface(textView, context);
    }

    public static void styleLabelText(TextView textView, Context context) {
        applyTypeface(textView, context);
    }

    public static void styleTabText(TextView textView, Context context) {
        applyTypeface(textView, context);
    }

    /**
     * Sets the face only; the text size is not touched.
     */
    public static void adjustTextSize(TextView textView, Context context) {
        applyTypeface(textView, context);
    }

    /**
     * This method and the next two set the medium title face.
     */
    public static void applyTitleFont(TextView textView, Context context) {
        applyTitleStyle(textView, context);
    }

    public static void adjustTitle(TextView textView, Context context) {
        applyTitleStyle(textView, context);
    }

    public static void styleTitle(TextView textView, Context context) {
        applyTitleStyle(textView, context);
    }

    /** Dims the view while it is pressed. */
    public static void setTouchListener(final View view, Context context) {
        if (view == null) {
            return;
        }
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getActionMasked();
                if (action == MotionEvent.ACTION_DOWN) {
                    // Half alpha while the finger is down; up, or cancel when a parent takes the
                    // gesture for a scroll, restores full alpha.
                    v.setAlpha(0.5f);
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    v.setAlpha(1f);
                }
                // Returning false leaves the event to the view's own click handling.
                return false;
            }
        });
    }

    // ---- messages ----

    public static void showToast(Context context, String message) {
        if (context != null && message != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showToast(String message, int duration) {
        // Does nothing, silently, before initialize has run.
        if (appContext != null && message != null) {
            Toast.makeText(appContext, message, duration).show();
        }
    }

    public static void showMessage(Context context, String message) {
        showToast(context, message);
    }

    public static void showPermissionError(Uri uri) {
        // Only logs; the user sees nothing.
        Logger.warn(TAG, "no permission to read " + uri);
    }

    public static String getStackTrace(Throwable throwable) {
        StringWriter writer = new StringWriter();
        // Captures the full trace, causes included, as one string.
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }

    // ---- folders ----

    /** Glide's disk cache folder name inside the app's cache dir. */
    public static String getImageCachePath(Context context) {
        return "image_manager_disk_cache";
    }

    /** The gallery keeps its thumbnail cache in the app's own cache when external storage is absent. */
    public static boolean useAppDiskCache(Context context) {
        // Removed, shared or read-only storage all count as not mounted, so each of them returns
        // true.
        return !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static String getPicturesFolder(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            // getExternalFilesDir gives null when external storage is unavailable; the fallback
            // under internal files is not created here.
            dir = new File(context.getFilesDir(), "Pictures");
        }
        return dir.getAbsolutePath();
    }

    /** True when the save folder can be created and written. */
    public static boolean isSavePathValid(Context context) {
        File dir = new File(com.jalralin.collagemaker.appdata.AppPreferences.getStorageDir(context));
        // mkdirs runs only when the folder is missing, and a folder that exists but is read-only
        // still fails.
        return (dir.exists() || dir.mkdirs()) && dir.canWrite();
    }

    public static boolean isPathValid(Context context) {
        // Same check as isSavePathValid, as is checkStoragePath.
        return isSavePathValid(context);
    }

    public static boolean checkStoragePath(Context context) {
        return isSavePathValid(context);
    }

    public static String getFolderName(String path) {
        if (path == null) {
            return "";
        }
        // One trailing slash is dropped first, so /a/b/ gives b, a path with no slash comes back
        // whole, and / gives an empty string.
        String p = path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
        return p.substring(p.lastIndexOf('/') + 1);
    }

    public static String getFileName(String path) {
        // Returns the last path segment, extension included, just as getFolderName does.
        return getFolderName(path);
    }

    public static String getFrameName(Context context, int count) {
        // Count 3 gives Frame3; the context is not read.
        return "Frame" + count;
    }

    public static boolean isFileExists(String path) {
        if (path == null) {
            return false;
        }
        if (path.startsWith("file://")) {
            path = Uri.parse(path).getPath();
        }
        return path != null && new File(path).exists();
    }

    // ---- uris ----

    public static Uri getStickerUri(Context context, int resId) {
        return getResUri(context, resId);
    }

    public static String getStickerPath(Context context, int resId) {
        return getResUri(context, resId).toString();
    }

    public static Uri getResUri(Context context, int resId) {
        return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/" + resId);
    }

    public static Uri resourceToUri(Context context, int resId) {
        return getResUri(context, resId);
    }

    /** The drawable id for a resource name, or 0. */
    public static int getResId(Context context, String name) {
        // Looks only among drawables; getIdentifier returns 0 for an unknown name.
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    /** A uri for a path: a path that already has a scheme is parsed, a file path gets file://. */
    public static Uri pathToUri(String path) {
        if (path == null) {
            return null;
        }
        if (path.contains("://")) {
            return Uri.parse(path);
        }
        return Uri.fromFile(new File(path));
    }

    public static Uri getUri(String path) {
        return pathToUri(path);
    }

    public static Uri getUriFromPath(String path) {
        return pathToUri(path);
    }

    public static String uriToPath(Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Non-file uris come back as their full string, so uriToPath(pathToUri(p)) returns p for a
        // plain path and keeps a content uri as it was.
        return uri.toString();
    }

    /** A file:// uri becomes its plain path form; others stay. */
    public static Uri convertUri(Uri uri) {
        if (uri != null && "file".equals(uri.getScheme()) && uri.getPath() != null) {
            // Rebuilding through Uri.fromFile re-encodes the path; null, pathless or non-file uris
            // come back as given.
            return Uri.fromFile(new File(uri.getPath()));
        }
        return uri;
    }

    /** The file path behind a content or file uri, or null. */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme()) || uri.getScheme() == null) {
            // A uri with no scheme is taken as a bare path.
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            // Asks the provider for the MediaStore DATA column and takes the first row; a provider
            // that lacks the column or fails ends in null.
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            Logger.debug(TAG, "getPathFromUri: " + e);
        } finally {
            if (cursor != null) {
                // Closed on every path, the early return included.
                cursor.close();
            }
        }
        return null;
    }

    public static String getRealPath(Context context, Uri uri) {
        return getPathFromUri(context, uri);
    }

    /** 0 when the uri opens as a decodable image, 1 when it can't be read, 2 when it is no image. */
    public static int checkImageUri(Context context, Uri uri) {
        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                // A provider that opens no stream counts as unreadable.
                return 1;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // Decodes only the header, so no pixel memory is taken; outWidth is -1 when the data
            // isn't an image.
            BitmapFactory.decodeStream(in, null, options);
            return options.outWidth > 0 && options.outHeight > 0 ? 0 : 2;
        } catch (Exception e) {
            Logger.debug(TAG, "checkImageUri: " + e);
            // Missing files, revoked permissions and other open failures all give 1.
            return 1;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    // ---- intents ----

    public static void openFile(Context context, File file, String mime) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The file must lie under a root the FileProvider is configured for, or getUriForFile
        // throws, and that exception is not caught here.
        intent.setDataAndType(FileProvider.getUriForFile(context, ShareStateHandler.getAuthority(context), file), mime);
        // The read grant lets the viewer open the provider uri; NEW_TASK allows starting from a
        // context that is not an activity.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.warn(TAG, "no viewer for " + mime);
        }
    }

    /**
     * Sends the saved pictures at once, readable through the FileProvider, to Instagram when it is
     * installed, else through the chooser, as the result screens' share row does.
     */
    public static void shareToInstagram(Activity activity, List<String> paths) {
        ArrayList<Uri> uris = new ArrayList<>();
        for (String path : paths) {
            // Each path becomes a provider uri, so a file outside the provider's roots throws
            // before anything starts.
            uris.add(FileProvider.getUriForFile(activity, ShareStateHandler.getAuthority(activity), new File(path)));
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/jpeg");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            // The target package and the intent go to ShareStateHandler.toAppOrChooser, and its
            // result is what gets started.
            activity.startActivity(ShareStateHandler.toAppOrChooser(activity, intent, "com.instagram.android"));
        } catch (ActivityNotFoundException e) {
            Logger.warn(TAG, "Instagram can't be opened");
        }
    }

    public static void sendFeedback(Activity activity, String text, String subject) {
        // ACTION_SENDTO with a bare mailto: uri limits the choice to mail apps and leaves the
        // recipient empty.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.warn(TAG, "no mail app");
        }
    }
}
