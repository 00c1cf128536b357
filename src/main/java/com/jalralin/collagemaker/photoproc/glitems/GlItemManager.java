/*
 * Keeps, in static fields, the background, filter and scale settings that all batch pages share,
 * and offers lookups over the page list held by GlItemManager2. Every public setter stores its
 * value and then calls changed(), which flags GlItemManager2 as changed and clears the blur cache
 * of every GlItem, so the next draw shows the new setting. The colour, blur, pattern and gradient
 * setters each also set the mode, so the last of them called decides what GlItem.draw shows.
 * snapshot and restore carry only the background part of the state, as an Object array in a fixed
 * order.
 */
package com.jalralin.collagemaker.photoproc.glitems;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.util.DisplayMetrics;

import com.jalralin.collagemaker.photoproc.filter.FilterProperties;
import com.jalralin.collagemaker.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers over the batch pages, and the settings that every page shares: background mode
 * (1 colour, 2 blur, 32 white, 64 gradient, the other bits pattern sets), its colour, pattern,
 * gradient, blur level and custom image, the filter and the photo scale.
 */
public final class GlItemManager {
    private static int sBgMode;
    private static int sBgColor;
    private static int sBlurLevel;
    private static Uri sPatternUri;
    private static int sGradientPosition;
    private static int[] sGradientColors;
    private static GradientDrawable.Orientation sGradientOrientation;
    private static Uri sCustomBgUri;
    private static int sFilterType;
    private static FilterProperties sFilterProperties;
    /**
     * 0 fits the photo inside its frame and 1 fills the frame; setScale clamps to this range.
     */
    private static float sScale;

    static {
        // Runs before any getter, so the defaults hold from first use.
        resetState();
    }

    private GlItemManager() {
    }

    /**
     * Blur at level 2, no filter, photo fitted in its frame.
     */
    static void resetState() {
        sBgMode = 2;
        sBgColor = Color.WHITE;
        sBlurLevel = 2;
        sPatternUri = null;
        sGradientPosition = -1;
        sGradientColors = null;
        sGradientOrientation = GradientDrawable.Orientation.TOP_BOTTOM;
        sCustomBgUri = null;
        sFilterType = 0;
        // A fresh instance here and in setFilter means getFilterProperties never returns null.
        sFilterProperties = new FilterProperties();
        sScale = 0f;
    }

    public static boolean isImageItem(Object item) {
        return item instanceof ImageItem;
    }

    public static boolean isGlItem(Object item) {
        return item instanceof GlItem;
    }

    public static ImageItem findImageItem(Uri uri) {
        if (uri == null) {
            return null;
        }
        // Linear search; with duplicate uris the first matching item wins, and no match gives
        // null.
        for (ImageItem item : GlItemManager2.getInstance().getImageItems()) {
            if (uri.equals(item.getImageUri())) {
                return item;
            }
        }
        return null;
    }

    public static int getItemCount() {
        return GlItemManager2.getInstance().getImageItems().size();
    }

    public static ArrayList<String> getImagePaths() {
        ArrayList<String> paths = new ArrayList<>();
        List<ImageItem> items = GlItemManager2.getInstance().getImageItems();
        for (ImageItem item : items) {
            // Items without a uri are skipped, so the list can be shorter than getItemCount.
            if (item.getImageUri() != null) {
                paths.add(ScreenUtils.uriToPath(item.getImageUri()));
            }
        }
        return paths;
    }

    public static ArrayList<String> getFilePaths() {
        return getImagePaths();
    }

    /**
     * The page size: a square as wide as the screen less 24 dp each side, no taller than 55% of
     * the screen.
     */
    public static Rect getRenderRect(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // On a 1080x2340 screen at density 3 the margin is 72, the width term 936 and the height
        // term 1287, so the page is 936x936.
        int margin = Math.round(24 * dm.density);
        int side = Math.min(dm.widthPixels - 2 * margin, Math.round(dm.heightPixels * 0.55f));
        return new Rect(0, 0, side, side);
    }

    public static int getBgMode() {
        return sBgMode;
    }

    public static int getBackgroundMode() {
        return getBgMode();
    }

