/*
 * View contract for a filter screen, bound to FilterPresenter. One call sets the filter properties
 * at a list position; the other shows a preview from a thumbnail source, label, position,
 * properties and bitmap.
 */
package com.jalralin.collagemaker.view;

import android.graphics.Bitmap;

import com.jalralin.collagemaker.mvp.baseview.FragmentView;
import com.jalralin.collagemaker.mvp.presenter.FilterPresenter;
import com.jalralin.collagemaker.photoproc.filter.FilterProperties;
import com.jalralin.collagemaker.utils.FilterThumbnailSource;

public interface FilterView extends FragmentView<FilterPresenter> {
    void setFilterAt(int position, FilterProperties properties);

    void showFilterPreview(FilterThumbnailSource thumbnailSource, String label, int position,
                           FilterProperties properties, Bitmap bitmap);
}
