package com.jalralin.collagemaker.activity.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.POTO.PhotoCollage.Editor.R;
import com.jalralin.collagemaker.utils.ViewUtils;

import java.util.List;

/**
 * A row of colour swatches from ViewUtils.PALETTE, one of them marked as selected. Tapped rows
 * are handled by the list's ItemClickAdapter, which reads the colour from the holder.
 */
public class ColorSelectorAdapter extends RecyclerView.Adapter<ColorSelectorAdapter.ColorItemHolder> {

    private final Context context;
    /** Background lists (true) and text or doodle lists (false) share the palette. */
    private final boolean isBackground;
    private int selectedPosition = -1;

    public ColorSelectorAdapter(Context context, boolean isBackground) {
        this.context = context;
        this.isBackground = isBackground;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int position) {
        int old = selectedPosition;
        selectedPosition = position;
        if (old >= 0 && old < getItemCount()) {
            notifyItemChanged(old);
        }
        if (position >= 0 && position < getItemCount()) {
            notifyItemChanged(position);
        }
    }

    /** Selects the swatch of a colour; a colour not in the palette (or -1) selects none. */
    public void setSelectedColor(int color) {
        setSelectedPosition(color == -1 ? -1 : ViewUtils.getColorIndex(ViewUtils.normalizeColor(color)));
    }

    /** Selects the swatch of the first of the given colours; an empty list selects none. */
    public void setColors(List<Integer> colors) {
        setSelectedColor(colors == null || colors.isEmpty() ? -1 : colors.get(0));
    }

    @Override
    public ColorItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_color_selector, parent, false);
        return new ColorItemHolder(view);
    }

    @Override
    public void onBindViewHolder(ColorItemHolder holder, int position) {
        int color = ViewUtils.PALETTE[position];
        holder.item = new ColorItem(color);
        holder.swatch.setBackgroundColor(color);
        holder.itemView.setSelected(position == selectedPosition);
    }

    @Override
    public int getItemCount() {
        return ViewUtils.PALETTE.length;
    }

    /** One palette colour. */
    public static class ColorItem {
        private final int color;

        ColorItem(int color) {
            this.color = color;
        }

        /** The colour as "#AARRGGBB", for Color.parseColor. */
        public String getColor() {
            return String.format("#%08X", color);
        }

        public String getColorHex() {
            return getColor();
        }

        public int getColorValue() {
            return color;
        }
    }

    public static class ColorItemHolder extends RecyclerView.ViewHolder {
        final View swatch;
        ColorItem item;

        ColorItemHolder(View itemView) {
            super(itemView);
            swatch = itemView.findViewById(R.id.color_swatch);
        }

        public ColorItem getItem() {
            return item;
        }

        public ColorItem getColorItem() {
            return item;
        }
    }
}
