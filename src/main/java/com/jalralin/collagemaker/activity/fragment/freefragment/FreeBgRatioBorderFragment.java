/*
 * Hosts the ratio, border and background panels of the free-layout editor as child fragments under
 * three tabs. A tab tap shows that tab's underline, sets it to full opacity and dims the other two
 * to 0.4 alpha. It then adds that panel to the grid on first use or shows the existing one, and
 * hides the other two, so panels keep their state between switches. The background tab is opened
 * while the view is created. Apply removes this whole fragment, and destroying its view hides the
 * activity's shadow view.
 */
package com.jalralin.collagemaker.activity.fragment.freefragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.POTO.PhotoCollage.Editor.R;
import com.jalralin.collagemaker.activity.ImageFreeActivity;
import com.jalralin.collagemaker.activity.fragment.utils.FragmentFactory;
import com.jalralin.collagemaker.activity.fragment.utils.FragmentTransactions;
import com.jalralin.collagemaker.activity.fragment.utils.FragmentVisibility;
import com.jalralin.collagemaker.appdata.StateSaver;
import com.jalralin.collagemaker.mvp.base.BasePresenter;
import com.jalralin.collagemaker.mvp.presenter.RatioBorderPresenter;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicItemHolder;
import com.jalralin.collagemaker.utils.AnalyticsUtils2;
import com.jalralin.collagemaker.utils.ScreenUtils;
import com.jalralin.collagemaker.utils.ViewUtils;

