/*
 * Filters a bitmap on the CPU in up to three passes over pixel arrays. The first pass applies the
 * type's matrix and then each nonzero adjustment in a fixed order, writing into a float RGB buffer
 * with no clamping between steps. An optional sharpen pass then works on that buffer. A final pass
 * clamps, mixes with the original by alpha and writes a new ARGB_8888 bitmap, keeping each source
 * pixel's alpha.
 */
package com.jalralin.collagemaker.photoproc.filter;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.Random;

/**
 * Applies a filter type and its FilterProperties to a bitmap. With no GL here the work is done on
 * the bitmap's pixels on the CPU: the type's colour matrix, then the adjustments, then a mix with
 * the original by the properties' alpha.
 */
public class ISGPUFilter {

    /** Fixed, so the same picture filtered twice gets the same grain. */
    private static final long GRAIN_SEED = 0x5EEDL;

    private int filterType;
    private FilterProperties filterProperties = new FilterProperties();

    /**
     * The long is narrowed with a plain cast; a type outside FilterTypes' range gets no matrix and
     * only the adjustments apply.
     */
    public void setFilterType(long filterType) {
        this.filterType = (int) filterType;
    }

    public int getFilterType() {
        return filterType;
    }

    public void setFilterProperties(FilterProperties filterProperties) {
        // Null becomes fresh neutral properties so applyFilter needs no null check. A non-null
        // object is kept by reference, so later changes to it show in later calls.
        this.filterProperties = filterProperties != null ? filterProperties : new FilterProperties();
    }

    public FilterProperties getFilterProperties() {
        return filterProperties;
    }

