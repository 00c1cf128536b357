/*
 * Filter panel for applying one filter. It opens with a reveal animation centred on coordinates
 * from the arguments and asks FilterPresenter to load filters. Filter data arrives through
 * showFilterPreview, which builds the thumbnail adapter the first time and refreshes it on later
 * calls. Thumbnail taps go to FilterItemClickListener, which changes selectedIndex and
 * filterProperties and calls applyFilterToPresenter to send a copy to the presenter. The apply
 * button closes the panel once with the reverse animation. onDestroyView releases the thumbnails
 * and the presenter, then calls showToolsMenu.
 */
package com.jalralin.collagemaker.activity.fragment.batchfragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.OnClick;

import com.POTO.PhotoCollage.Editor.R;
import com.jalralin.baseutils.log.Logger;
import com.jalralin.collagemaker.activity.adapter.FilterThumbnailAdapter;
import com.jalralin.collagemaker.ga.GaTracker;
import com.jalralin.collagemaker.mvp.base.BasePresenter;
import com.jalralin.collagemaker.mvp.presenter.FilterPresenter;
import com.jalralin.collagemaker.view.FilterView;
import com.jalralin.collagemaker.photoproc.filter.FilterItem;
import com.jalralin.collagemaker.photoproc.filter.FilterProperties;
import com.jalralin.collagemaker.utils.AnalyticsHelper;
import com.jalralin.collagemaker.utils.FilterThumbnailSource;
import com.jalralin.collagemaker.utils.FragmentUtils;
import com.jalralin.collagemaker.utils.RecyclerItemClickHelper;
import com.jalralin.collagemaker.utils.ScreenUtils;

import java.util.List;

