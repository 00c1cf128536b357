/*
 * Draws the background of one batch page in one of four ways chosen by GlItemManager's shared
 * mode: a solid colour, a cropped blur of the photo or of a custom image, a gradient, or a
 * repeated pattern tile. draw(Canvas) passes the page's own photo and display size to the sized
 * draw, which ImageSaver also calls for a larger saved page. The blur is made lazily in getBlurred
 * and cached per item together with the source bitmap and level it came from. GlItemManager calls
 * refreshBackground on every item after each settings change, which clears that cache. The custom
 * image and the pattern tiles are decoded once and kept in static caches that all items share.
 */
package com.jalralin.collagemaker.photoproc.glitems;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;

import com.jalralin.collagemaker.activity.collageMakerApplication;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * The background of one batch page, drawn under its photo: the photo (or the custom image)
 * blurred, a colour, a tiled pattern or a gradient, as GlItemManager's shared settings say. The
 * blur is done on the CPU on a small copy of the source.
 */
public class GlItem extends BaseGlItem {
    /**
     * Long side, in px, of the reduced copy that is blurred; the box passes cost grows with pixel
     * count times radius, and the result is stretched to the page anyway.
     */
    private static final int BLUR_SIZE = 96;
    /**
     * Radius for each blur level 0..4; getBlurred clamps the level into this range, so the default
     * level 2 uses radius 4.
     */
    private static final int[] BLUR_RADIUS = {1, 2, 4, 6, 9};
    /**
     * Keyed by the pattern uri string and shared by all items; only touched inside the static
     * synchronized getPatternTile.
     */
    private static final Map<String, Bitmap> sPatternTiles = new HashMap<>();
    /**
     * getCustomBitmap decodes again only when the uri differs from sCustomBitmapUri or the kept
     * bitmap is gone or recycled.
     */
    private static Bitmap sCustomBitmap;
    private static Uri sCustomBitmapUri;

    private ImageItem imageItem;
    private Bitmap blurred;
    /**
     * Compared by reference, so a reloaded photo is a new source even with the same pixels.
     */
    private Bitmap blurredSource;
    /**
     * -1 matches no level, so the first getBlurred always blurs.
     */
    private int blurredLevel = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public void setImageItem(ImageItem imageItem) {
        this.imageItem = imageItem;
    }

    public ImageItem getImageItem() {
        return imageItem;
    }

    /**
     * The photo has loaded: its blurred copy is made now.
     */
    public void onImageReady() {
        // Fills the blur cache as soon as the photo exists so the first draw does not pay for it;
        // other modes never read the blur.
        if (GlItemManager.getBgMode() == 2 && imageItem != null) {
            getBlurred(imageItem.getBitmap());
        }
    }

    /**
     * The background mode.
     */
    public int getType() {
        return GlItemManager.getBgMode();
    }

    public int getBackgroundColor() {
        return GlItemManager.getBgColor();
    }

    public boolean isCustomBlur() {
        return GlItemManager.getBgMode() == 2 && GlItemManager.getCustomBgUri() != null;
    }

    public Uri getCustomBackgroundUri() {
        return GlItemManager.getCustomBgUri();
    }

    /**
     * The image blurred behind every page instead of its own photo; null goes back to the photo.
     */
    public void setCustomBackground(Uri uri) {
        // GlItemManager marks the pages changed and clears the blur of every item, so all pages
        // switch source on their next draw.
        GlItemManager.setCustomBgUri(uri);
    }

    /**
     * Drops the cached blur so that the next draw makes it again.
     */
    public void refreshBackground() {
        blurred = null;
        blurredSource = null;
        blurredLevel = -1;
    }

    @Override
    public void draw(Canvas canvas) {
        // With no image item the photo is null; in blur mode without a custom image that draws the
        // light grey fallback.
        draw(canvas, imageItem != null ? imageItem.getBitmap() : null, displayWidth, displayHeight);
    }

