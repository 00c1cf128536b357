package com.jalralin.collagemaker.photoproc.drawable;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * Makes the drawables of gradient backgrounds.
 */
public final class GradientFactory {
    private GradientFactory() {
    }

    /** A linear gradient of the colours in the given direction; null without two colours. */
    public static Drawable createGradient(GradientDrawable.Orientation orientation, int[] colors) {
        if (colors == null || colors.length < 2) {
            return null;
        }
        return createLinearGradient(orientation != null ? orientation : GradientDrawable.Orientation.TOP_BOTTOM, colors);
    }

    public static GradientDrawable createLinearGradient(GradientDrawable.Orientation orientation, int[] colors) {
        GradientDrawable drawable = new GradientDrawable(orientation, colors);
        drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        return drawable;
    }
}
