/*
 * Layout tab of the collage screen: it shows a horizontal list of templates for the current photo
 * count and a ratio button. Picking a template reaches applyTemplatePoints, which passes the
 * points to ImageCollagePresenter. refreshLayout then reads those points back and reloads the
 * photo grid with this fragment as the load callback. That callback hides the edit bars and shows
 * progress in onLoadTotal, then restores them in onLoadFinished.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.POTO.PhotoCollage.Editor.R;
import com.jalralin.baseutils.log.BundleBuilder;
import com.jalralin.collagemaker.activity.adapter.SpaceItemDecoration2;
import com.jalralin.collagemaker.activity.adapter.TemplateAdapter;
import com.jalralin.collagemaker.activity.fragment.utils.FragmentFactory;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.photoproc.layout.CollagePointsManager;
import com.jalralin.collagemaker.mvp.base.BasePresenter;
import com.jalralin.collagemaker.imageedit.collagemenu.ImageCollagePresenter;
import com.jalralin.collagemaker.mvp.view.RatioListener;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicItemHolder;
import com.jalralin.collagemaker.photoproc.graphicsitems.PhotoGridManager;
import com.jalralin.collagemaker.utils.ScreenUtils;
import com.jalralin.collagemaker.utils.ViewUtils;

import java.util.Arrays;
import java.util.List;

public class LayoutFragment extends BaseEditFragment
        implements TemplateAdapter.TemplateAdapterListener, RatioListener, PhotoGridManager.LoadCallback {

    @BindView(R.id.layout_ratio)
    RelativeLayout mBtnRatio;
    @BindView(R.id.templates_recyclerView)
    RecyclerView mTemplatesRecyclerView;
    @BindView(R.id.templates_line)
    View mViewLine;
    @BindView(R.id.templates_shadow)
    AppCompatImageView mIvShadow;
    @BindView(R.id.layout_ratio_tv)
    TextView mTvRatio;

    private TemplateAdapter templateAdapter;

    // Opens the ratio panel centred on the ratio button
    static void showRatioFragment(LayoutFragment fragment) {
        Bundle bundle = new BundleBuilder().putFlag("FROM_LAYOUT")
                .putInt("CENTRE_X", fragment.mBtnRatio.getLeft() + fragment.mBtnRatio.getWidth() / 2)
                .putInt("CENTRE_Y",
                        fragment.mBtnRatio.getTop() + fragment.mBtnRatio.getHeight() / 2
                                + ScreenUtils.dp2px(fragment.mContext, 50.0f)).build();
        FragmentFactory.showFragment(fragment.mActivity, ImageRatioFragment.class, bundle, false, false);
        if (AppPreferences.isShowLayoutHint(fragment.mContext)) {
            AppPreferences.setShowLayoutHint(fragment.mContext, false);
            AppPreferences.setLayoutHintVersion(fragment.mContext, ScreenUtils.getAppVersionCode(fragment.mContext));
            fragment.removeHintView();
        }
    }

    @Override
    protected final BasePresenter createPresenter() {
        return new ImageCollagePresenter();
    }

    @Override
    protected final String getFragmentTag() {
        return "LayoutFragment";
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_layout_layout;
    }

    @Override
    protected final Rect getContentRect(final int width, final int height) {
        return null;
    }

    @Override
    protected final boolean isToolbarShown() {
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // When edit data is missing, this removes the parent ImagecollageFragment through the
        // activity, not just this tab.
        if (!isEditReady()) {
            // Remove fragment
            if (mActivity != null) {
                FragmentFactory.removeFragment(mActivity, ImagecollageFragment.class);
            }
            return;
        }
        ViewUtils.setTitleTypeface(mContext, mTvRatio);

        mTemplatesRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL,
                false));
        int spaceSpan = ScreenUtils.dp2px(mContext, 15.0f);
        mTemplatesRecyclerView.addItemDecoration(new SpaceItemDecoration2(spaceSpan));
        mTemplatesRecyclerView.addOnScrollListener(new TemplateScrollListener(this));

        int photoNumber = GraphicItemHolder.getPhotoCount();
        int templateId = AppPreferences.getTemplateId(mContext, photoNumber);
        // The template id table is indexed by photo count, so photoNumber has to lie within the
        // outer array.
        List<Integer> arrays = Arrays.asList(CollagePointsManager.getTemplateIds()[photoNumber]);
        // indexOf gives -1 when the saved template id is not in the list for this photo count, and
        // that value goes to the adapter as the initial selection.
        int defaultIndex = (arrays != null) ? arrays.indexOf(templateId) : 0;
        templateAdapter = new TemplateAdapter(mContext, photoNumber, defaultIndex);
        mTemplatesRecyclerView.setAdapter(templateAdapter);
        templateAdapter.setListener(this);

        ViewUtils.setOnClickListener(mBtnRatio, new LayoutRatioClickListener(this));
    }

    @Override
    public final void onLoadTotal(int totalCount) {
        // A load clears the selection and hides the top bar, bottom bar and action view until
        // onLoadFinished shows them again.
        GraphicItemHolder.deselectAll();
        ViewUtils.setVisibility(mEditTopBar, View.GONE);
        ViewUtils.setVisibility(mEditBottomBar, View.GONE);
        ViewUtils.setVisibility(mEditActionView, View.GONE);

        showLoadingProgress();
        setSinglePhotoMode(totalCount == 1);
        // Adding photos stays enabled up to 14 photos; a load of 15 turns it off, and a load of 1
        // turns on single-photo mode.
        setAddPhotoEnabled(totalCount < 15);
    }

    @Override
    public final void onLoadProgress(int photoIndex) {
    }

    @Override
    public final void onLoadFinished() {
        ViewUtils.setVisibility(mEditTopBar, View.VISIBLE);
        ViewUtils.setVisibility(mEditBottomBar, View.VISIBLE);
        ViewUtils.setVisibility(mEditActionView, View.VISIBLE);
        hideLoadingProgress();
        // A refresh requested during the load is run only now, before the edit views are
        // refreshed.
        if (mCollageView.hasPendingRefresh()) {
            mCollageView.refresh();
        }
        refreshEditViews();
    }

    public final void refreshTemplates() {
        if (templateAdapter != null) {
            // The selection and photo count are updated before notifyDataSetChanged, so the list
            // redraws from the new count.
            templateAdapter.resetSelection();
            templateAdapter.setPhotoCount(GraphicItemHolder.getPhotoCount());
            templateAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void applyTemplatePoints(int position, PointF[][] points) {
        ((ImageCollagePresenter) mPresenter).setCollageLayout(position, points);
    }

    @Override
    public final void onSingleMode(boolean isSingleMode) {
    }

    /** Lays the grid out by the template just picked, keeping the photos already loaded. */
    @Override
    public final void refreshLayout(int reason) {
        PointF[][] points = ((ImageCollagePresenter) mPresenter).getPoints();
        // When the presenter has no points yet, nothing is reloaded.
        if (points != null) {
            PhotoGridManager.getInstance(mContext).loadPhotoGrid(mBlurSettings.getImagePaths(), points, true, this);
        }
    }
}