public class FreeBgRatioBorderFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.free_ratio)
    TextView mBtnRatio;
    @BindView(R.id.free_border)
    TextView mBtnBorder;
    @BindView(R.id.free_background)
    TextView mBtnBackground;
    @BindView(R.id.selected_ratio)
    View mSelectedRatio;
    @BindView(R.id.selected_border)
    View mSelectedBorder;
    @BindView(R.id.selected_background)
    View mSelectedBackground;
    /**
     * Shadow view owned by the activity; it is found in onViewCreated and hidden again in
     * onDestroyView.
     */
    private View shadowView;

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_free_grid_layout;
    }

    @Override
    protected final BasePresenter createPresenter() {
        return new RatioBorderPresenter((ImageFreeActivity) getActivity());
    }

    @Override
    protected final String getFragmentTag() {
        return "FreeBgRatioFreeBorderFragment";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A clickable root consumes touches that land on empty parts of the panel, so they do not
        // reach views underneath.
        view.setClickable(true);
        ScreenUtils.styleTabText(mBtnRatio, mContext);
        ScreenUtils.styleTabText(mBtnBorder, mContext);
        ScreenUtils.styleTabText(mBtnBackground, mContext);

        // Runs the same path as a tap on the background tab, so the background list is the first
        // panel shown.
        onClickView(mBtnBackground);

        // The apply button is wired by hand to onClick, separately from the annotated onClickView
        // that handles the tabs.
        ViewUtils.setOnClickListener(view.findViewById(R.id.free_apply), this);
        shadowView = mActivity.findViewById(R.id.free_shadow);
    }

    /**
     * Each of the three branches runs only when its panel is not already visible in the child
     * fragment manager, so tapping the active tab again logs nothing and starts no transaction.
     * Inside a branch the order is: analytics event, tab styles, underline visibility, alpha, then
     * show or add the chosen panel and hide the other two.
     */
    @OnClick
    public void onClickView(View view) {
        if (view == mBtnRatio) {
            if (!FragmentVisibility.isFragmentVisibleIn(this.getChildFragmentManager(), FreeRatioFragment.class)) {
                AnalyticsUtils2.logEvent(mContext, "FreeEdit", "BgRatioBorder", "Ratio");
                ViewUtils.setSelectedStyle(mContext, mBtnRatio);
                ViewUtils.setNormalStyle(mContext, mBtnBorder);
                ViewUtils.setNormalStyle(mContext, mBtnBackground);
                ViewUtils.setVisible(mSelectedRatio, true);
                ViewUtils.setVisible(mSelectedBorder, false);
                ViewUtils.setVisible(mSelectedBackground, false);
                ViewUtils.setAlpha(mBtnRatio, 1f);
                ViewUtils.setAlpha(mBtnBorder, 0.4f);
                ViewUtils.setAlpha(mBtnBackground, 0.4f);
                // Panels are looked up by their class name used as a tag. If none is found, this
                // is the first visit and addToGrid creates the panel; otherwise the hidden
                // instance is shown again.
                if (getChildFragmentManager().findFragmentByTag(FreeRatioFragment.class.getName()) == null) {
                    FragmentTransactions.addToGrid(getChildFragmentManager(), new FreeRatioFragment(), FreeRatioFragment.class);
                } else {
                    FragmentTransactions.setFragmentShown(getChildFragmentManager(), FreeRatioFragment.class, true);
                }
                FragmentTransactions.setFragmentShown(getChildFragmentManager(), FreeBorderFragment.class, false);
                FragmentTransactions.setFragmentShown(getChildFragmentManager(), FreeBgListFragment.class, false);
            }
        } else if (view == mBtnBorder) {
            if (!FragmentVisibility.isFragmentVisibleIn(this.getChildFragmentManager(), FreeBorderFragment.class)) {
                AnalyticsUtils2.logEvent(mContext, "FreeEdit", "BgRatioBorder", "Border");
                ViewUtils.setNormalStyle(mContext, mBtnRatio);
                ViewUtils.setSelectedStyle(mContext, mBtnBorder);
                ViewUtils.setNormalStyle(mContext, mBtnBackground);
                ViewUtils.setVisible(mSelectedRatio, false);
                ViewUtils.setVisible(mSelectedBorder, true);
                ViewUtils.setVisible(mSelectedBackground, false);
                ViewUtils.setAlpha(mBtnRatio, 0.4f);
                ViewUtils.setAlpha(mBtnBorder, 1f);
                ViewUtils.setAlpha(mBtnBackground, 0.4f);
                if (getChildFragmentManager().findFragmentByTag(FreeBorderFragment.class.getName()) == null) {
                    FragmentTransactions.addToGrid(getChildFragmentManager(), new FreeBorderFragment(), FreeBorderFragment.class);
                } else {
                    FragmentTransactions.setFragmentShown(getChildFragmentManager(), FreeBorderFragment.class, true);
                }
                FragmentTransactions.setFragmentShown(getChildFragmentManager(), FreeRatioFragment.class, false);
                FragmentTransactions.setFragmentShown(getChildFragmentManager(), FreeBgListFragment.class, false);
            }
        } else if (view == mBtnBackground) {
            if (!FragmentVisibility.isFragmentVisibleIn(this.getChildFragmentManager(), FreeBgListFragment.class)) {
                AnalyticsUtils2.logEvent(mContext, "FreeEdit", "BgRatioBorder", "Background");
                ViewUtils.setNormalStyle(mContext, mBtnRatio);
                ViewUtils.setNormalStyle(mContext, mBtnBorder);
                ViewUtils.setSelectedStyle(mContext, mBtnBackground);
                ViewUtils.setVisible(mSelectedRatio, false);
                ViewUtils.setVisible(mSelectedBorder, false);
                ViewUtils.setVisible(mSelectedBackground, true);
                ViewUtils.setAlpha(mBtnRatio, 0.4f);
                ViewUtils.setAlpha(mBtnBorder, 0.4f);
                ViewUtils.setAlpha(mBtnBackground, 1f);
                // FROM_LAYOUT is attached only when the list is first created. A later visit shows
                // the existing instance with the arguments it already has.
                Bundle bundle = new Bundle();
                bundle.putBoolean("FROM_LAYOUT", true);
                // addToGrid tags each child with its class name, as the other tabs look it up.
                if (getChildFragmentManager().findFragmentByTag(FreeBgListFragment.class.getName()) == null) {
                    Fragment fragment = new FreeBgListFragment();
                    fragment.setArguments(bundle);
                    FragmentTransactions.addToGrid(getChildFragmentManager(), fragment, FreeBgListFragment.class);
                } else {
                    FragmentTransactions.setFragmentShown(getChildFragmentManager(), FreeBgListFragment.class, true);
                }
                FragmentTransactions.setFragmentShown(getChildFragmentManager(), FreeBorderFragment.class, false);
                FragmentTransactions.setFragmentShown(getChildFragmentManager(), FreeRatioFragment.class, false);
            }
        }
    }

    /**
     * Writes the free-layout items and the current index from GraphicItemHolder into the saved
     * state, alongside the fragment's own state.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        StateSaver.saveItems(outState, GraphicItemHolder.getFreeItems());
        StateSaver.saveIndex(outState, GraphicItemHolder.getFreeIndex());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hidden here so the shadow does not stay on screen once this panel's view is gone.
        ViewUtils.setVisible(shadowView, false);
    }

    /**
     * Only the apply button is handled here; it removes this fragment through FragmentFactory and
     * then logs the Apply event.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.free_apply:
                FragmentFactory.removeFragment(mActivity, FreeBgRatioBorderFragment.class);
                AnalyticsUtils2.logEvent(mContext, "FreeEdit", "BgRatioBorder", "Apply");
                break;
        }
    }
}
