/*
 * Handles taps on BatchFilterFragment's filter thumbnails. Tapping the selected item again calls
 * onSameItemClicked, except for item 0 when the adapter reports the original as not selectable.
 * Tapping a different item moves the selection and resets the old thumbnail's alpha to 1. It then
 * takes a copy of the new item's properties, shows the filter name in the tip view for one second,
 * and sends the filter to the presenter.
 */
package com.jalralin.collagemaker.activity.fragment.batchfragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalralin.baseutils.log.DelayedTaskRunner;
import com.jalralin.baseutils.log.Logger;
import com.jalralin.collagemaker.activity.adapter.FilterThumbnailAdapter;
import com.jalralin.collagemaker.photoproc.filter.FilterProperties;
import com.jalralin.collagemaker.photoproc.filter.FilterTypes;
import com.jalralin.collagemaker.utils.RecyclerItemClickHelper;
import com.jalralin.collagemaker.utils.ViewUtils;

final class FilterItemClickListener implements RecyclerItemClickHelper.OnItemClickListener {

    final BatchFilterFragment fragment;

    FilterItemClickListener(BatchFilterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(RecyclerView recyclerView, RecyclerView.ViewHolder holder, int position) {
        // RecyclerView reports -1 (NO_POSITION) when a holder has no adapter position, so such
        // taps are ignored.
        if (position != -1) {
            FilterThumbnailAdapter adapter = (FilterThumbnailAdapter) recyclerView.getAdapter();
            if (position == this.fragment.selectedIndex) {
                if (position != 0 || adapter.isOriginalSelectable()) {
                    this.fragment.onSameItemClicked();
                }
            } else {
                adapter.setSelectedPosition(position);
                // selectedIndex still holds the old position at this point, so it is the previous
                // thumbnail whose alpha goes back to 1.
                this.fragment.adapter.getItem(this.fragment.selectedIndex).getFilterProperties().setAlpha(1.0f);

                try {
                    // The clone runs before selectedIndex changes. If it throws, the adapter
                    // already highlights the new position while the fragment keeps its old index
                    // and properties.
                    this.fragment.filterProperties = (FilterProperties) adapter.getItem(position).getFilterProperties().clone();
                    this.fragment.selectedIndex = position;
                    this.fragment.clickCount = 0;
                    this.fragment.notifyFilterChanged();
                    // The index is clamped to the names array. For example, with 10 names,
                    // position 12 shows name 9.
                    int max = Math.min(this.fragment.selectedIndex, FilterTypes.FILTER_NAMES.length - 1);
                    String filterName = FilterTypes.FILTER_NAMES[max];
                    if (filterName.equalsIgnoreCase("No Filter")) {
                        filterName = ViewUtils.getNoFilterLabel(this.fragment.getContext());
                    }
                    this.fragment.tipView.setText(filterName);
                    this.fragment.tipView.setVisibility(View.VISIBLE);
                    // Removing the pending task before posting restarts the 1000 ms hide timer, so
                    // quick taps keep the tip visible.
                    DelayedTaskRunner.removeCallbacks(this.fragment.hideTipTask);
                    DelayedTaskRunner.postDelayed(this.fragment.hideTipTask, 1000L);
                    Logger.info("TesterLog-Filter", "选取滤镜类型：" + filterName);
                    // Runs last, after selectedIndex and filterProperties hold the new choice, so
                    // the presenter gets the new filter.
                    this.fragment.applyFilterToPresenter();
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
