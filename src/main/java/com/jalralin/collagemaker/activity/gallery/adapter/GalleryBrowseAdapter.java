/*
 * The grid adapter for browsing the media of one bucket. getView binds each cell from the base
 * class's items and selected copies. The select-count badge, selection overlay and reduce button
 * are driven by selectMode and the item's select count. A progress bar shows while the item is
 * loading. The thumbnail comes from the callback's image loader, or a fixed camera icon for the
 * camera entry. Tapping the reduce button reaches the callback through ItemClickListener, with a
 * shared click throttle.
 */
package com.jalralin.collagemaker.activity.gallery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.POTO.PhotoCollage.Editor.R;
import com.bumptech.glide.Glide;
import com.jalralin.baseutils.utils.ClickThrottle;
import com.jalralin.collagemaker.activity.gallery.util.GalleryLayoutUtils;
import com.jalralin.collagemaker.activity.widget.RippleImageView;
import com.jalralin.collagemaker.appdata.GalleryImage;
import com.jalralin.collagemaker.utils.ViewUtils;

public final class GalleryBrowseAdapter extends GalleryBaseAdapter {
    public GalleryBrowseAdapter(Context context, BrowseCallback listener) {
        super(context, listener);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating against the parent, then applying the shared square LayoutParams, keeps
            // every cell at itemWidth by itemHeight.
            convertView = LayoutInflater.from(context).inflate(R.layout.image_select_browse_gallery_item, parent, false);
            convertView.setLayoutParams(layoutParams);
        }
        ViewGroup itemView = (ViewGroup) convertView;
        // A recycled view may not have a holder yet, so one is built and stored whenever the tag
        // is empty.
        GalleryItemHolder holder = itemView.getTag() != null ? (GalleryItemHolder) itemView.getTag() : null;
        if (holder == null) {
            holder = new GalleryItemHolder();
            holder.image = (RippleImageView) itemView.findViewById(R.id.gallery_image_view);
            holder.reduceView = (ImageView) itemView.findViewById(R.id.gallery_reduce_selected);
            holder.countView = (TextView) itemView.findViewById(R.id.gallery_count);
            holder.progressBar = (ProgressBar) itemView.findViewById(R.id.gallery_progressbar);
            ViewUtils.applyTextStyle(context, holder.countView);
            convertView.setTag(holder);
        }

        // Show selected img count.
        GalleryImage selectedItem = getSelectedItem(position);
        // Visible only for selected items outside single-select mode.
        int visibility = (selectedItem != null && selectedItem.getSelectCount() > 0 && !GalleryLayoutUtils.isSingleSelectMode(selectMode)) ? View.VISIBLE : View.GONE;
        // The reduce button appears only when the bit with value 4 is set in selectMode.
        if ((selectMode & 4) == 4) {
            holder.reduceView.setVisibility(visibility);
        } else {
            holder.reduceView.setVisibility(View.GONE);
        }
        if (GalleryLayoutUtils.isSelectMode(selectMode)) {
            // Show selected ico.
            int activeRes = GalleryLayoutUtils.isSingleSelectMode(selectMode) ? R.drawable.ic_icon_selected : R.drawable.fg_green_bounds_drawable;
            holder.countView.setVisibility(visibility);
            holder.countView.setText(selectedItem != null ? String.valueOf(selectedItem.getSelectCount()) : "");
            // Unselected cells get a transparent overlay, clearing any overlay left on a recycled
            // view.
            holder.image.setOverlayResource((selectedItem != null && selectedItem.getSelectCount() > 0) ? activeRes : R.color.transparent_color);
        }

        // Show loading progress.
        final GalleryImage item = items.get(position);
        if (item.isLoading()) {
            holder.progressBar.setVisibility(View.VISIBLE);
        } else {
            holder.progressBar.setVisibility(View.GONE);
        }
        if (visibility == View.VISIBLE) {
            // The listener captures this item's path and position; removing it otherwise stops a
            // recycled hidden button from reporting an old item.
            holder.reduceView.setOnClickListener(new ItemClickListener(listener, item.getPath(), position));
        } else {
            holder.reduceView.setOnClickListener(null);
        }

        // Clear image holder.
        if (!item.isUri()) {
            Glide.clear(holder.image);
        }

        // Show thumbnail
        if (item.isCamera()) {
            holder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            holder.image.setImageResource(R.drawable.ic_selectphoto_camera);
            holder.image.setBackgroundResource(R.color.picker_camera_bg);
        } else {
            holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.image.setBackgroundResource(R.color.media_browsed_default_color);
            getImageLoader().loadImage(item, holder.image);
        }
        return convertView;
    }

    /**
     * Forwards a tap as onItemSelected, passing the item's path in the bucketPath argument
     * together with its position.
     */
    public static final class ItemClickListener implements View.OnClickListener {
        private int position = -1;
        private String path;
        private BrowseCallback listener;

        public ItemClickListener(BrowseCallback listener, String path, int position) {
            this.path = path;
            this.position = position;
            this.listener = listener;
        }

        @Override
        public final void onClick(View v) {
            // All cells share one throttle key, so quick taps across different cells count as one
            // click stream.
            if (listener != null && ClickThrottle.canClick("sclick:button-click")) {
                listener.onItemSelected(path, position);
            }

        }
    }

}
