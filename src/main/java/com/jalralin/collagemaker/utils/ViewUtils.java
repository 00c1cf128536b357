/*
 * Collects static helpers for views that may be missing: most return early on a null view, so
 * callers can pass an unbound view. They cover visibility, clicks, typefaces, tab and alignment
 * selection, colour lookups in PALETTE, slide offsets in dp, and setting or freeing ImageView
 * bitmaps. Several public methods are aliases that call another under a second name.
 */
package com.jalralin.collagemaker.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.design.widget.TabLayout;
import android.text.Layout;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.POTO.PhotoCollage.Editor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Null-safe view helpers: visibility, clicks, fonts, images and small animations.
 */
public final class ViewUtils {

    /** The swatch colours of the colour rows, in their order. */
    public static final int[] PALETTE = {
            Color.WHITE, Color.BLACK, 0xFF9E9E9E, 0xFFF44336, 0xFFE91E63, 0xFF9C27B0, 0xFF673AB7,
            0xFF3F51B5, 0xFF2196F3, 0xFF03A9F4, 0xFF00BCD4, 0xFF009688, 0xFF4CAF50, 0xFF8BC34A,
            0xFFCDDC39, 0xFFFFEB3B, 0xFFFFC107, 0xFFFF9800, 0xFFFF5722, 0xFF795548};

    private ViewUtils() {
    }

    // ---- visibility ----