    /**
     * Draws the background into a page of width x height; photo is the blur source when no custom
     * image is set.
     */
    public void draw(Canvas canvas, Bitmap photo, int width, int height) {
        Rect page = new Rect(0, 0, width, height);
        int mode = GlItemManager.getBgMode();
        // Modes 1 and 32 both fill with the stored colour; every mode not listed here, including
        // any unknown value, goes to the pattern tile.
        switch (mode) {
            case 1:
            case 32:
                canvas.drawColor(GlItemManager.getBgColor());
                break;
            case 2:
                Bitmap blur = getBlurred(photo);
                if (blur != null) {
                    // The source is the centred part of the small blur with the page's aspect,
                    // stretched over the page; a 96x64 blur on a 500x500 page uses its central
                    // 64x64.
                    canvas.drawBitmap(blur, centreCrop(blur.getWidth(), blur.getHeight(), width, height), page, paint);
                } else {
                    canvas.drawColor(Color.LTGRAY);
                }
                break;
            case 64:
                int[] colors = GlItemManager.getGradientColors();
                // A gradient needs at least two colours; one colour fills with it, and null or
                // empty fills white.
                if (colors != null && colors.length > 1) {
                    GradientDrawable gradient = new GradientDrawable(GlItemManager.getGradientOrientation(), colors);
                    gradient.setBounds(page);
                    gradient.draw(canvas);
                } else {
                    canvas.drawColor(colors != null && colors.length == 1 ? colors[0] : Color.WHITE);
                }
                break;
            default:
                Bitmap tile = getPatternTile(GlItemManager.getPatternUri());
                if (tile != null) {
                    Paint tilePaint = new Paint();
                    // The shader repeats the tile from the canvas origin in both directions, so
                    // the pattern starts at the page's top-left corner.
                    tilePaint.setShader(new BitmapShader(tile, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
                    canvas.drawRect(page, tilePaint);
                } else {
                    canvas.drawColor(Color.WHITE);
                }
                break;
        }
    }

    private Bitmap getBlurred(Bitmap photo) {
        Bitmap source = isCustomBlur() ? getCustomBitmap(GlItemManager.getCustomBgUri()) : photo;
        if (source == null || source.isRecycled()) {
            return null;
        }
        int level = GlItemManager.getBlurLevel();
        // Blurs again only when there is no cache, the source is another bitmap object, or the
        // level changed since the last blur.
        if (blurred == null || blurredSource != source || blurredLevel != level) {
            blurred = blur(source, BLUR_RADIUS[Math.max(0, Math.min(4, level))]);
            blurredSource = source;
            blurredLevel = level;
        }
        return blurred;
    }

    /**
     * A copy of source at most BLUR_SIZE px on its long side, blurred by three box passes of the
     * given radius each way.
     */
    static Bitmap blur(Bitmap source, int radius) {
        // s shrinks and never enlarges: a 4000x3000 source gives s = 0.024 and a 96x72 copy, while
        // a 50x40 source keeps s = 1.
        float s = Math.min(1f, (float) BLUR_SIZE / Math.max(source.getWidth(), source.getHeight()));
        int w = Math.max(1, Math.round(source.getWidth() * s));
        int h = Math.max(1, Math.round(source.getHeight() * s));
        int[] full = new int[source.getWidth() * source.getHeight()];
        source.getPixels(full, 0, source.getWidth(), 0, 0, source.getWidth(), source.getHeight());
        int[] px = new int[w * h];
        for (int y = 0; y < h; y++) {
            // Nearest-neighbour sampling at the centre of each target pixel; for s = 0.024, x = 0
            // maps to source column 20. The clamp keeps float rounding inside the last row and
            // column.
            int sy = Math.min(source.getHeight() - 1, (int) ((y + 0.5f) / s));
            for (int x = 0; x < w; x++) {
                int sx = Math.min(source.getWidth() - 1, (int) ((x + 0.5f) / s));
                px[y * w + x] = full[sy * source.getWidth() + sx];
            }
        }
        int[] tmp = new int[w * h];
        // Three horizontal-then-vertical box passes approximate a Gaussian; each pair goes px to
        // tmp and back, so the result ends in px.
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(px, tmp, w, h, radius, true);
            boxBlur(tmp, px, w, h, radius, false);
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(px, 0, w, 0, 0, w, h);
        return out;
    }

    /**
     * Each output pixel is the per-channel average over i-r..i+r on its row or column, clipped at
     * the ends, so edge pixels average fewer samples instead of padding. Alpha is read with >>> so
     * it stays unsigned.
     */
    private static void boxBlur(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < len; i++) {
                int a = 0, rr = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
                    int c = horizontal ? in[line * w + k] : in[k * w + line];
                    a += c >>> 24;
                    rr += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                int idx = horizontal ? line * w + i : i * w + line;
                // Integer division truncates each channel average toward zero.
                out[idx] = ((a / n) << 24) | ((rr / n) << 16) | ((g / n) << 8) | (b / n);
            }
        }
    }

