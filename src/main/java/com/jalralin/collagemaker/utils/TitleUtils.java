/*
 * Gives panel titles the medium sans-serif family with the bold style asked on top.
 */
package com.jalralin.collagemaker.utils;

import android.graphics.Typeface;

/**
 * The typeface of panel titles.
 */
public final class TitleUtils {
    private TitleUtils() {
    }

    public static Typeface getTypeface() {
        return Typeface.create("sans-serif-medium", Typeface.BOLD);
    }
}
