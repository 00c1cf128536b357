package com.jalralin.collagemaker.model.background;

import android.graphics.drawable.GradientDrawable;

/**
 * One gradient background: its colours, their direction, and the icon that shows it in a list.
 */
public final class GradientItem {
    private final int iconResId;
    private final GradientDrawable.Orientation orientation;
    private final int[] colors;

    public GradientItem(int iconResId, GradientDrawable.Orientation orientation, int[] colors) {
        this.iconResId = iconResId;
        this.orientation = orientation;
        this.colors = colors;
    }

    public int getIconResId() {
        return iconResId;
    }

    public GradientDrawable.Orientation getOrientation() {
        return orientation;
    }

    public int[] getColors() {
        return colors.clone();
    }
}
