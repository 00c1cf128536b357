package com.jalralin.collagemaker.activity.fragment.batchfragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SeekBar;

import com.POTO.PhotoCollage.Editor.R;
import com.jalralin.collagemaker.mvp.presenter.FilterPresenter;
import com.jalralin.collagemaker.photoproc.filter.FilterItem;
import com.jalralin.collagemaker.photoproc.filter.FilterProperties;
import com.jalralin.collagemaker.photoproc.filter.FilterTypes;
import com.jalralin.collagemaker.view.FilterView;

import java.util.List;

/**
 * Base of the filter panels: the thumbnail list, the selected filter and its properties, and the
 * strength bar that a second tap on the selected filter shows or hides.
 */
public abstract class BaseFilterFragment
        extends BaseBatchFragment<FilterView, FilterPresenter>
        implements SeekBar.OnSeekBarChangeListener {

    int selectedIndex;

    FilterProperties filterProperties = new FilterProperties();

    RecyclerView filterList;

    /**
     * Taps on the selected filter since it was chosen.
     */
    int clickCount;

    SeekBar alphaSeekBar;

    protected abstract void refreshThumbnail();

    protected abstract void onPreviewStopped();

    protected abstract void onPreviewStarted();

    protected abstract void applyFilterToPresenter();

    /**
     * Finds the filter list (laid out in one row) and the strength bar in this panel's view.
     */
    protected void initViews() {
        View root = getView();
        filterList = (RecyclerView) root.findViewById(R.id.filter_list);
        filterList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        alphaSeekBar = (SeekBar) root.findViewById(R.id.filter_alpha_seekbar);
        if (alphaSeekBar != null) {
            alphaSeekBar.setMax(100);
            alphaSeekBar.setOnSeekBarChangeListener(this);
        }
    }

    protected List<FilterItem> getFilterList() {
        return FilterTypes.getFilterItems();
    }

    /**
     * Shows the selected filter's strength on the bar; the original (index 0) has none.
     */
    protected void refreshFilterView() {
        if (alphaSeekBar == null || filterProperties == null) {
            return;
        }
        alphaSeekBar.setProgress(Math.round(filterProperties.getAlpha() * 100));
        if (selectedIndex == 0) {
            alphaSeekBar.setVisibility(View.GONE);
        }
    }

    /**
     * Draws the pages again.
     */
    protected void refreshPreview() {
        refreshRecyclerView();
    }

    /**
     * A new filter was chosen: its strength bar starts hidden.
     */
    protected void notifyFilterChanged() {
        if (alphaSeekBar != null) {
            alphaSeekBar.setVisibility(View.GONE);
        }
    }

    /**
     * A tap on the selected filter shows its strength bar, the next one hides it.
     */
    protected void onSameItemClicked() {
        clickCount++;
        if (alphaSeekBar != null && selectedIndex != 0) {
            alphaSeekBar.setVisibility(alphaSeekBar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            refreshFilterView();
        }
    }

    public void setFilterAt(int position, FilterProperties properties) {
        selectedIndex = position;
        filterProperties = properties;
        refreshFilterView();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser && filterProperties != null) {
            filterProperties.setAlpha(progress / 100f);
            refreshThumbnail();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        onPreviewStarted();
    }

    /**
     * The strength is applied to the pages when the finger leaves the bar.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        onPreviewStopped();
        applyFilterToPresenter();
    }
}
