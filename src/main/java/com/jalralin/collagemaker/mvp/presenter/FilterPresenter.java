package com.jalralin.collagemaker.mvp.presenter;

import android.graphics.Bitmap;

import com.jalralin.collagemaker.mvp.base.BasePresenter;
import com.jalralin.collagemaker.mvp.batch.BatchView;
import com.jalralin.collagemaker.photoproc.filter.FilterItem;
import com.jalralin.collagemaker.photoproc.filter.FilterProperties;
import com.jalralin.collagemaker.photoproc.filter.FilterTypes;
import com.jalralin.collagemaker.photoproc.glitems.BatchPhotosManager;
import com.jalralin.collagemaker.photoproc.glitems.GlItemManager;
import com.jalralin.collagemaker.photoproc.glitems.GlItemManager2;
import com.jalralin.collagemaker.photoproc.glitems.ImageItem;
import com.jalralin.collagemaker.view.FilterView;

import java.util.List;

/**
 * Presenter of the batch filter panel: lists the filters with the first page's photo as their
 * thumbnail source, and filters every page with the chosen one.
 */
public class FilterPresenter extends BasePresenter<FilterView> {
    private final List<FilterItem> filters = FilterTypes.getFilterItems();
    private Bitmap thumbnailSource;

    /**
     * Hands the view the filter list position of the current filter, a copy of its properties and
     * a small copy of the first photo.
     */
    public void loadFilters() {
        if (mView == null) {
            return;
        }
        int index = 0;
        for (int i = 0; i < filters.size(); i++) {
            if (filters.get(i).getType() == GlItemManager.getFilterType()) {
                index = i;
                break;
            }
        }
        FilterProperties properties;
        try {
            properties = (FilterProperties) GlItemManager.getFilterProperties().clone();
        } catch (CloneNotSupportedException e) {
            properties = new FilterProperties();
        }
        String path = null;
        ImageItem first = GlItemManager2.getInstance().getImageItem(0);
        if (first != null && first.getBitmap() != null) {
            Bitmap photo = first.getBitmap();
            float scale = Math.min(1f, 160f / Math.max(photo.getWidth(), photo.getHeight()));
            thumbnailSource = Bitmap.createScaledBitmap(photo, Math.max(1, Math.round(photo.getWidth() * scale)),
                    Math.max(1, Math.round(photo.getHeight() * scale)), true);
            path = GlItemManager.getImagePaths().get(0);
        }
        mView.showFilterPreview(null, path, index, properties, thumbnailSource);
    }

    /**
     * Filters every page with the filter at index of the list, with these properties; the photos
     * are decoded and filtered again.
     */
    public void updateFilter(int index, FilterProperties properties) {
        if (index < 0 || index >= filters.size()) {
            return;
        }
        GlItemManager.setFilter(filters.get(index).getType(), properties);
        BatchPhotosManager.getInstance().clearCache();
        if (mView instanceof BatchView) {
            ((BatchView) mView).refreshRecyclerView();
        }
    }

    @Override
    public boolean release() {
        thumbnailSource = null;
        return super.release();
    }
}
