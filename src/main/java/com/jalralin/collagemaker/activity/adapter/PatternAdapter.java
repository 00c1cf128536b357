/*
 * Lists the four drawables of one background pattern set, chosen by the bgMode value passed in, as
 * image swatches. The selection is found at construction by comparing each drawable's resource Uri
 * from ScreenUtils.resourceToUri with the Uri passed in. It is later changed through
 * setSelectedPosition, which rebinds only the old and new rows. Each bound item view carries its
 * pattern's Uri as tag, and getPatternUri builds the same Uri for a position.
 */
package com.jalralin.collagemaker.activity.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.POTO.PhotoCollage.Editor.R;
import com.jalralin.collagemaker.utils.ScreenUtils;

/**
 * The patterns of one background set (bgMode 4, 8, 16, 128, 256, 512, 1024 ... 16384). Each item
 * view carries its pattern's Uri as tag; the selected one is framed.
 */
public class PatternAdapter extends RecyclerView.Adapter<PatternAdapter.PatternHolder> {
    private final Context context;
    private final int[] patterns;
    /**
     * Stays -1 when the given Uri matches no pattern of the set, including when it is null.
     */
    private int selectedPosition = -1;

    public PatternAdapter(Context context, int bgMode, Uri selected) {
        this.context = context;
        // An unknown mode yields an empty array, so the list shows nothing and no position is
        // selected.
        this.patterns = getPatterns(bgMode);
        for (int i = 0; i < patterns.length; i++) {
            if (ScreenUtils.resourceToUri(context, patterns[i]).equals(selected)) {
                selectedPosition = i;
            }
        }
    }

    /**
     * The drawables of a pattern set; an unknown mode has none.
     */
    static int[] getPatterns(int bgMode) {
        // Each known mode maps to a fixed set of four drawables. The values are single bits from 4
        // to 16384, with 32 and 64 absent.
        switch (bgMode) {
            case 4:
                return new int[]{R.drawable.pattern_basic_001, R.drawable.pattern_basic_002, R.drawable.pattern_basic_003, R.drawable.pattern_basic_004};
            case 8:
                return new int[]{R.drawable.pattern_b1_001, R.drawable.pattern_b1_002, R.drawable.pattern_b1_003, R.drawable.pattern_b1_004};
            case 16:
                return new int[]{R.drawable.pattern_c1_001, R.drawable.pattern_c1_002, R.drawable.pattern_c1_003, R.drawable.pattern_c1_004};
            case 128:
                return new int[]{R.drawable.pattern_e1_001, R.drawable.pattern_e1_002, R.drawable.pattern_e1_003, R.drawable.pattern_e1_004};
            case 256:
                return new int[]{R.drawable.pattern_f1_001, R.drawable.pattern_f1_002, R.drawable.pattern_f1_003, R.drawable.pattern_f1_004};
            case 512:
                return new int[]{R.drawable.pattern_h1_001, R.drawable.pattern_h1_002, R.drawable.pattern_h1_003, R.drawable.pattern_h1_004};
            case 1024:
                return new int[]{R.drawable.pattern_emoji_001, R.drawable.pattern_emoji_002, R.drawable.pattern_emoji_003, R.drawable.pattern_emoji_004};
            case 2048:
                return new int[]{R.drawable.pattern_ornaments_001, R.drawable.pattern_ornaments_002, R.drawable.pattern_ornaments_003, R.drawable.pattern_ornaments_004};
            case 4096:
                return new int[]{R.drawable.pattern_halloween_001, R.drawable.pattern_halloween_002, R.drawable.pattern_halloween_003, R.drawable.pattern_halloween_004};
            case 8192:
                return new int[]{R.drawable.pattern_thanksgiving_001, R.drawable.pattern_thanksgiving_002, R.drawable.pattern_thanksgiving_003, R.drawable.pattern_thanksgiving_004};
            case 16384:
                return new int[]{R.drawable.pattern_xmas_001, R.drawable.pattern_xmas_002, R.drawable.pattern_xmas_003, R.drawable.pattern_xmas_004};
            default:
                return new int[0];
        }
    }

    public void setSelectedPosition(int position) {
        int old = selectedPosition;
        selectedPosition = position;
        // Negative positions mean no selection and are not rebound.
        if (old >= 0) {
            notifyItemChanged(old);
        }
        if (position >= 0) {
            notifyItemChanged(position);
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /** The picture of the pattern at a position, as a resource URI. */
    public Uri getPatternUri(int position) {
        // Positions outside the set throw ArrayIndexOutOfBoundsException. The Uri is built the
        // same way as the one the constructor matched and the one bound as tag.
        return ScreenUtils.resourceToUri(context, patterns[position]);
    }

    @Override
    public PatternHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PatternHolder(LayoutInflater.from(context).inflate(R.layout.item_batch_pattern, parent, false));
    }

    @Override
    public void onBindViewHolder(PatternHolder holder, int position) {
        holder.imageView.setImageResource(patterns[position]);
        holder.imageView.setSelected(position == selectedPosition);
        // The tag lets a click handler read the pattern's Uri from the item view; imageView and
        // itemView are the same view here.
        holder.itemView.setTag(ScreenUtils.resourceToUri(context, patterns[position]));
    }

    @Override
    public int getItemCount() {
        return patterns.length;
    }

    static final class PatternHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;

        PatternHolder(View itemView) {
            super(itemView);
            // The layout's root is the ImageView, so the item view itself is the image.
            imageView = (ImageView) itemView;
        }
    }
}
