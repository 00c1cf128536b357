package com.jalralin.collagemaker.activity.adapter;

import android.content.Context;
import android.support.v4.util.Pair;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.POTO.PhotoCollage.Editor.R;
import com.jalralin.baseutils.utils.FontPathUtils;

/**
 * The fonts of the text tool, each shown in its own typeface, the selected one marked. A font is
 * a pair of its label and its file name (found by FontPathUtils).
 */
public class FontListAdapter extends RecyclerView.Adapter<FontListAdapter.FontHolder> {

    private static final String[][] FONTS = {
            {"Sans", "Roboto-Regular.ttf"},
            {"Sans Bold", "Roboto-Medium.ttf"},
            {"Serif", "DejaVuSerif.ttf"},
            {"Mono", "DejaVuSansMono.ttf"},
    };

    private final Context context;
    private int selectedPosition = -1;

    public FontListAdapter(Context context) {
        this.context = context;
    }

    /** The label and file name of the font at a position, or null outside the list. */
    public static Pair<String, String> getFont(int position) {
        if (position < 0 || position >= FONTS.length) {
            return null;
        }
        return new Pair<>(FONTS[position][0], FONTS[position][1]);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    /** Selects the font with this file name; an unknown name selects none. */
    public void setSelectedFont(String fontName) {
        int position = -1;
        for (int i = 0; i < FONTS.length; i++) {
            if (FONTS[i][1].equals(fontName)) {
                position = i;
            }
        }
        setSelectedPosition(position);
    }

    @Override
    public FontHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FontHolder(LayoutInflater.from(context).inflate(R.layout.item_font, parent, false));
    }

    @Override
    public void onBindViewHolder(FontHolder holder, int position) {
        holder.name.setText(FONTS[position][0]);
        holder.name.setTypeface(FontPathUtils.getTypeface(context, FONTS[position][1]));
        holder.itemView.setSelected(position == selectedPosition);
    }

    @Override
    public int getItemCount() {
        return FONTS.length;
    }

    static class FontHolder extends RecyclerView.ViewHolder {
        final TextView name;

        FontHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.font_name);
        }
    }
}