public class BatchFilterFragment extends BaseFilterFragment
        implements FilterView {

    FilterThumbnailAdapter adapter;

    TextView tipView;

    /**
     * Makes apply start the removal animation at most once, even if it is called again while the
     * panel is closing.
     */
    private boolean applied = false;
    /**
     * Centre of both reveal animations, read from CENTRE_X and CENTRE_Y. Both stay 0 when the
     * fragment has no arguments.
     */
    private int centreX;
    private int centreY;


    @Override
    protected final FilterPresenter createPresenter() {
        return new FilterPresenter();
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_filter_batch_layout;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);

        view.setClickable(true);

        if (getArguments() != null) {
            centreX = getArguments().getInt("CENTRE_X");
            centreY = getArguments().getInt("CENTRE_Y");
        }

        initViews();
        // The tip view is looked up in the hosting activity's layout, not in this fragment's view,
        // so it is null if that layout has no tv_filter_tip.
        this.tipView = (TextView) this.activity.findViewById(R.id.tv_filter_tip);

        int width = ScreenUtils.getScreenWidth(this.context);

        FragmentUtils.startRevealAnimation(view, centreX, centreY, width);

        if (presenter != null) {
            ((FilterPresenter) presenter).loadFilters();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    protected final String getFragmentTag() {
        return "BatchFilterFragment";
    }

    /**
     * Called from the apply button. Later calls do nothing once applied is set.
     */
    public final void apply() {
        if (!applied) {
            applied = true;
            FragmentUtils.removeWithRevealAnimation(activity, this, centreX, centreY);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.info("BatchFilterFragment", "onDestroyView");
        // The adapter exists only after showFilterPreview has received a non-empty filter list. If
        // it was never built, neither the thumbnails nor the presenter are released here.
        if (adapter != null && presenter != null) {
            adapter.clearThumbnails();
            ((FilterPresenter) presenter).release();
        }
        // These steps run whether or not an adapter was built.
        showToolsMenu();
        GaTracker.trackClose("Filter");
    }

    @OnClick(R.id.btn_apply)
    public void onClickBtnApply(View view) {

        apply();

        Logger.info("TesterLog-Filter", "点击应用滤镜按钮");
        AnalyticsHelper.sendEvent(this.context, "MultiFit", "Edit", "Filter/Apply");
    }

    @Override
    protected final void refreshThumbnail() {
        // Copies the current alpha into the selected thumbnail's own properties and redraws only
        // that row, so the thumbnail matches the preview strength. The adapter must already exist.
        adapter.getItem(selectedIndex).getFilterProperties().setAlpha(this.filterProperties.getAlpha());
        adapter.notifyItemChanged(selectedIndex);
    }

    @Override
    protected final void onPreviewStopped() {

    }

    @Override
    protected final void applyFilterToPresenter() {
        refreshFilterView();
        Logger.debug("BatchFilterFragment", "updateFilter");
        try {
            // A clone is sent, so the presenter gets its own object rather than the one this
            // fragment keeps editing. If cloning fails, the trace is printed and the presenter is
            // not updated.
            FilterProperties properties = (FilterProperties) this.filterProperties.clone();
            ((FilterPresenter) this.presenter).updateFilter(this.selectedIndex, properties);
        } catch (CloneNotSupportedException exception) {
            exception.printStackTrace();
        }
    }

    @Override
    protected final void onPreviewStarted() {

    }

    @Override
    public final void showFilterPreview(
            FilterThumbnailSource filterThumbnailSource,
            String thumbnailSourcePath,
            int defaultIndex, FilterProperties filterProperties, Bitmap temp) {


        // The presenter's default index and properties replace the current selection before any
        // adapter work, so both branches below index with the new value.
        selectedIndex = defaultIndex;
        this.filterProperties = filterProperties;

        if (adapter == null) {
            Logger.info("BatchFilterFragment", "onCreateFilterThumbnailAdapter mAdapter = null");
            List<FilterItem> filters = getFilterList();
            // When the filter list is null or empty, nothing is built and adapter stays null, so
            // the next call takes this branch again.
            if (filters == null || filters.size() == 0) {
                return;
            }

            // The short constructor is used only when both the thumbnail source and the bitmap are
            // null. If either one is present, the full constructor receives both along with the
            // path.
            if (filterThumbnailSource == null && temp == null) {
                adapter = new FilterThumbnailAdapter(this.context, filters);
            } else {
                adapter = new FilterThumbnailAdapter(this.context, filters, temp,
                        filterThumbnailSource, thumbnailSourcePath);
            }

            // defaultIndex must be below the number of filters. For example, index 3 with 3
            // filters throws IndexOutOfBoundsException.
            adapter.getItems().get(selectedIndex).getFilterProperties().setAlpha(this.filterProperties.getAlpha());
            this.filterList.setAdapter(adapter);
            // The item click listener is attached only on the first build, so later refreshes do
            // not add duplicates.
            RecyclerItemClickHelper.addTo(this.filterList).setOnItemClickListener(new FilterItemClickListener(this));
            // Update selected index.
            adapter.setSelectedPosition(selectedIndex);
            refreshFilterView();
            this.filterList.scrollToPosition(selectedIndex);
        } else {
            // On later calls the adapter is reused: old thumbnails are dropped, the new bitmap and
            // path are set, and every row is redrawn. This branch then refreshes the preview,
            // which the first build does not do.
            adapter.clearThumbnails();
            adapter.setThumbnailBitmap(temp);
            adapter.setThumbnailSourcePath(thumbnailSourcePath);
            adapter.getItems().get(selectedIndex).getFilterProperties().setAlpha(this.filterProperties.getAlpha());
            adapter.setSelectedPosition(selectedIndex);
            adapter.notifyDataSetChanged();
            this.filterList.scrollToPosition(selectedIndex);
            refreshFilterView();
            refreshPreview();
        }
    }

    /**
     * A single shared runnable lets FilterItemClickListener cancel a pending hide before posting a
     * new one, so the tip disappears one second after the last tap.
     */
    Runnable hideTipTask = new HideTipRunnable(this);

}
