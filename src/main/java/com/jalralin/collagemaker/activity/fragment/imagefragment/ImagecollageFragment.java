/*
 * Hosts the collage editing screen's three tabs (layout, border and background) as child fragments
 * and switches between them. In onViewCreated it opens one tab, chosen from the FRAGMENT_TAG
 * argument. Each tab click highlights its button, dims the other two, then adds its child fragment
 * the first time or shows the one already there, and hides the other two. The apply button and the
 * activity-level circle view both close the screen through onClick, unless photos are still
 * loading. The mCollageOpenRecorded flag is set in onStart and cleared in onDestroyView, so the
 * opened and closed analytics events come in pairs, one pair per view lifetime.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.POTO.PhotoCollage.Editor.R;
import com.jalralin.baseutils.log.Logger;
import com.jalralin.baseutils.widget.AnimCircleView;
import com.jalralin.collagemaker.activity.fragment.utils.FragmentFactory;
import com.jalralin.collagemaker.activity.fragment.utils.FragmentTransactions;
import com.jalralin.collagemaker.activity.fragment.utils.FragmentVisibility;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.appdata.StateSaver;
import com.jalralin.collagemaker.ga.AnalyticsSession;
import com.jalralin.collagemaker.ga.GaTracker;
import com.jalralin.collagemaker.mvp.base.BasePresenter;
import com.jalralin.collagemaker.mvp.base.EmptyPresenter;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicItemHolder;
import com.jalralin.collagemaker.photoproc.graphicsitems.PhotoGridManager;
import com.jalralin.collagemaker.utils.AnalyticsUtils2;
import com.jalralin.collagemaker.utils.ScreenUtils;
import com.jalralin.collagemaker.utils.ViewUtils;

public class ImagecollageFragment extends BaseEditFragment implements View.OnClickListener {
    @BindView(R.id.grid_layout)
    TextView mBtnLayout;
    @BindView(R.id.grid_border)
    TextView mBtnBorder;
    @BindView(R.id.grid_background)
    TextView mBtnBackground;
    @BindView(R.id.selected_layout)
    View mSelectedLayout;
    @BindView(R.id.selected_border)
    View mSelectedBorder;
    @BindView(R.id.selected_background)
    View mSelectedBackground;
    @BindView(R.id.new_mark_background_grid)
    View mNewMarkBackground;

    /**
     * Falls back to the layout tab when no arguments are given; a bundle without FRAGMENT_TAG sets
     * this to null, which also ends on the layout tab.
     */
    private String fragmentTag = "LayoutFragment";

    /** Whether the collage-opened event has been recorded for the current view. */
    private boolean mCollageOpenRecorded;

    @Override
    public final String getFragmentTag() {
        return "ImagecollageFragment";
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_grid_layout;
    }

    @Override
    protected final BasePresenter createPresenter() {
        return new EmptyPresenter();
    }

    @Override
    protected final Rect getContentRect(final int width, final int height) {
        // Keeps 180dp at the bottom free for the tab panel; with a height of 1920 and dp2px giving
        // 540, the content rect is (0, 0, width, 1380).
        return new Rect(0, 0, width, height - ScreenUtils.dp2px(mContext, 180.0f));
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without edit data the screen removes itself and skips all view setup.
        if (!isEditReady()) {
            // Remove fragment
            if (mActivity != null) {
                FragmentFactory.removeFragment(mActivity, ImagecollageFragment.class);
            }
            return;
        } else if (ScreenUtils.getScreenWidth(mContext) == 480) {
            mBtnLayout.setTextSize(12f);
            mBtnBorder.setTextSize(12f);
            mBtnBackground.setTextSize(12f);
        }

        ScreenUtils.applyTypeface(mBtnLayout, mContext);
        ScreenUtils.applyTypeface(mBtnBorder, mContext);
        ScreenUtils.applyTypeface(mBtnBackground, mContext);
        boolean isNewBg = AppPreferences.shouldShowBackgroundNewMark(mContext);
        ViewUtils.setVisible(mNewMarkBackground, isNewBg);
        Bundle bundle = getArguments();
        if (bundle != null) {
            fragmentTag = bundle.getString("FRAGMENT_TAG");
        }
        // Selecting the first tab goes through the same onClickView path as a user tap, so the
        // highlight and the child fragment are set up in one place.
        if (TextUtils.equals(fragmentTag, "BackgroundFragment")) {
            onClickView(mBtnBackground);
        } else if (TextUtils.equals(fragmentTag, "BorderFragment")) {
            onClickView(mBtnBorder);
        } else {
            onClickView(mBtnLayout);
        }
        View applyBtn = view.findViewById(R.id.grid_apply);
        // The circle view is looked up on the activity, not this fragment's view, so its listener
        // has to be cleared again in onDestroyView.
        AnimCircleView circleView = (AnimCircleView) mActivity.findViewById(R.id.circle_view);

        ViewUtils.setOnClickListener(applyBtn, this);
        ViewUtils.setOnClickListener(circleView, this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The flag keeps a stop and restart with the same view from recording a second opened
        // event; onDestroyView resets it.
        if (!mCollageOpenRecorded) {
            mCollageOpenRecorded = true;
            AnalyticsSession.onCollageOpened();
        }
    }

    @OnClick({R.id.grid_layout, R.id.grid_border, R.id.grid_background})
    public void onClickView(final View view) {
        // Each branch returns early when its child is already visible, so tapping the current tab
        // logs nothing and does not add a second copy.
        if (view == mBtnLayout) {
            if (FragmentVisibility.isFragmentVisibleIn(getChildFragmentManager(), LayoutFragment.class)) {
                return;
            }
            AnalyticsUtils2.logEvent(mContext, "ImageEdit", "collage", "Layout");
            ViewUtils.setVisible(mSelectedLayout, true);
            ViewUtils.setVisible(mSelectedBorder, false);
            ViewUtils.setVisible(mSelectedBackground, false);
            ViewUtils.setAlpha(mBtnLayout, 1.0f);
            ViewUtils.setAlpha(mBtnBorder, 0.4f);
            ViewUtils.setAlpha(mBtnBackground, 0.4f);
            // A child is added only when none is registered under the class name; otherwise the
            // existing instance is shown again and keeps its state.
            if (getChildFragmentManager().
                    findFragmentByTag(
                            LayoutFragment.class.getName()) == null) {
                FragmentTransactions.addToGrid(getChildFragmentManager(),
                        new LayoutFragment(), LayoutFragment.class);
            } else {
                FragmentTransactions.setFragmentShown(
                        getChildFragmentManager(), LayoutFragment.class, true);
            }
            FragmentTransactions.setFragmentShown(
                    getChildFragmentManager(), BorderFragment.class, false);
            FragmentTransactions.setFragmentShown(
                    getChildFragmentManager(), BackgroundFragment.class, false);
        } else if (view == mBtnBorder) {
            if (FragmentVisibility.isFragmentVisibleIn(getChildFragmentManager(), BorderFragment.class)) {
                return;
            }
            AnalyticsUtils2.logEvent(mContext, "ImageEdit", "collage", "Border");
            ViewUtils.setVisible(mSelectedLayout, false);
            ViewUtils.setVisible(mSelectedBorder, true);
            ViewUtils.setVisible(mSelectedBackground, false);
            ViewUtils.setAlpha(mBtnLayout, 0.4f);
            ViewUtils.setAlpha(mBtnBorder, 1.0f);
            ViewUtils.setAlpha(mBtnBackground, 0.4f);

            if (getChildFragmentManager().findFragmentByTag(
                    BorderFragment.class.getName()) == null) {
                FragmentTransactions.addToGrid(getChildFragmentManager(),
                        new BorderFragment(), BorderFragment.class);
            } else {
                FragmentTransactions.setFragmentShown(getChildFragmentManager(),
                        BorderFragment.class, true);
            }
            FragmentTransactions.setFragmentShown(
                    getChildFragmentManager(), LayoutFragment.class, false);
            FragmentTransactions.setFragmentShown(
                    getChildFragmentManager(), BackgroundFragment.class, false);
        } else if (view == mBtnBackground) {
            // The new mark is cleared and saved as seen before the visibility check, so it goes
            // away even when the background tab is already open.
            if (ViewUtils.isVisible(mNewMarkBackground)) {
                ViewUtils.setVisible(mNewMarkBackground, false);
                AppPreferences.setBackgroundNewMarkShown(mContext);
            }
            if (FragmentVisibility.isFragmentVisibleIn(getChildFragmentManager(), BackgroundFragment.class)) {
                return;
            }
            AnalyticsUtils2.logEvent(mContext, "ImageEdit", "collage", "Background");
            ViewUtils.setVisible(mSelectedLayout, false);
            ViewUtils.setVisible(mSelectedBorder, false);
            ViewUtils.setVisible(mSelectedBackground, true);
            ViewUtils.setAlpha(mBtnLayout, 0.4f);
            ViewUtils.setAlpha(mBtnBorder, 0.4f);
            ViewUtils.setAlpha(mBtnBackground, 1.0f);
            // FROM_LAYOUT is attached only when the background fragment is first created; a
            // reshown instance keeps the arguments it already has.
            Bundle bundle = new Bundle();
            bundle.putBoolean("FROM_LAYOUT", true);
            if (getChildFragmentManager().findFragmentByTag(
                    BackgroundFragment.class.getName()) == null) {
                final Fragment mBackgroundFragment = new BackgroundFragment();
                mBackgroundFragment.setArguments(bundle);
                FragmentTransactions.addToGrid(getChildFragmentManager(),
                        mBackgroundFragment, BackgroundFragment.class);
            } else {
                FragmentTransactions.setFragmentShown(
                        getChildFragmentManager(), BackgroundFragment.class, true);
            }
            FragmentTransactions.setFragmentShown(
                    getChildFragmentManager(), BorderFragment.class, false);
            FragmentTransactions.setFragmentShown(
                    getChildFragmentManager(), LayoutFragment.class, false);
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the photo count and layout index from the shared GraphicItemHolder so they can be
        // restored with the state bundle.
        StateSaver.savePhotoCount(outState, GraphicItemHolder.getPhotoCount());
        StateSaver.saveLayoutIndex(outState, GraphicItemHolder.getLayoutIndex());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The circle view belongs to the activity and outlives this panel.
        if (mActivity != null) {
            // Clearing the listener stops the activity's view from calling onClick on a fragment
            // whose view is gone.
            ViewUtils.setOnClickListener(mActivity.findViewById(R.id.circle_view), null);
        }
        removeHintView();
        GaTracker.endScreen("ImagecollageScreen");
        AnalyticsSession.onCollageClosed();
        mCollageOpenRecorded = false;
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            // Both the apply button and the circle view take this path.
            case R.id.grid_apply:
            case R.id.circle_view:
                // While the grid is still loading, taps are only logged and ignored, so the screen
                // cannot close part-way through a load.
                if (PhotoGridManager.getInstance(mContext).isLoading()) {
                    Logger.log("ImagecollageFragment", "Click when isLoading");
                    return;
                }
                // Closing the screen counts as having seen the layout hint; the current version
                // code is stored next to the flag.
                AppPreferences.setShowLayoutHint(mContext, false);
                AppPreferences.setLayoutHintVersion(mContext, ScreenUtils.getAppVersionCode(mContext));
                FragmentFactory.removeFragment(mActivity, ImagecollageFragment.class);

                AnalyticsUtils2.logEvent(mContext, "ImageEdit", "collage", "Apply");
                break;
        }
    }
}
