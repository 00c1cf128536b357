/*
 * A list adapter for the gallery's folder picker, showing one row per ClassifyItem. setItems
 * stores the list, and updateSelection marks the items whose paths are in a given set. getView
 * then draws each row. Three special paths ("/Google Photos" and the Instagram and Facebook flags)
 * get a fixed icon and label. Every other path gets a thumbnail loaded through the shared
 * ImageLoader2, plus a count and a selection marker. setItems and updateSelection do not call
 * notifyDataSetChanged, so the caller must refresh the list after changing items or selection.
 */
package com.jalralin.collagemaker.activity.gallery.adapter;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.POTO.PhotoCollage.Editor.R;
import com.jalralin.collagemaker.appdata.AppConstants;
import com.jalralin.collagemaker.utils.ScreenUtils;

import java.util.List;
import java.util.Set;

public final class ClassifyAdapter extends BaseAdapter {
    private List<ClassifyItem> classifyItems;
    private Context context;
    private ImageLoader2 imageLoader;
    /**
     * Edge length in pixels of the square thumbnails, read once from the photo_itemlist_btn_width
     * dimension and used for both width and height when loading.
     */
    private int thumbnailSize;

    /**
     * Caches the row's child views in the row's tag so recycled rows skip findViewById.
     */
    private final class ClassifyViewHolder {
        ImageView photoView;
        AppCompatImageView googlePhotoView;
        TextView nameView;
        TextView sizeView;
        View selectView;
    }

    public ClassifyAdapter(Context context, ImageLoader2 imageLoader) {
        this.context = context;
        this.thumbnailSize = context.getResources().getDimensionPixelSize(R.dimen.photo_itemlist_btn_width);
        this.imageLoader = imageLoader;
    }

    /**
     * Keeps a reference to the caller's list without copying it and does not refresh the view.
     */
    public final void setItems(List<ClassifyItem> items) {
        classifyItems = items;
    }

    /**
     * Set selection path to show select status.
     */
    public final void updateSelection(Set<String> selections) {
        // A null selection set, or no items, leaves every item's current selected flag untouched.
        if (selections == null || classifyItems == null || classifyItems.size() <= 0) {
            return;
        }

        // Both branches first clear every flag, so items dropped from the selection set lose their
        // marker; an empty set just stops there.
        if (selections.size() == 0) {
            for (ClassifyItem item : classifyItems) {
                item.setSelected(false);
            }
        } else {
            for (ClassifyItem item : classifyItems) {
                item.setSelected(false);
            }
            // For each selected path, only the first item with an equal path is marked, because of
            // the break; a second item with the same path stays unselected.
            for (String selection : selections) {
                for (ClassifyItem item : classifyItems) {
                    if (TextUtils.equals(item.getPath(), selection)) {
                        item.setSelected(true);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public final int getCount() {
        return classifyItems == null ? 0 : classifyItems.size();
    }

    @Override
    public final Object getItem(int position) {
        // With no list set, an empty string is returned instead of an item; getCount is 0 in that
        // case, so the list does not normally ask.
        return classifyItems == null ? "" : classifyItems.get(position);
    }

    /**
     * Returns null for a position outside 0..size-1 or for a null entry, instead of throwing.
     */
    public final String getPath(int position) {
        String filePath = null;
        if (position >= 0 && position < classifyItems.size()) {
            ClassifyItem item = classifyItems.get(position);
            filePath = item != null ? item.getPath() : null;
        }
        return filePath;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ClassifyViewHolder viewHolder;
        // A new row is built only when the list has no recycled view to reuse; otherwise the
        // holder stored in its tag is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.media_classify_list_item, null);
            viewHolder = new ClassifyViewHolder();
            viewHolder.photoView = (ImageView) convertView.findViewById(R.id.photo_img);
            viewHolder.googlePhotoView = (AppCompatImageView) convertView.findViewById(R.id.google_photo_img);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.photo_name);
            // setTextDirection exists only from API 17, so older devices keep the default
            // direction.
            if (Build.VERSION.SDK_INT >= 17) {
                viewHolder.nameView.setTextDirection(View.TEXT_DIRECTION_LOCALE);
            }
            viewHolder.sizeView = (TextView) convertView.findViewById(R.id.photo_size);
            viewHolder.selectView = (View) convertView.findViewById(R.id.select_table);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ClassifyViewHolder) convertView.getTag();
        }

        // Positions outside the list leave the recycled row showing whatever it held before.
        if (position >= 0 && position <= classifyItems.size() - 1) {
            ClassifyItem classifyItem = classifyItems.get(position);
            String filePath = classifyItem.getPath();
            // The displayed count is one less than getImageCount, e.g. an item reporting 10 images
            // shows "9".
            String categoryStr = String.valueOf(classifyItem.getImageCount() - 1);

            // The three service entries use the second image view with a static icon and hide the
            // size, selection and thumbnail views.
            if(filePath.equalsIgnoreCase("/Google Photos") || filePath.equalsIgnoreCase(AppConstants.GALLERY_FLAG_INSTAGRAM) || filePath.equalsIgnoreCase(AppConstants.GALLERY_FLAG_FB)){
                
                if (filePath.equalsIgnoreCase("/Google Photos") ) {
                    viewHolder.nameView.setText(ScreenUtils.getFolderName(filePath));
                    viewHolder.googlePhotoView.setImageResource(R.drawable.icon_googlephoto);
                }else if(filePath.equalsIgnoreCase(AppConstants.GALLERY_FLAG_INSTAGRAM)){
                    viewHolder.nameView.setText(context.getString(R.string.login_instagram));
                    viewHolder.googlePhotoView.setImageResource(R.drawable.icon_instagram02);
                }
                else if(filePath.equalsIgnoreCase(AppConstants.GALLERY_FLAG_FB)){
                    viewHolder.nameView.setText(context.getString(R.string.login_facebook));
                    viewHolder.googlePhotoView.setImageResource(R.drawable.icon_fb);

                }
                viewHolder.sizeView.setVisibility(View.INVISIBLE);
                viewHolder.selectView.setVisibility(View.INVISIBLE);
                viewHolder.photoView.setVisibility(View.GONE);
                viewHolder.googlePhotoView.setVisibility(View.VISIBLE);
            } else {// Set photo.
                // Regular folders swap back to the thumbnail view, since a recycled row may have
                // been a service entry.
                viewHolder.photoView.setVisibility(View.VISIBLE);
                viewHolder.googlePhotoView.setVisibility(View.GONE);
                // The "/Recent" pseudo-folder uses a localized string instead of a folder name
                // taken from the path.
                if (filePath.equalsIgnoreCase("/Recent")) {
                    viewHolder.nameView.setText(R.string.recent);
                } else {
                    viewHolder.nameView.setText(ScreenUtils.getFolderName(filePath));
                }
                viewHolder.sizeView.setVisibility(View.VISIBLE);
                viewHolder.sizeView.setText(categoryStr);
                viewHolder.selectView.setVisibility(classifyItem.isSelected() ? View.VISIBLE : View.INVISIBLE);
                // Loads the item's thumbnail path, not the folder path, at thumbnailSize by
                // thumbnailSize.
                imageLoader.loadImage(classifyItem.getThumbnailPath(), viewHolder.photoView, thumbnailSize, thumbnailSize);
            }

          
        }
        return convertView;
    }

}
