/*
 * Shows the gradients from BackgroundData as swatches. Each swatch is drawn by a new
 * GradientDrawable built at bind time from the item's orientation and colours, and the selected
 * position is marked through the view's selected state.
 */
package com.jalralin.collagemaker.activity.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.POTO.PhotoCollage.Editor.R;
import com.jalralin.collagemaker.model.background.BackgroundData;
import com.jalralin.collagemaker.model.background.GradientItem;

import java.util.List;

/**
 * The background gradients as swatches; the selected one is framed.
 */
public class GradientAdapter extends RecyclerView.Adapter<GradientAdapter.GradientHolder> {
    private final Context context;
    private final List<GradientItem> gradients;
    /**
     * Taken as given from the caller, -1 included; a row is marked only when its position equals
     * this value.
     */
    private int selectedPosition;

    public GradientAdapter(Context context, int selectedPosition) {
        this.context = context;
        this.gradients = BackgroundData.getGradientItems();
        this.selectedPosition = selectedPosition;
    }

    public void setSelectedPosition(int position) {
        int old = selectedPosition;
        selectedPosition = position;
        // Only the old and new rows are rebound, and a negative position stands for no selection
        // and is skipped.
        if (old >= 0) {
            notifyItemChanged(old);
        }
        if (position >= 0) {
            notifyItemChanged(position);
        }
    }

    @Override
    public GradientHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GradientHolder(LayoutInflater.from(context).inflate(R.layout.item_batch_pattern, parent, false));
    }

    @Override
    public void onBindViewHolder(GradientHolder holder, int position) {
        GradientItem item = gradients.get(position);
        holder.imageView.setImageDrawable(new GradientDrawable(item.getOrientation(), item.getColors()));
        holder.imageView.setSelected(position == selectedPosition);
    }

    @Override
    public int getItemCount() {
        return gradients.size();
    }

    static final class GradientHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;

        GradientHolder(View itemView) {
            super(itemView);
            // The root of the item_batch_pattern layout is the ImageView itself, so the item view
            // is cast directly.
            imageView = (ImageView) itemView;
        }
    }
}
