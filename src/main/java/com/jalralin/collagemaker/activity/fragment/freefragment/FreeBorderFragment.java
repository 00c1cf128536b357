/*
 * Border and spacing panel for the free-layout editor, driven through BorderPresenter. The spacing
 * seekbar starts from the value stored in AppPreferences and passes every change to the presenter.
 * The border row is kept hidden, and its seekbar only updates its number. Spacing is enabled only
 * while GraphicItemHolder holds items, which is checked on creation and again whenever the panel
 * is unhidden.
 */
package com.jalralin.collagemaker.activity.fragment.freefragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import com.POTO.PhotoCollage.Editor.R;
import com.jalralin.collagemaker.activity.ImageFreeActivity;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.mvp.base.BasePresenter;
import com.jalralin.collagemaker.mvp.presenter.BorderPresenter;
import com.jalralin.collagemaker.view.BorderView;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicItemHolder;
import com.jalralin.collagemaker.utils.ViewUtils;

public class FreeBorderFragment extends BaseFragment implements SeekBar.OnSeekBarChangeListener, BorderView {

    @BindView(R.id.border_layout)
    LinearLayout mBorderLayout;
    @BindView(R.id.border_text_level)
    TextView mBorderLevel;
    @BindView(R.id.border_seekbar)
    SeekBar mBorderSeekbar;
    @BindView(R.id.space_icon)
    AppCompatImageView mSpaceIcon;
    @BindView(R.id.space_text_level)
    TextView mSpaceLevel;
    @BindView(R.id.space_seekbar)
    SeekBar mSpaceSeekbar;

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_free_border_layout;
    }

    @Override
    protected final BasePresenter createPresenter() {
        return new BorderPresenter((ImageFreeActivity) getActivity());
    }

    @Override
    protected final String getFragmentTag() {
        return FreeBorderFragment.class.getSimpleName();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ViewUtils.setNormalStyle(mContext,mBorderLevel);
        ViewUtils.setNormalStyle(mContext,mSpaceLevel);
        // Progress is set before the listeners are attached below, so restoring the stored value
        // does not call setSpace.
        int progress = AppPreferences.getSpaceProgress(mContext);
        mSpaceSeekbar.setProgress(progress);
        mSpaceLevel.setText(String.valueOf(progress));

        refreshBorderState();
        mBorderSeekbar.setOnSeekBarChangeListener(this);
        mSpaceSeekbar.setOnSeekBarChangeListener(this);
    }

    /**
     * With bordersEnabled false, the border row is hidden. Spacing is enabled when the item list
     * has at least one entry, so an empty list gives a grey icon and a disabled seekbar.
     */
    private void refreshBorderState() {
        boolean bordersEnabled = false;
        ViewUtils.setVisible(mBorderLayout, bordersEnabled);
        setSpaceEnabled(GraphicItemHolder.getItemList().size() > 0);
    }

    /**
     * The tab fragment hides and re-shows this panel instead of recreating it, so the item count
     * is rechecked each time the panel becomes visible.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refreshBorderState();
        }
    }

    public final void setSpaceEnabled(boolean isEnabled){
        // White tint when enabled, grey (174, 174, 174) when disabled.
        mSpaceIcon.setColorFilter(isEnabled?Color.rgb(255, 255, 255):Color.rgb(174, 174, 174));
        mSpaceSeekbar.setEnabled(isEnabled);
    }

    /**
     * Runs for user drags and programmatic changes alike, since fromUser is not checked. The
     * border bar only updates its label, while the space bar also sends the new value to the
     * presenter.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if(seekBar == mBorderSeekbar){
            mBorderLevel.setText(String.valueOf(progress));
        } else if (seekBar == mSpaceSeekbar){
            mSpaceLevel.setText(String.valueOf(progress));
            ((BorderPresenter) mPresenter).setSpace(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
