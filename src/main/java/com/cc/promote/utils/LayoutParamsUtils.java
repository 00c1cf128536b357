package com.cc.promote.utils;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Layout parameters for views added in code.
 */
public final class LayoutParamsUtils {

    private LayoutParamsUtils() {
    }

    /** Fills the parent FrameLayout. */
    public static FrameLayout.LayoutParams createLayoutParams(Context context) {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /** A fixed-size child of a LinearLayout, its size given in dp. */
    public static LinearLayout.LayoutParams createLayoutParams(Context context, int widthDp, int heightDp) {
        return new LinearLayout.LayoutParams(DensityUtils.dpToPx(context, widthDp),
                DensityUtils.dpToPx(context, heightDp));
    }
}
