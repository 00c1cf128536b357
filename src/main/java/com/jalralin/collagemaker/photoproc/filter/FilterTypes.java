package com.jalralin.collagemaker.photoproc.filter;

import java.util.ArrayList;
import java.util.List;

/**
 * The filter types. A type is its index in FILTER_NAMES; each type is a 4x5 colour matrix
 * (rows R, G, B, A; columns r, g, b, a, offset in 0..255) applied to every pixel.
 */
public final class FilterTypes {

    public static final String[] FILTER_NAMES = {
            "No Filter", "Vivid", "Warm", "Cool", "Mono", "Sepia",
            "Vintage", "Fade", "Noir", "Bright", "Rose", "Lomo"
    };

    private static final float[][] MATRICES = {
            // No Filter
            null,
            // Vivid: more saturation
            saturation(1.6f),
            // Warm
            {1.1f, 0, 0, 0, 12, 0, 1.02f, 0, 0, 4, 0, 0, 0.88f, 0, -8, 0, 0, 0, 1, 0},
            // Cool
            {0.88f, 0, 0, 0, -8, 0, 1.0f, 0, 0, 2, 0, 0, 1.12f, 0, 14, 0, 0, 0, 1, 0},
            // Mono
            saturation(0f),
            // Sepia
            {0.393f, 0.769f, 0.189f, 0, 0, 0.349f, 0.686f, 0.168f, 0, 0,
                    0.272f, 0.534f, 0.131f, 0, 0, 0, 0, 0, 1, 0},
            // Vintage
            {0.9f, 0.1f, 0.05f, 0, 20, 0.05f, 0.85f, 0.05f, 0, 15, 0.05f, 0.05f, 0.7f, 0, 10,
                    0, 0, 0, 1, 0},
            // Fade: lifted blacks, less contrast
            {0.8f, 0, 0, 0, 38, 0, 0.8f, 0, 0, 38, 0, 0, 0.8f, 0, 38, 0, 0, 0, 1, 0},
            // Noir: grey with strong contrast
            {0.45f, 0.88f, 0.17f, 0, -64, 0.45f, 0.88f, 0.17f, 0, -64,
                    0.45f, 0.88f, 0.17f, 0, -64, 0, 0, 0, 1, 0},
            // Bright
            {1.15f, 0, 0, 0, 20, 0, 1.15f, 0, 0, 20, 0, 0, 1.15f, 0, 20, 0, 0, 0, 1, 0},
            // Rose
            {1.1f, 0.05f, 0.05f, 0, 15, 0, 0.92f, 0, 0, 0, 0.05f, 0, 1.0f, 0, 10, 0, 0, 0, 1, 0},
            // Lomo: saturated and contrasted
            {1.5f, -0.2f, -0.1f, 0, -30, -0.1f, 1.4f, -0.1f, 0, -30, -0.1f, -0.2f, 1.5f, 0, -30,
                    0, 0, 0, 1, 0},
    };

    private FilterTypes() {
    }

    /**
     * The colour matrix of a type, or null for "No Filter" and for a type out of range.
     */
    public static float[] getColorMatrix(int type) {
        if (type <= 0 || type >= MATRICES.length) {
            return null;
        }
        return MATRICES[type];
    }

    /**
     * One FilterItem a type, in list order, each with default properties.
     */
    public static List<FilterItem> getFilterItems() {
        List<FilterItem> items = new ArrayList<>(FILTER_NAMES.length);
        for (int i = 0; i < FILTER_NAMES.length; i++) {
            items.add(new FilterItem(i, FILTER_NAMES[i]));
        }
        return items;
    }

    private static float[] saturation(float s) {
        float lr = 0.213f * (1 - s);
        float lg = 0.715f * (1 - s);
        float lb = 0.072f * (1 - s);
        return new float[]{lr + s, lg, lb, 0, 0, lr, lg + s, lb, 0, 0, lr, lg, lb + s, 0, 0,
                0, 0, 0, 1, 0};
    }
}
