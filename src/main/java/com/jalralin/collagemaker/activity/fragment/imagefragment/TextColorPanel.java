/*
 * Panel for the color, opacity, shadow and outline of the selected text item. onViewCreated styles
 * the labels, builds a horizontal color list and reads the current item from GraphicItemHolder. It
 * sets the seek bar and switches from that item before attaching their listeners. refreshFromItem
 * copies a given item's state into the same controls. A seek bar drag by the user updates the
 * percentage label, saves the progress to preferences and passes it to the ImageItemPresenter that
 * createPresenter supplies.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import com.POTO.PhotoCollage.Editor.R;
import com.jalralin.baseutils.log.Logger;
import com.jalralin.collagemaker.activity.adapter.ColorSelectorAdapter;
import com.jalralin.collagemaker.activity.adapter.SpaceItemDecoration2;
import com.jalralin.collagemaker.activity.fragment.panel.BaseMvpPanel;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.mvp.base.BasePresenter;
import com.jalralin.collagemaker.imageedit.collagemenu.ImageItemPresenter;
import com.jalralin.collagemaker.mvp.view.TextOpacityListener;
import com.jalralin.collagemaker.photoproc.graphicsitems.BackgroundItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicItemHolder;
import com.jalralin.collagemaker.utils.ScreenUtils;
import com.jalralin.collagemaker.utils.ViewUtils;

public class TextColorPanel
        extends BaseMvpPanel
        implements SeekBar.OnSeekBarChangeListener,
            TextOpacityListener {
    @BindView(R.id.switch_outline)
    SwitchCompat mSwitchOutline;
    @BindView(R.id.switch_shadow)
    SwitchCompat mSwitchShadow;
    @BindView(R.id.text_outline)
    TextView mTvOutline;
    @BindView(R.id.text_shadow)
    TextView mTvShadow;
    @BindView(R.id.tv_text_opacity)
    TextView mTvTextOpacity;
    @BindView(R.id.text_opacity)
    TextView mTvOpacity;
    /**
     * Kept so updateColorSelection can scroll the selected color toward the middle of the screen.
     */
    private LinearLayoutManager layoutManager;
    @BindView(R.id.opacity_seekbar)
    SeekBar mOpacitySeekbar;
    @BindView(R.id.tv_text_color)
    TextView mTvTextColor;
    @BindView(R.id.color_selector_recyclerview)
    RecyclerView mColorSelectorRv;
    /**
     * Null until onViewCreated; updateColorSelection does nothing while it is null.
     */
    ColorSelectorAdapter colorAdapter;

    @Override
    protected final BasePresenter createPresenter() {
        return new ImageItemPresenter();
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_text_color_layout;
    }

    @Override
    protected final String getFragmentTag() {
        return "TextColorPanel";
    }

    @Override
    protected final boolean isFullScreen()
    {
        return false;
    }

    @Override
    protected final boolean isToolbarShown()
    {
        return false;
    }

    @Override
    protected final boolean isClippable()
    {
        return false;
    }

    @Override
    protected final boolean keepsSelection()
    {
        // The panel edits the selected text item, so the selection must stay.
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ScreenUtils.adjustTextSize(mTvTextOpacity, mContext);
        ScreenUtils.adjustTextSize(mTvTextColor, mContext);
        ScreenUtils.adjustTextSize(mTvShadow, mContext);
        ScreenUtils.adjustTextSize(mTvOutline, mContext);
        ViewUtils.setTypeface(mContext, mTvTextOpacity);
        ViewUtils.setTypeface(mContext, mTvTextColor);
        ViewUtils.setTypeface(mContext, mTvShadow);
        ViewUtils.setTypeface(mContext, mTvOutline);
        layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        mColorSelectorRv.setLayoutManager(layoutManager);
        mColorSelectorRv.addItemDecoration(new SpaceItemDecoration2(ScreenUtils.dpToPx(mContext, 15F), (byte) 0));
        colorAdapter = new ColorSelectorAdapter(mContext, false);
        // The layout manager is already set at this point, so the scroll inside
        // updateColorSelection has something to act on. The colors load before the adapter is
        // attached.
        updateColorSelection();
        mColorSelectorRv.setAdapter(colorAdapter);
        // Built only for what its constructor does to the list; the reference is not kept.
        new TextColorItemBinder(this, mColorSelectorRv);

        BackgroundItem item = GraphicItemHolder.getCurrentItem();
        // With no current item, the seek bar and switches get no values and no listeners.
        if (item != null)
        {
            int opacity = item.getOpacity();
            mOpacitySeekbar.setProgress(opacity);
            // The listener is attached after setProgress, so the first value does not reach
            // onProgressChanged.
            mOpacitySeekbar.setOnSeekBarChangeListener(this);
            // The label shows 100 minus the progress, so a progress of 30 reads "70%"; "%%" prints
            // a literal percent sign.
            mTvOpacity.setText(String.format("%s%%", new Object[]{String.valueOf(100 - opacity)}));
            mSwitchShadow.setChecked(item.isShadowEnabled());
            mSwitchOutline.setChecked(item.isOutlineEnabled());
            // Listeners are attached after setChecked, so setting the first state does not fire
            // them.
            mSwitchShadow.setOnCheckedChangeListener(new TextShadowCheckListener(this));
            mSwitchOutline.setOnCheckedChangeListener(new TextOutlineCheckListener(this));
        }
    }

    /**
     * Does the same sync as onViewCreated for the item passed in but attaches no listeners.
     * setProgress here reaches onProgressChanged with isByUser false and is ignored. A setChecked
     * call that changes a switch notifies its check listener if one is attached.
     */
    public final void refreshFromItem(BackgroundItem backgroundItem)
    {
        if (backgroundItem != null)
        {
            // This reloads colors for the holder's current item, not for the argument.
            updateColorSelection();

            int opacity = backgroundItem.getOpacity();
            mOpacitySeekbar.setProgress(opacity);
            mTvOpacity.setText(String.format("%s%%", new Object[]{String.valueOf(100 - opacity)}));
            mSwitchShadow.setChecked(backgroundItem.isShadowEnabled());
            mSwitchOutline.setChecked(backgroundItem.isOutlineEnabled());
        }
    }

    private void updateColorSelection() {
        BackgroundItem textItem = GraphicItemHolder.getCurrentItem();
        // Colors load only when the holder reports the item as selected and the adapter exists.
        if (GraphicItemHolder.isSelected(textItem) && colorAdapter != null)
        {
            colorAdapter.setColors(ViewUtils.toColorList(textItem.getColors()));
            // The offset is half the screen width, so on a 1080 px wide screen the selected
            // swatch's start edge is placed 540 px in, near the middle.
            layoutManager.scrollToPositionWithOffset(colorAdapter.getSelectedPosition(), ScreenUtils.getScreenWidth(mContext) / 2);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean isByUser) {
        // Only drags by the user are handled; calls to setProgress from code arrive with isByUser
        // false.
        if (isByUser) {
            mTvOpacity.setText(String.format("%s%%", String.valueOf(100 - progress)));

            SharedPreferences prefs = AppPreferences.getPreferences(mContext);
            Editor editor = prefs.edit();
            // The value is saved on every move, before the presenter is told.
            editor.putInt("TextOpacityProgress", progress).apply();
            ((ImageItemPresenter) mPresenter).setOpacity(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Only logs the final value; the opacity was already applied during the drag.
        Logger.info("TextColorPanel", " change text opacity end : " + seekBar.getProgress());
    }
}
