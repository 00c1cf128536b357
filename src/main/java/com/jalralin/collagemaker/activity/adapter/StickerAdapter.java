/*
 * Supplies a grid with one square image per sticker model, sized by the model's getType value and
 * loaded through Glide from the uri the model resolves. A recycled cell is reused when it is an
 * ImageView, and a null list counts as empty for getCount.
 */
package com.jalralin.collagemaker.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jalralin.collagemaker.model.stickermodel.BaseStickerModel;

import java.util.List;

/**
 * Grid cells for a list of sticker models: each a square of the model's cell size showing the
 * sticker's image.
 */
public class StickerAdapter extends BaseAdapter {
    protected final Context context;
    protected final List<BaseStickerModel> models;

    public StickerAdapter(Context context, List<BaseStickerModel> models) {
        this.context = context;
        this.models = models;
    }

    @Override
    public int getCount() {
        return models == null ? 0 : models.size();
    }

    @Override
    public Object getItem(int position) {
        return models.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseStickerModel model = models.get(position);
        // A recycled ImageView is reused and any other view is replaced, so the setup below has to
        // set every property the cell relies on.
        ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        // The value of getType is used directly as the cell's width and height in pixels.
        int size = model.getType();
        view.setLayoutParams(new AbsListView.LayoutParams(size, size));
        // The padding is an eighth of the side: a 64 px cell gets 8 px, leaving a 48 px image
        // area.
        int padding = size / 8;
        view.setPadding(padding, padding, padding, padding);
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // dontAnimate loads the image without Glide's transition into the cell, which may be a
        // reused one.
        Glide.with(context).load(model.resolveUri(context)).dontAnimate().into(view);
        return view;
    }

    public interface OnStickerClickListener {
        void onItemClick(View view, int position);
    }
}