    public static void setVisible(View view, boolean visible) {
        if (view != null) {
            // Hiding uses GONE, so the view also gives up its layout space.
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public static void setViewVisible(View view, boolean visible) {
        setVisible(view, visible);
    }

    public static void setVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public static boolean isVisible(View view) {
        // False for a null view and for INVISIBLE or GONE; a hidden parent is not checked.
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    public static void setAlpha(View view, float alpha) {
        if (view != null) {
            view.setAlpha(alpha);
        }
    }

    public static View findViewById(View parent, int id) {
        return parent == null ? null : parent.findViewById(id);
    }

    // ---- clicks ----

    public static void setOnClickListener(View view, View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    public static void setClickListener(View view, View.OnClickListener listener) {
        setOnClickListener(view, listener);
    }

    // ---- fonts and text styles ----

    public static Typeface getTypeface(Context context) {
        // The context is not read; every call asks for the medium sans-serif family.
        return Typeface.create("sans-serif-medium", Typeface.NORMAL);
    }

    public static void setTypeface(Context context, TextView textView) {
        if (textView != null) {
            textView.setTypeface(getTypeface(context));
        }
    }

    public static void setTypeface(TextView textView, Typeface typeface) {
        if (textView != null) {
            textView.setTypeface(typeface);
        }
    }

    /**
     * Sets the font at fontPath (a file, or a path in the assets) on the group's text views, and
     * on those of nested groups when recursive; bold adds the bold style.
     */
    public static void applyFont(Context context, ViewGroup group, String fontPath, boolean recursive, boolean bold) {
        // A null group or path does nothing.
        if (group == null || fontPath == null) {
            return;
        }
        Typeface typeface;
        try {
            // A leading slash marks an absolute font file; anything else, such as fonts/a.ttf, is
            // read from the assets.
            typeface = fontPath.startsWith("/") ? Typeface.createFromFile(fontPath)
                    : Typeface.createFromAsset(context.getAssets(), fontPath);
        } catch (RuntimeException e) {
            // A font that fails to load, such as a missing file, falls back to the default face
            // instead of aborting.
            typeface = Typeface.DEFAULT;
        }
        // Bold asks the platform for a bold variant of the loaded face.
        applyTypeface(group, bold ? Typeface.create(typeface, Typeface.BOLD) : typeface, recursive);
    }

    private static void applyTypeface(ViewGroup group, Typeface typeface, boolean recursive) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // Buttons and edit fields extend TextView, so they get the face too; without
            // recursive, only direct children change.
            if (child instanceof TextView) {
                ((TextView) child).setTypeface(typeface);
            } else if (recursive && child instanceof ViewGroup) {
                applyTypeface((ViewGroup) child, typeface, recursive);
            }
        }
    }

    public static void applyFont(Context context, TextView textView) {
        setTypeface(context, textView);
    }

    public static void applyTextStyle(Context context, TextView textView) {
        setTypeface(context, textView);
    }

    public static void setLabelTypeface(Context context, TextView textView) {
        setTypeface(context, textView);
    }

    public static void setTitleTypeface(Context context, TextView textView) {
        if (textView != null) {
            // setTypeface with a style adds fake bold when the face has no bold weight.
            textView.setTypeface(getTypeface(context), Typeface.BOLD);
        }
    }

    /** A tab label in its plain state: dimmed, normal weight. */
    public static void setNormalStyle(Context context, TextView textView) {
        if (textView != null) {
            // Clearing the selection lets state-list drawables and colours show their normal look.
            textView.setSelected(false);
            // 0.6 alpha dims the label; the selected state sets it back to 1.
            textView.setAlpha(0.6f);
            textView.setTypeface(getTypeface(context), Typeface.NORMAL);
        }
    }

    /** A tab label in its selected state: full alpha, bold. */
    public static void setSelectedStyle(Context context, TextView textView) {
        if (textView != null) {
            // The selected state, full alpha and bold mark the current tab.
            textView.setSelected(true);
            textView.setAlpha(1f);
            textView.setTypeface(getTypeface(context), Typeface.BOLD);
        }
    }

    /** Selects the one child of the tab row that is the given tab. */
    public static void setSelectedTab(ViewGroup tabs, View selected) {
        if (tabs == null) {
            return;
        }
        for (int i = 0; i < tabs.getChildCount(); i++) {
            View child = tabs.getChildAt(i);
            // Compared by identity, so a null or foreign view deselects every child.
            child.setSelected(child == selected);
        }
    }

    /** Selects the alignment button (left, middle, right) that matches the alignment. */
    public static void setSelectedAlignment(ViewGroup alignLayout, Layout.Alignment alignment) {
        if (alignLayout == null) {
            return;
        }
        // Center maps to middle and opposite to right; normal, or a null alignment, selects left.
        int selectedId = alignment == Layout.Alignment.ALIGN_CENTER ? R.id.btn_align_middle
                : alignment == Layout.Alignment.ALIGN_OPPOSITE ? R.id.btn_align_right : R.id.btn_align_left;
        for (int id : new int[]{R.id.btn_align_left, R.id.btn_align_middle, R.id.btn_align_right}) {
            View button = alignLayout.findViewById(id);
            // Buttons missing from the layout are skipped.
            if (button != null) {
                button.setSelected(id == selectedId);
            }
        }
    }

    /** Gives every tab of the layout the same horizontal padding and minimum width. */
    public static void setTabPadding(TabLayout tabLayout, int padding, int minWidth) {
        if (tabLayout == null || tabLayout.getChildCount() == 0) {
            // An empty layout has no strip yet and is left as it is.
            return;
        }
        // Relies on the TabLayout's first child being the strip that holds the tab views.
        ViewGroup strip = (ViewGroup) tabLayout.getChildAt(0);
        for (int i = 0; i < strip.getChildCount(); i++) {
            View tab = strip.getChildAt(i);
            // Top and bottom padding are kept; only left and right change.
            tab.setPadding(padding, tab.getPaddingTop(), padding, tab.getPaddingBottom());
            tab.setMinimumWidth(minWidth);
        }
    }

    public static String getNoFilterLabel(Context context) {
        return context.getString(R.string.filter_none);
    }

    // ---- colours ----

    /** The position of the colour in PALETTE, or -1. */
    public static int getColorIndex(int color) {
        for (int i = 0; i < PALETTE.length; i++) {
            if (PALETTE[i] == color) {
                // Exact ARGB match, first hit wins, so a colour with another alpha returns -1
                // unless it is passed through normalizeColor first.
                return i;
            }
        }
        return -1;
    }

    public static int getColorPosition(int color) {
        return getColorIndex(color);
    }

    /** The colour with full alpha. */
    public static int normalizeColor(int color) {
        // Setting the top byte forces alpha to 255 and keeps the RGB: 0x80123456 becomes
        // 0xFF123456.
        return color | 0xFF000000;
    }

    public static List<Integer> toColorList(int[] colors) {
        // Null gives an empty list.
        List<Integer> list = new ArrayList<>();
        if (colors != null) {
            for (int c : colors) {
                list.add(c);
            }
        }
        return list;
    }

    // ---- sizes and animation ----

    public static Rect getScreenSize(Context context) {
        // Starts at 0,0 and spans the context's current display width and height in pixels.
        return new Rect(0, 0, ScreenUtils.getScreenWidth(context), ScreenUtils.getScreenHeight(context));
    }

    /** Caps the menu's width at the screen width. */
    public static void fitToScreen(Activity activity, ViewGroup view) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        int width = ScreenUtils.getScreenWidth(activity);
        // WRAP_CONTENT is a negative constant, so it needs its own test beside the width check; a
        // fixed width within the screen is left alone.
        if (lp != null && (lp.width > width || lp.width == ViewGroup.LayoutParams.WRAP_CONTENT)) {
            // MATCH_PARENT then fills the parent rather than setting an exact screen width.
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            view.setLayoutParams(lp);
        }
    }

    /** Slides the view to the given height (dp) above its place. */
    public static void animateTranslateY(Context context, View view, float dp) {
        if (view != null) {
            // The target is absolute, so repeated calls don't add up: 56dp at density 2 moves to
            // -112px over 200 ms, and 0 slides back.
            view.animate().translationY(-ScreenUtils.dpToPx(context, dp)).setDuration(200).start();
        }
    }

    public static void translateY(Context context, View view, float dp) {
        if (view != null) {
            // Same offset without animation, applied at once.
            view.setTranslationY(-ScreenUtils.dpToPx(context, dp));
        }
    }

    public static void startAnimation(View view, Animation animation) {
        if (view != null && animation != null) {
            view.startAnimation(animation);
        }
    }

    // ---- images ----

    public static void setBitmap(Bitmap bitmap, ImageView imageView) {
        // Recycled bitmaps are skipped, since drawing one throws.
        if (imageView != null && bitmap != null && !bitmap.isRecycled()) {
            imageView.setImageBitmap(bitmap);
        }
    }

    public static void setImage(Bitmap bitmap, ImageView imageView) {
        setBitmap(bitmap, imageView);
    }

    public static void setImageResource(ImageView imageView, int resId) {
        if (imageView != null) {
            imageView.setImageResource(resId);
        }
    }

    /** Drops the view's image and recycles its bitmap. */
    public static void releaseImage(ImageView imageView) {
        if (imageView == null) {
            return;
        }
        Drawable drawable = imageView.getDrawable();
        // The view lets go of the drawable before its bitmap is recycled, so it never draws a
        // recycled bitmap.
        imageView.setImageDrawable(null);
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                // The bitmap must not be in use elsewhere, such as in a cache or another view,
                // since after this it is unusable everywhere.
                bitmap.recycle();
            }
        }
    }

    public static void releaseView(ImageView imageView) {
        releaseImage(imageView);
    }
}
