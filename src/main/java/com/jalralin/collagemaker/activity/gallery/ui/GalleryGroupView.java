/*
 * Browsing part of the picker, built from a layout: a header that toggles the folder list, and a
 * grid fed by a GalleryBrowseAdapter. The grid sends item taps and scrolling back to this view.
 * Grid taps become onImageClick. The adapter's onItemSelected, from a picked item's reduce button,
 * becomes onImageReduce. Both go to the one PickListener, if one is set. The fields bound here
 * come from the base class.
 */
package com.jalralin.collagemaker.activity.gallery.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.POTO.PhotoCollage.Editor.R;
import com.jalralin.collagemaker.activity.gallery.adapter.GalleryBaseAdapter;
import com.jalralin.collagemaker.activity.gallery.adapter.GalleryBrowseAdapter;
import com.jalralin.collagemaker.activity.gallery.adapter.ImageLoader2;
import com.jalralin.collagemaker.appdata.GalleryImage;

/**
 * The picker's browsing view: a folder header that opens the folder list, and the grid of the
 * shown folder. Taps on images and on their reduce buttons go to the PickListener.
 */
public final class GalleryGroupView extends GalleryBaseGroupView implements GalleryBaseAdapter.BrowseCallback {
    /** Picks in the grid: a tap on an image, or on the reduce button of a picked one. */
    public interface PickListener {
        void onImageClick(GalleryImage image, int position);

        void onImageReduce(String path, int position);
    }

    // No initializer: bindViews runs from the base constructor.
    private PickListener pickListener;

    public GalleryGroupView(Context context) {
        super(context);
    }

    public GalleryGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GalleryGroupView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void prepareLayout() {
        // Only chooses the layout; its views are looked up in bindViews.
        layoutId = R.layout.picker_gallery_group;
    }

    @Override
    protected void bindViews(View view) {
        setOrientation(VERTICAL);
        headerView = view.findViewById(R.id.gallery_header);
        titleText = (TextView) view.findViewById(R.id.gallery_title);
        arrowView = (ImageView) view.findViewById(R.id.gallery_arrow);
        folderListView = (MediaFoldersView) view.findViewById(R.id.gallery_folder_list);
        gridView = (GridView) view.findViewById(R.id.gallery_grid);
        // The adapter receives this view as its BrowseCallback, so it gets its image loader from
        // getImageLoader and reports reduce taps through onItemSelected.
        adapter = new GalleryBrowseAdapter(getContext(), this);
        // The column count comes from the adapter so the grid and its item sizing agree.
        gridView.setNumColumns(adapter.getColumnCount());
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        gridView.setOnScrollListener(this);
        headerView.setOnClickListener(this);
        // The title is hidden but the header stays clickable, so the folder list can still be
        // toggled.
        if (!showTitle) {
            titleText.setVisibility(GONE);
        }
    }

    public void setPickListener(PickListener listener) {
        pickListener = listener;
    }

    public GalleryBaseAdapter getAdapter() {
        return adapter;
    }

    public String getShownFolder() {
        return adapter.getBucketPath();
    }

    @Override
    public void onClick(View v) {
        if (v == headerView) {
            // Taps on other views passed to this listener are ignored.
            toggleFolderList();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A position without an image gives null and the tap is dropped.
        GalleryImage image = adapter.getItemAt(position);
        if (image != null && pickListener != null) {
            pickListener.onImageClick(image, position);
        }
    }

    @Override
    public ImageLoader2 getImageLoader() {
        return loader;
    }

    @Override
    public void onItemSelected(String path, int position) {
        if (pickListener != null) {
            // The adapter gives a path, not an image object, so the listener gets the path and
            // grid position.
            pickListener.onImageReduce(path, position);
        }
    }
}