    static void setBgMode(int bgMode) {
        sBgMode = bgMode;
    }

    /**
     * A plain colour background (colour or white).
     */
    public static boolean hasBackground() {
        return sBgMode == 1 || sBgMode == 32;
    }

    public static boolean isPatternBackground() {
        // Patterns are single-bit modes up to 16384 other than 1, 2, 32 and 64, such as 4, 8, 16
        // or 128.
        return sBgMode != 1 && sBgMode != 2 && sBgMode != 32 && sBgMode != 64
                && Integer.bitCount(sBgMode) == 1 && sBgMode <= 16384;
    }

    public static boolean hasBackgroundPattern() {
        return isPatternBackground() || sBgMode == 64;
    }

    public static boolean hasBlurBackground() {
        return sBgMode == 2;
    }

    public static int getBlurLevel() {
        return sBlurLevel;
    }

    public static int getBgColor() {
        return sBgColor;
    }

    public static Uri getPatternUri() {
        return sPatternUri;
    }

    public static int getGradientPosition() {
        return sGradientPosition;
    }

    public static Uri getCustomBgUri() {
        return sCustomBgUri;
    }

    public static int getFilterType() {
        return sFilterType;
    }

    public static FilterProperties getFilterProperties() {
        return sFilterProperties;
    }

    public static float getScale() {
        return sScale;
    }

    /**
     * Sets a colour background (mode 1, or 32 for white).
     */
    public static void setColor(int bgMode, int color) {
        sBgMode = bgMode;
        sBgColor = color;
        changed();
    }

    public static void setBlurLevel(int level) {
        sBgMode = 2;
        // Clamped to 0..4 to match GlItem's radius table; any level sets blur mode.
        sBlurLevel = Math.max(0, Math.min(4, level));
        changed();
    }

    public static void setPattern(int bgMode, Uri uri) {
        sBgMode = bgMode;
        sPatternUri = uri;
        changed();
    }

    public static int[] getGradientColors() {
        return sGradientColors;
    }

    public static GradientDrawable.Orientation getGradientOrientation() {
        return sGradientOrientation;
    }

    public static void setGradient(int position, int[] colors, GradientDrawable.Orientation orientation) {
        sBgMode = 64;
        sGradientPosition = position;
        sGradientColors = colors;
        // A null orientation falls back to top-to-bottom.
        sGradientOrientation = orientation != null ? orientation : GradientDrawable.Orientation.TOP_BOTTOM;
        changed();
    }

    public static void setCustomBgUri(Uri uri) {
        sCustomBgUri = uri;
        changed();
    }

    public static void setFilter(int filterType, FilterProperties properties) {
        sFilterType = filterType;
        sFilterProperties = properties != null ? properties : new FilterProperties();
        changed();
    }

    public static void setScale(float scale) {
        sScale = Math.max(0f, Math.min(1f, scale));
        changed();
    }

    /**
     * The background settings now, for restore() when a panel is cancelled.
     */
    public static Object[] snapshot() {
        // Index order is the contract with restore; filter and scale are not included, so restore
        // leaves them as they are.
        return new Object[]{sBgMode, sBgColor, sBlurLevel, sPatternUri, sGradientPosition,
                sGradientColors, sGradientOrientation, sCustomBgUri};
    }

    public static void restore(Object[] state) {
        if (state == null) {
            return;
        }
        // Casts and unboxing expect an array made by snapshot; a different shape throws here.
        sBgMode = (Integer) state[0];
        sBgColor = (Integer) state[1];
        sBlurLevel = (Integer) state[2];
        sPatternUri = (Uri) state[3];
        sGradientPosition = (Integer) state[4];
        sGradientColors = (int[]) state[5];
        sGradientOrientation = (GradientDrawable.Orientation) state[6];
        sCustomBgUri = (Uri) state[7];
        changed();
    }

    /**
     * Marks the pages changed and drops the cached backgrounds so that they are drawn again.
     */
    private static void changed() {
        GlItemManager2 manager = GlItemManager2.getInstance();
        manager.setChanged(true);
        // Every background item forgets its blur, including pages not on screen.
        for (GlItem item : manager.getItems()) {
            item.refreshBackground();
        }
    }
}
