/*
 * Text background panel: it builds one row of fixed colour swatches and one row of gradient
 * swatches, and lets the user change opacity with a seek bar. The selection and opacity are read
 * from GraphicItemHolder's current background item and drawn by updateSelection, which puts a
 * border on the matching swatch. Swatch clicks go to separate listener objects that hold this
 * panel. Seek bar progress is a transparency value: the label shows 100 minus progress, and only
 * user drags are sent to TextBackgroundPresenter.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import com.POTO.PhotoCollage.Editor.R;
import com.cc.promote.utils.LayoutParamsUtils;
import com.jalralin.baseutils.log.Logger;
import com.jalralin.collagemaker.activity.fragment.panel.BaseMvpPanel;
import com.jalralin.collagemaker.activity.widget.CircleColorView;
import com.jalralin.collagemaker.model.background.BackgroundData;
import com.jalralin.collagemaker.model.background.GradientItem;
import com.jalralin.collagemaker.mvp.base.BasePresenter;
import com.jalralin.collagemaker.imageedit.collagemenu.TextBackgroundPresenter;
import com.jalralin.collagemaker.mvp.view.OpacityListener;
import com.jalralin.collagemaker.photoproc.drawable.GradientFactory;
import com.jalralin.collagemaker.photoproc.graphicsitems.BackgroundItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicItemHolder;
import com.jalralin.collagemaker.utils.ScreenUtils;
import com.jalralin.collagemaker.utils.ViewUtils;

import java.util.List;

public class TextBackgroundPanel extends BaseMvpPanel implements SeekBar.OnSeekBarChangeListener, OpacityListener {

    @BindView(R.id.text_bg_color)
    LinearLayout mColorLayout;

    @BindView(R.id.text_bg_gradient)
    LinearLayout mGradientLayout;

    @BindView(R.id.tv_opacity)
    TextView mTvTextOpacity;

    @BindView(R.id.opacity_seekbar)
    SeekBar mOpacitySeekbar;
    @BindView(R.id.text_opacity)
    TextView mTvOpacity;
    @BindView(R.id.tv_background)
    TextView mTvTextBg;
    /**
     * Matched by reference against each gradient swatch's tag in updateSelection.
     */
    Drawable selectedGradient;
    int selectedColor;
    /**
     * A value of -1 means no gradient is chosen by index.
     */
    private int selectedGradientIndex = -1;

    /**
     * ARGB colour ints, one swatch per entry, added in this order.
     */
    private static final int[] COLORS = {
            -20, -1, -16777216,
            -11645362, -4473925, -3465694,
            -42401, -47730, -169707,
            -20818, -17664, -6863,
            -3183, -10687283, -13119775,
            -13935696, -14526465, -7693057,
            -8181525, -1818113, -13618544,
            -7781889, -6148449, -9293282};

    @Override
    protected final BasePresenter createPresenter() {
        return new TextBackgroundPresenter();
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_text_bg_layout;
    }

    @Override
    protected final boolean isToolbarShown() {
        return false;
    }

    protected final boolean hasOpacityBar() {
        return false;
    }

    protected final boolean hasSwatchPreview() {
        return false;
    }

    protected final boolean hasApplyButton() {
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ScreenUtils.applyTypeface(mTvTextBg, mContext);
        ScreenUtils.applyTypeface(mTvTextOpacity, mContext);
        ViewUtils.setLabelTypeface(mContext, mTvTextBg);
        ViewUtils.setLabelTypeface(mContext, mTvTextOpacity);
        mOpacitySeekbar.setOnSeekBarChangeListener(this);

        // Shows "100%" until a background item supplies its own transparency.
        mTvOpacity.setText(String.format("%s%%", "100"));

        for (int size = 0; size < COLORS.length; ++size) {
            int color = COLORS[size];
            CircleColorView colorView = new CircleColorView(getContext());
            // The colour int kept in the tag is read back by updateSelection, both to match the
            // selection and to fill the circle.
            colorView.setTag(color);
            colorView.setCircleSize(ScreenUtils.dp2px(mContext, 47.0f));
            mColorLayout.addView(colorView, LayoutParamsUtils.createLayoutParams(mContext, 58, 48));
            colorView.setOnClickListener(new TextBackgroundColorClickListener(this));
        }

        List<GradientItem> gradients = BackgroundData.getGradientItems();
        for (int i = 0; i < gradients.size(); i++) {
            GradientItem g = gradients.get(i);
            if (g != null) {
                Drawable gradient;
                // This one gradient icon is drawn as a left-to-right linear gradient instead of
                // using the item's own orientation.
                if (g.getIconResId() == R.drawable.pattern_gradient_14) {
                    gradient = GradientFactory.createLinearGradient(GradientDrawable.Orientation.LEFT_RIGHT,
                            g.getColors());
                } else {
                    gradient = GradientFactory.createGradient(g.getOrientation(), g.getColors());
                }
                if (gradient != null) {
                    CircleColorView colorView = new CircleColorView(getContext());
                    colorView.setTag(gradient);
                    // The value is the index in BackgroundData's list, not the child position;
                    // skipped null or unbuildable items make the two differ, and updateSelection
                    // matches on this value.
                    colorView.setValue(i);
                    colorView.setCircleSize(ScreenUtils.dp2px(mContext, 47.0f));
                    mGradientLayout.addView(colorView, LayoutParamsUtils.createLayoutParams(mContext, 58, 48));
                    colorView.setOnClickListener(new TextBackgroundShapeClickListener(this));
                }
            }
        }
        BackgroundItem backgroundItem = GraphicItemHolder.getCurrentBackgroundItem();
        if (backgroundItem != null) {
            selectedColor = backgroundItem.getBgColor();
            selectedGradientIndex = backgroundItem.getGradientIndex();
            int progress = backgroundItem.getTransparency();
            // A default background always shows the fixed colour, no gradient and progress 0, so
            // the label reads "100%".
            if (backgroundItem.isDefaultBackground()) {
                selectedColor = 0xffffffec;
                selectedGradientIndex = -1;
                progress = 0;
            }

            mOpacitySeekbar.setProgress(progress);
            mTvOpacity.setText(String.format("%s%%", String.valueOf(100 - progress)));
        }
        // Gradient mode is chosen when a gradient index is known; otherwise the colour row is
        // matched.
        updateSelection(selectedGradientIndex >= 0);
    }

    final void updateSelection(boolean isGradient) {
        int i;
        for (i = 0; i < mColorLayout.getChildCount(); i++) {
            View child = mColorLayout.getChildAt(i);
            if (child != null && child instanceof CircleColorView) {
                CircleColorView colorChildView = (CircleColorView) child;
                // A colour swatch gets a border only in colour mode and only when its tag equals
                // selectedColor exactly.
                boolean sameColor = !isGradient && (int) colorChildView.getTag() == selectedColor;
                colorChildView.setHasBorder(sameColor);
                colorChildView.setFillColor((int) colorChildView.getTag());
            }
        }
        for (i = 0; i < mGradientLayout.getChildCount(); i++) {
            View child = mGradientLayout.getChildAt(i);
            if (child != null && child instanceof CircleColorView) {
                CircleColorView gradientChildView = (CircleColorView) child;
                // A gradient swatch matches either by the same drawable instance or by its list
                // index.
                boolean sameShape = isGradient && (gradientChildView.getTag() == selectedGradient || gradientChildView.getValue() == selectedGradientIndex);
                gradientChildView.setHasBorder(sameShape);
                gradientChildView.setShapeDrawable((Drawable) gradientChildView.getTag());
            }
        }
        // The index is reset after one pass, so later calls match gradients only through
        // selectedGradient unless an item supplies a new index.
        selectedGradientIndex = -1;
    }

    /**
     * Repeats the selection setup of onViewCreated for a given item; with a null item it still
     * redraws using the current fields.
     */
    public final void updateFromItem(BackgroundItem backgroundItem) {
        if (backgroundItem != null) {
            selectedColor = backgroundItem.getBgColor();
            selectedGradientIndex = backgroundItem.getGradientIndex();
            int progress = backgroundItem.getTransparency();
            if (backgroundItem.isDefaultBackground()) {
                selectedColor = 0xffffffec;
                selectedGradientIndex = -1;
                progress = 0;
            }
            mOpacitySeekbar.setProgress(progress);
            mTvOpacity.setText(String.format("%s%%", String.valueOf(100 - progress)));
        }
        updateSelection(selectedGradientIndex >= 0);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress set from code, as in updateFromItem or refreshOpacity, is not sent back to the
        // presenter; a drag to 30 shows "70%" and sets transparency 30.
        if (fromUser) {
            mTvOpacity.setText(String.format("%s%%", String.valueOf(100 - progress)));
            ((TextBackgroundPresenter) mPresenter).setTransparency(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        Logger.log("TextBackgroundPanel", "change bg opacity end : " + seekBar.getProgress());
    }

    @Override
    public final void refreshOpacity() {
        BackgroundItem backgroundItem = GraphicItemHolder.getCurrentBackgroundItem();
        // The seek bar check covers calls that come before the view is bound; a default background
        // resets to 0.
        if (mOpacitySeekbar != null && backgroundItem != null) {
            int progress = backgroundItem.isDefaultBackground() ? 0 : backgroundItem.getTransparency();
            mOpacitySeekbar.setProgress(progress);
            mTvOpacity.setText(String.format("%s%%", String.valueOf(100 - progress)));
        }
    }
}
