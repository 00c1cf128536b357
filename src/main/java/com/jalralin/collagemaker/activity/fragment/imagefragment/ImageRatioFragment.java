package com.jalralin.collagemaker.activity.fragment.imagefragment;

import com.POTO.PhotoCollage.Editor.R;

/**
 * The canvas ratio panel: 1:1, 4:5, 5:4, 3:4, 4:3, 2:3, 3:2, 9:16 and 16:9. Opened from the menu
 * or from the layout tab (FROM_LAYOUT, centred on CENTRE_X/CENTRE_Y).
 */
public class ImageRatioFragment extends GridPanelFragment {
    static final int[][] RATIOS = {{1, 1}, {4, 5}, {5, 4}, {3, 4}, {4, 3}, {2, 3}, {3, 2}, {9, 16}, {16, 9}};

    @Override
    protected int getTitleResId() {
        return R.string.grid_menu_ratio;
    }

    @Override
    protected void addItems() {
        for (final int[] ratio : RATIOS) {
            addItem(ratio[0] + ":" + ratio[1], new Runnable() {
                @Override
                public void run() {
                    mBlurSettings.applyRatio(mContext, ratio[0] / (float) ratio[1]);
                    mBlurSettings.setChanged(true);
                }
            });
        }
    }
}
