/*
 * Keeps one list of gradient backgrounds, built on the first request and returned as the same
 * unmodifiable list afterwards. A gradient is known elsewhere by its position in this list, which
 * the free editor stores as its gradient index. getGradientItem turns such a position back into
 * its GradientItem, or null.
 */
package com.jalralin.collagemaker.model.background;

import android.graphics.drawable.GradientDrawable;

import com.POTO.PhotoCollage.Editor.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The gradients offered as backgrounds (text backgrounds, the free and batch editors), each with
 * its icon.
 */
public final class BackgroundData {
    /**
     * Null until the first getGradientItems call, then set once and never replaced.
     */
    private static List<GradientItem> gradients;

    private BackgroundData() {
    }

    /**
     * Synchronized so that two threads asking at the same moment cannot both build the list; once
     * it exists, each call just returns it.
     */
    public static synchronized List<GradientItem> getGradientItems() {
        if (gradients == null) {
            List<GradientItem> list = new ArrayList<>();
        // Fifteen entries, positions 0 to 14; all but the last have two colours, and the last has
        // three. Entries are looked up by position, so inserting or reordering one changes which
        // gradient a stored index brings back.
        list.add(new GradientItem(R.drawable.pattern_gradient_0, GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0xFFF6D365, 0xFFFDA085}));
        list.add(new GradientItem(R.drawable.pattern_gradient_1, GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0xFFA1C4FD, 0xFFC2E9FB}));
        list.add(new GradientItem(R.drawable.pattern_gradient_2, GradientDrawable.Orientation.TL_BR, new int[]{0xFFFF9A9E, 0xFFFECFEF}));
        list.add(new GradientItem(R.drawable.pattern_gradient_3, GradientDrawable.Orientation.TL_BR, new int[]{0xFF84FAB0, 0xFF8FD3F4}));
        list.add(new GradientItem(R.drawable.pattern_gradient_4, GradientDrawable.Orientation.LEFT_RIGHT, new int[]{0xFFA18CD1, 0xFFFBC2EB}));
        list.add(new GradientItem(R.drawable.pattern_gradient_5, GradientDrawable.Orientation.LEFT_RIGHT, new int[]{0xFFFAD0C4, 0xFFFFD1FF}));
        list.add(new GradientItem(R.drawable.pattern_gradient_6, GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0xFF30CFD0, 0xFF330867}));
        list.add(new GradientItem(R.drawable.pattern_gradient_7, GradientDrawable.Orientation.TL_BR, new int[]{0xFF43E97B, 0xFF38F9D7}));
        list.add(new GradientItem(R.drawable.pattern_gradient_8, GradientDrawable.Orientation.BL_TR, new int[]{0xFFFA709A, 0xFFFEE140}));
        list.add(new GradientItem(R.drawable.pattern_gradient_9, GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0xFF667EEA, 0xFF764BA2}));
        list.add(new GradientItem(R.drawable.pattern_gradient_10, GradientDrawable.Orientation.LEFT_RIGHT, new int[]{0xFF0BA360, 0xFF3CBA92}));
        list.add(new GradientItem(R.drawable.pattern_gradient_11, GradientDrawable.Orientation.TL_BR, new int[]{0xFFFF0844, 0xFFFFB199}));
        list.add(new GradientItem(R.drawable.pattern_gradient_12, GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0xFF000000, 0xFF434343}));
        list.add(new GradientItem(R.drawable.pattern_gradient_13, GradientDrawable.Orientation.BL_TR, new int[]{0xFF4FACFE, 0xFF00F2FE}));
        list.add(new GradientItem(R.drawable.pattern_gradient_14, GradientDrawable.Orientation.LEFT_RIGHT, new int[]{0xFFFF5F6D, 0xFFFFC371, 0xFF6A82FB}));
            // Callers get a view whose add or remove throws UnsupportedOperationException, so the
            // shared list keeps its order; GradientItem.getColors hands out a copy of its colours.
            gradients = Collections.unmodifiableList(list);
        }
        return gradients;
    }

    /** The gradient at a position, or null when there is none there. */
    public static GradientItem getGradientItem(int position) {
        List<GradientItem> list = getGradientItems();
        // The bounds check turns -1, the index clearChoice in the free editor stores for "no
        // gradient", or 15 into null instead of an IndexOutOfBoundsException.
        return position >= 0 && position < list.size() ? list.get(position) : null;
    }
}
