/*
 * Fills the shared grid panel with one item per filter from FilterTypes or, when "Key.Adjust.Mode"
 * is set, one item per adjustment. A filter item sets that filter type on each target photo's
 * filter, creating a filter where there is none. An adjustment item picks which property the
 * panel's slider edits and sets the slider to the first target's current value. The value is
 * written to every target when a drag ends. Targets are read from mBlurSettings at each tap, so
 * changing the selection between taps changes which photos are edited; each edit marks
 * mBlurSettings changed.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.widget.SeekBar;

import com.POTO.PhotoCollage.Editor.R;
import com.jalralin.collagemaker.photoproc.filter.FilterItem;
import com.jalralin.collagemaker.photoproc.filter.FilterProperties;
import com.jalralin.collagemaker.photoproc.filter.FilterTypes;
import com.jalralin.collagemaker.photoproc.filter.ISGPUFilter;
import com.jalralin.collagemaker.photoproc.graphicsitems.GroupMemberItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Colour filters for the photos, or with "Key.Adjust.Mode" the adjustments (brightness,
 * contrast, warmth, fade, vignette) on a slider. They apply to the selected photo, or to every
 * photo when none is selected.
 */
public class ImageFilterFragment extends GridPanelFragment implements SeekBar.OnSeekBarChangeListener {
    /**
     * The order here fixes the indices used by getValue and setValue: 0 is brightness through 4,
     * vignette.
     */
    private static final String[] ADJUSTMENTS = {"Brightness", "Contrast", "Warmth", "Fade", "Vignette"};
    /**
     * Stays -1 until an adjustment item is tapped, and while it is -1 slider drags change nothing.
     */
    private int adjustment = -1;

    private boolean isAdjustMode() {
        // Without arguments the panel is in filter mode.
        return getArguments() != null && getArguments().getBoolean("Key.Adjust.Mode", false);
    }

    @Override
    protected int getTitleResId() {
        return isAdjustMode() ? R.string.grid_menu_adjust : R.string.grid_filter;
    }

    @Override
    protected void addItems() {
        if (isAdjustMode()) {
            // The slider is listened to only in adjust mode.
            mSeekBar.setOnSeekBarChangeListener(this);
            for (int i = 0; i < ADJUSTMENTS.length; i++) {
                final int index = i;
                addItem(ADJUSTMENTS[i], new Runnable() {
                    @Override
                    public void run() {
                        adjustment = index;
                        mSeekBar.setVisibility(android.view.View.VISIBLE);
                        FilterProperties p = firstProperties();
                        // Maps -1..1 onto 0..100: a value of 0.4 gives 0.4*50+50 = 70.
                        mSeekBar.setProgress(Math.round(getValue(p, index) * 50 + 50));
                    }
                });
            }
            return;
        }
        for (final FilterItem item : FilterTypes.getFilterItems()) {
            addItem(item.getName(), new Runnable() {
                @Override
                public void run() {
                    for (GroupMemberItem member : targets()) {
                        // A photo's existing filter is reused, so its adjustments survive a change
                        // of type.
                        ISGPUFilter filter = member.getFilter() != null ? member.getFilter() : new ISGPUFilter();
                        filter.setFilterType(item.getType());
                        // Type 0 with neutral properties removes the filter (null) instead of
                        // storing it; any other type, or type 0 with adjustments, keeps it.
                        member.setFilter(item.getType() == 0 && filter.getFilterProperties().isNeutral() ? null : filter);
                    }
                    mBlurSettings.setChanged(true);
                }
            });
        }
    }

    /** The selected photo, or all photos when none is selected. */
    private List<GroupMemberItem> targets() {
        List<GroupMemberItem> list = new ArrayList<>();
        // The selected photo wins; with no selection every member of the grid is a target, and
        // with no grid the list is empty and the edit loops do nothing.
        GroupMemberItem selected = mBlurSettings.getSelectedItem();
        if (selected != null) {
            list.add(selected);
        } else if (mBlurSettings.getContainerItem() != null) {
            list.addAll(mBlurSettings.getContainerItem().getMembers());
        }
        return list;
    }

    private FilterProperties firstProperties() {
        List<GroupMemberItem> list = targets();
        // Only the first target is read, so with several photos the slider starts at the first
        // one's value; with none, or no filter, the defaults are read.
        if (!list.isEmpty() && list.get(0).getFilter() != null) {
            return list.get(0).getFilter().getFilterProperties();
        }
        return new FilterProperties();
    }

    /**
     * Any index from 4 upward reads vignette.
     */
    private static float getValue(FilterProperties p, int index) {
        switch (index) {
            case 0:
                return p.getBrightness();
            case 1:
                return p.getContrast();
            case 2:
                return p.getWarmth();
            case 3:
                return p.getFade();
            default:
                return p.getVignette();
        }
    }

    private static void setValue(FilterProperties p, int index, float value) {
        switch (index) {
            case 0:
                p.setBrightness(value);
                break;
            case 1:
                p.setContrast(value);
                break;
            case 2:
                p.setWarmth(value);
                break;
            case 3:
                p.setFade(value);
                break;
            default:
                p.setVignette(value);
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    /** The value is set once the drag ends: slider 0..100 is -1..1. */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (adjustment < 0) {
            return;
        }
        // Progress 75 gives 0.5, 0 gives -1, and 50 gives 0.
        float value = (seekBar.getProgress() - 50) / 50f;
        for (GroupMemberItem member : targets()) {
            ISGPUFilter filter = member.getFilter() != null ? member.getFilter() : new ISGPUFilter();
            // The same value is written to every target, so photos that differed before now share
            // it.
            setValue(filter.getFilterProperties(), adjustment, value);
            // A photo without a filter is given the new one here.
            member.setFilter(filter);
        }
        mBlurSettings.setChanged(true);
        requestRender();
    }
}
