/*
 * Lists a no-frame item and one item per entry of FRAME_COLORS. Tapping an item sets the grid's
 * frame colour and records the chosen index in GraphicItemHolder as the frame id.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.graphics.Color;

import com.POTO.PhotoCollage.Editor.R;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicItemHolder;
import com.jalralin.collagemaker.photoproc.graphicsitems.GridContainerItem;

/**
 * Frames round the whole picture: none, or a band of one colour.
 */
public class ImageFrameFragment extends GridPanelFragment {
    /**
     * Paired by index with FRAME_NAMES; addItems reads both arrays with the colour loop's index,
     * so they must stay the same length.
     */
    static final int[] FRAME_COLORS = {Color.WHITE, Color.BLACK, 0xFFC9A227, 0xFF8B5A2B, 0xFFE91E63, 0xFF3F51B5};
    static final String[] FRAME_NAMES = {"White", "Black", "Gold", "Wood", "Pink", "Blue"};

    @Override
    protected int getTitleResId() {
        return R.string.grid_menu_frame;
    }

    @Override
    protected void addItems() {
        // -1 stands for no frame.
        addItem(getString(R.string.grid_no_frame), new Frame(-1));
        for (int i = 0; i < FRAME_COLORS.length; i++) {
            addItem(FRAME_NAMES[i], new Frame(i));
        }
    }

    private final class Frame implements Runnable {
        private final int id;

        Frame(int id) {
            this.id = id;
        }

        @Override
        public void run() {
            GridContainerItem grid = mBlurSettings.getContainerItem();
            // With no grid loaded the tap does nothing.
            if (grid == null) {
                return;
            }
            // Id -1 gives colour 0; id 2 gives FRAME_COLORS[2].
            grid.setFrameColor(id >= 0 ? FRAME_COLORS[id] : 0);
            GraphicItemHolder.setFrameId(id);
            mBlurSettings.setChanged(true);
        }
    }
}
