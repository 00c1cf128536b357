/*
 * Panel with one switch that turns snapping on or off for the selected text item. onViewCreated
 * sets the switch from the current item and then attaches TextSnapCheckListener. applySnap saves
 * the chosen mode to preferences and to the item, refreshes the parent's alignment buttons,
 * requests a render and shows a tip for one second. refreshFromItem moves the switch to match a
 * given item, and clears snapChangedByUser first.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.POTO.PhotoCollage.Editor.R;
import com.jalralin.collagemaker.activity.fragment.panel.BaseMvpPanel;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.mvp.base.BasePresenter;
import com.jalralin.collagemaker.mvp.base.EmptyPresenter;
import com.jalralin.collagemaker.photoproc.graphicsitems.BackgroundItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicItemHolder;
import com.jalralin.collagemaker.utils.AnalyticsUtils2;
import com.jalralin.collagemaker.utils.ScreenUtils;
import com.jalralin.collagemaker.utils.ViewUtils;

public class TextSnapPanel
        extends BaseMvpPanel {
    @BindView(R.id.switch_snap)
    SwitchCompat mSwitchSnap;
    @BindView(R.id.tv_text_snap)
    TextView mTvTextSnap;
    /**
     * Looked up by id in onViewCreated instead of bound; applySnap skips the tip while it is null.
     */
    TextView snapTipView;
    /**
     * refreshFromItem clears this before it sets the switch, and resetSnapChangedByUser sets it
     * back. This tells a switch change made from item state apart from a tap.
     */
    boolean snapChangedByUser = true;

    /**
     * A single instance, so removeCallbacks in applySnap can cancel a pending hide before posting
     * a new one.
     */
    private Runnable hideTipRunnable = new TextSnapHideRunnable(this);

    // Sets the flag back so the next switch change is handled as a user change.
    static boolean resetSnapChangedByUser(TextSnapPanel panel) {
        panel.snapChangedByUser = true;
        return true;
    }

    @Override
    protected final String getFragmentTag() {
        return "TextSnapPanel";
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_text_snap_layout;
    }

    @Override
    protected final BasePresenter createPresenter() {
        return new EmptyPresenter<>();
    }

    @Override
    protected final boolean isFullScreen() {
        return false;
    }

    @Override
    protected final boolean isToolbarShown() {
        return false;
    }

    @Override
    protected final boolean isClippable() {
        return false;
    }

    @Override
    protected final boolean keepsSelection() {
        // The panel edits the selected text item, so the selection must stay.
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ScreenUtils.adjustTextSize(mTvTextSnap, mContext);
        ViewUtils.setTypeface(mContext, mTvTextSnap);
        snapTipView = (TextView) mRootView.findViewById(R.id.tv_snap_tip);
        BackgroundItem item = GraphicItemHolder.getCurrentItem();
        // With no current item, the switch starts off.
        boolean isSnap = false;
        if (item != null) {
            isSnap = item.isSnapEnabled();
        }
        mSwitchSnap.setChecked(isSnap);
        mSwitchSnap.setOnCheckedChangeListener(new TextSnapCheckListener(this));
    }

    public final void applySnap(boolean isChecked) {
        BackgroundItem textItem = GraphicItemHolder.getCurrentItem();
        if (textItem != null) {
            // Snap mode is 1 when the switch is checked and 2 when it is not; the same value goes
            // to preferences and to the item.
            int snapMode = 1;
            if (!isChecked) {
                snapMode = 2;
            }
            AppPreferences.setSnapMode(mContext, snapMode);
            textItem.setSnapMode(snapMode);
            textItem.refresh();

            Fragment fragment = getParentFragment();
            // Only an ImageTextFragment parent has its alignment buttons refreshed; any other
            // parent is left as it is.
            if (fragment != null && fragment instanceof ImageTextFragment) {
                ((ImageTextFragment) fragment).refreshAlignmentButtons();
            }

            requestRender(1);
            if (snapTipView != null && textItem != null) {
                // The event name and tip text follow the item's state after setSnapMode, not
                // isChecked directly.
                AnalyticsUtils2.logEvent(mContext, "ImageEdit", "Text", textItem.isSnapEnabled() ? "Snap On" : "Snap Off");
                snapTipView.setText(textItem.isSnapEnabled() ? R.string.sanp_tip_on : R.string.sanp_tip_off);
                snapTipView.setVisibility(View.VISIBLE);
                // Cancelling first restarts the timer, so quick toggles keep the tip visible until
                // 1000 ms after the last toggle.
                snapTipView.removeCallbacks(hideTipRunnable);
                snapTipView.postDelayed(hideTipRunnable, 1000L);
            }
        }
    }

    public final void refreshFromItem(BackgroundItem backgroundItem)
    {
        if (backgroundItem != null)
        {
            // The switch changes only on a real mismatch, so the flag is cleared only when
            // setChecked will change the state and notify the check listener.
            if (mSwitchSnap.isChecked() != backgroundItem.isSnapEnabled())
            {
                snapChangedByUser = false;
                mSwitchSnap.setChecked(backgroundItem.isSnapEnabled());
            }
        }
    }
}