    /**
     * Returns a new filtered ARGB_8888 bitmap; the source itself is returned when there is nothing
     * to apply (no type, no adjustment, or alpha 0) and null stays null.
     */
    public Bitmap applyFilter(Bitmap source) {
        if (source == null || source.isRecycled()) {
            return source;
        }
        FilterProperties p = filterProperties;
        float[] matrix = FilterTypes.getColorMatrix(filterType);
        // A type with no matrix (0 or out of range) together with neutral adjustments, or alpha at
        // or below 0, leaves nothing to do. The caller then gets the same instance back, not a
        // copy.
        if ((matrix == null && p.isNeutral()) || p.getAlpha() <= 0f) {
            return source;
        }
        int w = source.getWidth();
        int h = source.getHeight();
        int[] in = new int[w * h];
        source.getPixels(in, 0, w, 0, 0, w, h);
        // Three floats per pixel hold the unclamped intermediate RGB for the sharpen pass; alpha
        // is read again from in at the end.
        float[] out = new float[w * h * 3];

        float cx = (w - 1) / 2f;
        float cy = (h - 1) / 2f;
        // The squared distance from the centre to a corner, so the vignette's d2 runs from 0 at
        // the centre to 1 at the corners. For a 1x1 bitmap it is 0 and d2 is set to 0.
        float maxD2 = cx * cx + cy * cy;
        float diag = (float) Math.sqrt(w * (float) w + h * (float) h);
        // A new generator from the fixed seed on each call, drawn once per pixel in row order
        // while grain is set, so equal sizes get the same pattern.
        Random random = new Random(GRAIN_SEED);
        double hueRad = Math.toRadians(p.getHue());
        float cosH = (float) Math.cos(hueRad);
        float sinH = (float) Math.sin(hueRad);

        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int i = y * w + x;
                int c = in[i];
                float a = Color.alpha(c);
                float r = Color.red(c);
                float g = Color.green(c);
                float b = Color.blue(c);
                if (matrix != null) {
                    // Matrix columns 0..3 multiply r, g, b and a, and column 4 is the offset; the
                    // alpha row is never read. With Warm, a red of 100 gives 1.1 × 100 + 12 = 122.
                    float nr = matrix[0] * r + matrix[1] * g + matrix[2] * b + matrix[3] * a + matrix[4];
                    float ng = matrix[5] * r + matrix[6] * g + matrix[7] * b + matrix[8] * a + matrix[9];
                    float nb = matrix[10] * r + matrix[11] * g + matrix[12] * b + matrix[13] * a + matrix[14];
                    r = nr;
                    g = ng;
                    b = nb;
                }
                if (p.getBrightness() != 0f) {
                    float d = p.getBrightness() * 255f;
                    r += d;
                    g += d;
                    b += d;
                }
                if (p.getContrast() != 0f) {
                    float k = 1f + p.getContrast();
                    r = (r - 127.5f) * k + 127.5f;
                    g = (g - 127.5f) * k + 127.5f;
                    b = (b - 127.5f) * k + 127.5f;
                }
                if (p.getWarmth() != 0f) {
                    r += p.getWarmth() * 40f;
                    b -= p.getWarmth() * 40f;
                }
                if (p.getHue() != 0f) {
                    // rotation of the chroma plane in YIQ
                    float yy = 0.299f * r + 0.587f * g + 0.114f * b;
                    float ii = 0.596f * r - 0.274f * g - 0.322f * b;
                    float qq = 0.211f * r - 0.523f * g + 0.312f * b;
                    float i2 = ii * cosH - qq * sinH;
                    float q2 = ii * sinH + qq * cosH;
                    r = yy + 0.956f * i2 + 0.621f * q2;
                    g = yy - 0.272f * i2 - 0.647f * q2;
                    b = yy - 1.106f * i2 + 1.703f * q2;
                }
                // Luma is taken after the colour steps and clamped first, so the tone weights stay
                // in 0..1. At luma 0.25 the shadow weight is 0.5625 and the highlight weight
                // 0.0625.
                float luma = clamp(0.299f * r + 0.587f * g + 0.114f * b) / 255f;
                float shadowW = (1f - luma) * (1f - luma);
                float highW = luma * luma;
                if (p.getShadows() != 0f) {
                    // Shadows 1 on a pixel of luma 0.25 adds 0.5625 × 128 = 72 to each channel.
                    float d = p.getShadows() * shadowW * 128f;
                    r += d;
                    g += d;
                    b += d;
                }
                if (p.getHighlights() != 0f) {
                    float d = p.getHighlights() * highW * 128f;
                    r += d;
                    g += d;
                    b += d;
                }
                if (p.getShadowsTint() != 0f) {
                    // Clamped to 0..1, so a strength above 1 stops at the tint colour instead of
                    // overshooting it.
                    float t = clamp01(p.getShadowsTint() * shadowW);
                    int tc = p.getShadowsTintColor();
                    r += (Color.red(tc) - r) * t;
                    g += (Color.green(tc) - g) * t;
                    b += (Color.blue(tc) - b) * t;
                }
                if (p.getHighlightsTint() != 0f) {
                    float t = clamp01(p.getHighlightsTint() * highW);
                    int tc = p.getHighlightsTintColor();
                    r += (Color.red(tc) - r) * t;
                    g += (Color.green(tc) - g) * t;
                    b += (Color.blue(tc) - b) * t;
                }
                if (p.getFade() != 0f) {
                    // lifts the blacks towards grey
                    float lift = p.getFade() * 90f;
                    // Dark channels get most of the lift: fade 1 adds 90 at 0 and nothing at 255.
                    r += lift * (1f - clamp(r) / 255f);
                    g += lift * (1f - clamp(g) / 255f);
                    b += lift * (1f - clamp(b) / 255f);
                }
                if (p.getLightAlpha() != 0f) {
                    // a warm light from the top-left corner
                    float fall = clamp01(1f - (float) Math.sqrt(x * (float) x + y * (float) y) / diag);
                    float t = p.getLightAlpha() * fall;
                    r += (255f - r) * t;
                    g += (190f - g) * t;
                    b += (110f - b) * t;
                }
                if (p.getVignette() != 0f) {
                    float dx = x - cx;
                    float dy = y - cy;
                    float d2 = maxD2 > 0 ? (dx * dx + dy * dy) / maxD2 : 0f;
                    // Vignette 0.5 halves the corners (k = 1 - 0.5 × 1). A negative vignette
                    // pushes k above 1, and clamping cuts it back to 1, so nothing changes.
                    float k = clamp01(1f - p.getVignette() * d2);
                    r *= k;
                    g *= k;
                    b *= k;
                }
                if (p.getGrain() != 0f) {
                    // Noise in -0.5..0.5 scaled by grain × 80 and the same on all three channels,
                    // so grain 1 shifts a pixel by up to 40 without changing its colour balance.
                    float n = (random.nextFloat() - 0.5f) * p.getGrain() * 80f;
                    r += n;
                    g += n;
                    b += n;
                }
                out[i * 3] = r;
                out[i * 3 + 1] = g;
                out[i * 3 + 2] = b;
            }
        }
        // Needs at least 3x3 pixels so that every inner pixel has four neighbours.
        if (p.getSharpen() != 0f && w > 2 && h > 2) {
            out = sharpen(out, w, h, p.getSharpen());
        }

        float alpha = clamp01(p.getAlpha());
        int[] result = new int[w * h];
        for (int i = 0; i < result.length; i++) {
            int c = in[i];
            // Clamping happens only here, so earlier steps can overshoot. A red of 100 filtered to
            // 300 with alpha 0.5 gives 100 + (255 - 100) × 0.5 = 177.5, rounded to 178.
            float r = Color.red(c) + (clamp(out[i * 3]) - Color.red(c)) * alpha;
            float g = Color.green(c) + (clamp(out[i * 3 + 1]) - Color.green(c)) * alpha;
            float b = Color.blue(c) + (clamp(out[i * 3 + 2]) - Color.blue(c)) * alpha;
            // The source alpha of each pixel is written back unchanged.
            result[i] = Color.argb(Color.alpha(c), Math.round(r), Math.round(g), Math.round(b));
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(result, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /** Unsharp mask with the four neighbours; edge pixels are kept. */
    private static float[] sharpen(float[] src, int w, int h, float amount) {
        float[] dst = src.clone();
        for (int y = 1; y < h - 1; y++) {
            for (int x = 1; x < w - 1; x++) {
                for (int ch = 0; ch < 3; ch++) {
                    int i = (y * w + x) * 3 + ch;
                    // Left and right neighbours are 3 floats away, up and down neighbours w × 3.
                    // Reading from src rather than dst keeps pixels already sharpened out of later
                    // averages.
                    float avg = (src[i - 3] + src[i + 3] + src[i - w * 3] + src[i + w * 3]) / 4f;
                    dst[i] = src[i] + amount * (src[i] - avg);
                }
            }
        }
        return dst;
    }

    private static float clamp(float v) {
        return v < 0f ? 0f : (v > 255f ? 255f : v);
    }

    private static float clamp01(float v) {
        return v < 0f ? 0f : (v > 1f ? 1f : v);
    }
}