    private static Rect centreCrop(int bw, int bh, int width, int height) {
        // The cover factor: the crop is the largest rectangle with the page's aspect that fits
        // inside the bitmap, centred.
        float scale = Math.max((float) width / bw, (float) height / bh);
        int w = Math.round(width / scale);
        int h = Math.round(height / scale);
        int left = (bw - w) / 2;
        int top = (bh - h) / 2;
        return new Rect(left, top, left + w, top + h);
    }

    private static synchronized Bitmap getCustomBitmap(Uri uri) {
        if (uri == null) {
            return null;
        }
        if (!uri.equals(sCustomBitmapUri) || sCustomBitmap == null || sCustomBitmap.isRecycled()) {
            // Custom images are kept at about 512 px, enough for a 96 px blur source.
            sCustomBitmap = decode(uri, 512);
            sCustomBitmapUri = uri;
        }
        return sCustomBitmap;
    }

    /**
     * Decodes a file or content uri, sampled down to about maxSide px.
     */
    static Bitmap decode(Uri uri, int maxSide) {
        Context context = collageMakerApplication.getContext();
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first read only fills outWidth and outHeight, so the sample size is picked
            // before any pixels are allocated.
            options.inJustDecodeBounds = true;
            readBitmap(context, uri, options);
            int sample = 1;
            // Doubles the sample while one more halving would still leave a side at least maxSide;
            // 4000x3000 with maxSide 512 stops at 4, decoding about 1000x750.
            while (options.outWidth / (sample * 2) >= maxSide || options.outHeight / (sample * 2) >= maxSide) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            return readBitmap(context, uri, options);
        } catch (Exception | OutOfMemoryError e) {
            return null;
        }
    }

    private static Bitmap readBitmap(Context context, Uri uri, BitmapFactory.Options options) throws Exception {
        // No scheme or a file scheme reads the path directly; other schemes go through the content
        // resolver.
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
            return BitmapFactory.decodeFile(uri.getPath(), options);
        }
        InputStream in = context.getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            if (in != null) {
                in.close();
            }
        }
    }

    /**
     * The tile of a pattern uri (android.resource://package/id or .../drawable/name), made from
     * its drawable.
     */
    static synchronized Bitmap getPatternTile(Uri uri) {
        if (uri == null) {
            return null;
        }
        String key = uri.toString();
        Bitmap tile = sPatternTiles.get(key);
        if (tile != null && !tile.isRecycled()) {
            return tile;
        }
        Context context = collageMakerApplication.getContext();
        String last = uri.getLastPathSegment();
        if (context == null || TextUtils.isEmpty(last)) {
            return null;
        }
        // A digits-only last segment is taken as the resource id; otherwise it is looked up as a
        // drawable name in the app's package, where 0 means not found.
        int id = TextUtils.isDigitsOnly(last) ? Integer.parseInt(last)
                : context.getResources().getIdentifier(last, "drawable", context.getPackageName());
        if (id == 0) {
            return null;
        }
        Drawable drawable;
        try {
            drawable = context.getResources().getDrawable(id);
        } catch (Exception e) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            tile = ((BitmapDrawable) drawable).getBitmap();
        } else {
            // Drawables without an intrinsic size report a non-positive value, so they get a 48x48
            // tile.
            int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : 48;
            int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : 48;
            tile = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(tile);
            drawable.setBounds(0, 0, w, h);
            drawable.draw(canvas);
        }
        sPatternTiles.put(key, tile);
        return tile;
    }
}
