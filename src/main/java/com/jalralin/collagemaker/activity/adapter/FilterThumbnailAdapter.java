/*
 * Builds the filter list's thumbnails by running each item's filter through ISGPUFilter on one
 * shared small source bitmap, then binds the thumbnail, the item's name and the selection mark to
 * each row. The source is either the bitmap handed in or a down-sampled decode of the source path,
 * and it is shrunk further when larger than twice THUMBNAIL_SIZE. Results are kept in
 * FilterThumbnailSource under a key built from the path, the source bitmap's identity, the filter
 * type and its strength. Setting a new bitmap or path makes later binds use the new source, and
 * clearThumbnails empties the cache.
 */
package com.jalralin.collagemaker.activity.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.POTO.PhotoCollage.Editor.R;
import com.jalralin.collagemaker.photoproc.filter.FilterItem;
import com.jalralin.collagemaker.photoproc.filter.ISGPUFilter;
import com.jalralin.collagemaker.utils.FilterThumbnailSource;

import java.util.List;

/**
 * The filter list: one thumbnail a filter, made by running that filter on a small copy of the
 * photo, with the filter's name under it. The selected item is marked.
 */
public class FilterThumbnailAdapter extends RecyclerView.Adapter<FilterThumbnailAdapter.ThumbnailHolder> {

    /**
     * Target edge in pixels for the thumbnail source; decoding stops halving once either side
     * would fall below it.
     */
    private static final int THUMBNAIL_SIZE = 160;

    private final Context context;
    private final List<FilterItem> items;
    private final FilterThumbnailSource thumbnailSource;
    private Bitmap thumbnailBitmap;
    private String thumbnailSourcePath;
    private int selectedPosition = -1;

    public FilterThumbnailAdapter(Context context, List<FilterItem> items) {
        // With no bitmap and no path, every thumbnail is null until setThumbnailBitmap or
        // setThumbnailSourcePath supplies a source.
        this(context, items, null, null, null);
    }

    public FilterThumbnailAdapter(Context context, List<FilterItem> items, Bitmap bitmap,
                                  FilterThumbnailSource thumbnailSource, String thumbnailSourcePath) {
        this.context = context;
        this.items = items;
        this.thumbnailBitmap = bitmap;
        // When no cache is given, a fresh FilterThumbnailSource is created, so the cache belongs
        // to this adapter alone.
        this.thumbnailSource = thumbnailSource != null ? thumbnailSource
                : new FilterThumbnailSource(1, (byte) 0);
        this.thumbnailSourcePath = thumbnailSourcePath;
    }

    public FilterItem getItem(int position) {
        return items.get(position);
    }

    public List<FilterItem> getItems() {
        return items;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int position) {
        int old = selectedPosition;
        selectedPosition = position;
        if (old >= 0) {
            notifyItemChanged(old);
        }
        if (position >= 0) {
            notifyItemChanged(position);
        }
    }

    /**
     * "No Filter" has no strength to adjust, so a second tap on it does nothing.
     */
    public boolean isOriginalSelectable() {
        return false;
    }

    public void clearThumbnails() {
        thumbnailSource.clear();
    }

    /**
     * Only stored here; rows already bound keep their old thumbnails until they are bound again.
     */
    public void setThumbnailBitmap(Bitmap bitmap) {
        this.thumbnailBitmap = bitmap;
    }

    public void setThumbnailSourcePath(String path) {
        this.thumbnailSourcePath = path;
    }

    @Override
    public ThumbnailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_filter_thumbnail, parent, false);
        return new ThumbnailHolder(view);
    }

    @Override
    public void onBindViewHolder(ThumbnailHolder holder, int position) {
        FilterItem item = items.get(position);
        holder.name.setText(item.getName());
        holder.itemView.setSelected(position == selectedPosition);
        holder.thumbnail.setImageBitmap(getThumbnail(item));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * The filtered thumbnail of an item, from the cache when it was made before with the same
     * source and strength; null when there is no source picture.
     */
    Bitmap getThumbnail(FilterItem item) {
        Bitmap source = getSourceBitmap();
        if (source == null) {
            return null;
        }
        // The identity hash ties cached entries to the exact source bitmap object. The alpha makes
        // a change of filter strength produce a new thumbnail instead of reusing the old one.
        String key = thumbnailSourcePath + "#" + System.identityHashCode(source) + "#"
                + item.getType() + "#" + item.getFilterProperties().getAlpha();
        Bitmap thumbnail = thumbnailSource.get(key);
        // A recycled cached bitmap cannot be drawn, so it is rebuilt and replaces the entry under
        // the same key.
        if (thumbnail == null || thumbnail.isRecycled()) {
            ISGPUFilter filter = new ISGPUFilter();
            filter.setFilterType(item.getType());
            filter.setFilterProperties(item.getFilterProperties());
            thumbnail = filter.applyFilter(source);
            thumbnailSource.put(key, thumbnail);
        }
        return thumbnail;
    }

    private Bitmap getSourceBitmap() {
        // The file is decoded only when there is no usable bitmap, so a bitmap passed in takes
        // precedence over the path.
        if ((thumbnailBitmap == null || thumbnailBitmap.isRecycled()) && thumbnailSourcePath != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(thumbnailSourcePath, options);
            int sample = 1;
            // Halves the size while both sides stay at least THUMBNAIL_SIZE. Example: 1000x800
            // gives 500x400 (sample 2), then 250x200 (sample 4), then 125 is below 160 and the
            // loop stops, so sample is 4.
            while (options.outWidth / (sample * 2) >= THUMBNAIL_SIZE
                    && options.outHeight / (sample * 2) >= THUMBNAIL_SIZE) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            thumbnailBitmap = BitmapFactory.decodeFile(thumbnailSourcePath, options);
        }
        if (thumbnailBitmap == null || thumbnailBitmap.isRecycled()) {
            return null;
        }
        int w = thumbnailBitmap.getWidth();
        int h = thumbnailBitmap.getHeight();
        // Example: a 1200x900 source exceeds 320, so scale = 160/1200, giving 160x120. The scaled
        // copy replaces the field, so later calls and cache keys use it. Each side is kept at
        // least 1.
        if (w > THUMBNAIL_SIZE * 2 || h > THUMBNAIL_SIZE * 2) {
            float scale = (float) THUMBNAIL_SIZE / Math.max(w, h);
            thumbnailBitmap = Bitmap.createScaledBitmap(thumbnailBitmap,
                    Math.max(1, Math.round(w * scale)), Math.max(1, Math.round(h * scale)), true);
        }
        return thumbnailBitmap;
    }

    static class ThumbnailHolder extends RecyclerView.ViewHolder {
        final ImageView thumbnail;
        final TextView name;

        ThumbnailHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.filter_thumbnail);
            name = (TextView) itemView.findViewById(R.id.filter_name);
        }
    }
}
