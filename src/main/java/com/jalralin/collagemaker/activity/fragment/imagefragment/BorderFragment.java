/*
 * Links two 0..100 sliders to the shared ImageEditor settings. When the view is created, the
 * stored border size and corner radius are turned into slider positions. From then on, only the
 * user's drags go back through ImageBorderPresenter: the border position goes with MAX_BORDER, and
 * the radius goes as a 0..1 fraction. Each label shows its slider's raw position.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.POTO.PhotoCollage.Editor.R;
import com.jalralin.collagemaker.imageedit.collagemenu.ImageBorderPresenter;
import com.jalralin.collagemaker.mvp.base.BasePresenter;
import com.jalralin.collagemaker.mvp.collagemenuview.ImageBorderView;

import butterknife.BindView;

/**
 * The Border tab of the collage panel: the width of the border between and round the photos, and
 * the roundness of the photos' corners, each on a 0..100 slider.
 */
public class BorderFragment extends BaseEditFragment implements SeekBar.OnSeekBarChangeListener, ImageBorderView {
    /** At 100 the border is this share of the canvas's short side. */
    static final float MAX_BORDER = 0.1f;

    @BindView(R.id.border_text_level)
    TextView mBorderLevel;
    @BindView(R.id.border_seekbar)
    SeekBar mBorderSeekbar;
    @BindView(R.id.space_text_level)
    TextView mSpaceLevel;
    @BindView(R.id.space_seekbar)
    SeekBar mSpaceSeekbar;
    @BindView(R.id.border_layout)
    LinearLayout mBorderLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_border_layout;
    }

    @Override
    protected BasePresenter createPresenter() {
        return new ImageBorderPresenter();
    }

    @Override
    protected String getFragmentTag() {
        return "BorderFragment";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mBorderSeekbar.setMax(100);
        mSpaceSeekbar.setMax(100);
        // The stored border is a share of up to MAX_BORDER, and the radius is a 0..1 fraction;
        // e.g. border 0.05 / 0.1 * 100 = 50 and radius 0.25 * 100 = 25, rounded to the nearest
        // integer.
        int border = Math.round(mBlurSettings.getBorderSize() / MAX_BORDER * 100);
        int radius = Math.round(mBlurSettings.getCornerRadius() * 100);
        mBorderSeekbar.setProgress(border);
        mSpaceSeekbar.setProgress(radius);
        mBorderLevel.setText(String.valueOf(border));
        mSpaceLevel.setText(String.valueOf(radius));
        // Listeners are attached after the set-up setProgress calls, so those calls reach no
        // listener.
        mBorderSeekbar.setOnSeekBarChangeListener(this);
        mSpaceSeekbar.setOnSeekBarChangeListener(this);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Changes made in code (fromUser false) and drags before a presenter exists change
        // nothing.
        if (!fromUser || mPresenter == null) {
            return;
        }
        if (seekBar == mBorderSeekbar) {
            // The label keeps the raw position; the conversion against MAX_BORDER happens in the
            // presenter call.
            mBorderLevel.setText(String.valueOf(progress));
            ((ImageBorderPresenter) mPresenter).setBorderSize(progress, MAX_BORDER);
        } else if (seekBar == mSpaceSeekbar) {
            // The position becomes a fraction, e.g. 40 gives a radius of 0.4.
            mSpaceLevel.setText(String.valueOf(progress));
            ((ImageBorderPresenter) mPresenter).setBorderRadius(progress / 100f);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
