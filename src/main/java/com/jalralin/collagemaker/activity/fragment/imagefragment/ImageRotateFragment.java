/*
 * Offers four items, each a Turn that changes the current photo's quarter-turn count and mirror
 * flags, rebuilds its matrix and marks the settings changed. The current photo is the selected
 * one, or the only member when the grid holds one photo; otherwise taps do nothing.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import com.POTO.PhotoCollage.Editor.R;
import com.jalralin.collagemaker.photoproc.graphicsitems.GroupMemberItem;

/**
 * Turns and mirrors the selected photo: quarter turns left and right, mirror, flip.
 */
public class ImageRotateFragment extends GridPanelFragment {

    @Override
    protected int getTitleResId() {
        return R.string.grid_rotate;
    }

    @Override
    protected void addItems() {
        // Left subtracts a quarter and right adds one; the count is not wrapped here, so starting
        // at 0, a left turn gives -1.
        addItem(getString(R.string.grid_rotate_left), new Turn(-1, false, false));
        addItem(getString(R.string.grid_rotate_right), new Turn(1, false, false));
        addItem(getString(R.string.grid_flip_h), new Turn(0, true, false));
        addItem(getString(R.string.grid_flip_v), new Turn(0, false, true));
    }

    private final class Turn implements Runnable {
        private final int quarters;
        private final boolean mirror;
        private final boolean flip;

        Turn(int quarters, boolean mirror, boolean flip) {
            this.quarters = quarters;
            this.mirror = mirror;
            this.flip = flip;
        }

        @Override
        public void run() {
            GroupMemberItem item = currentItem();
            if (item == null) {
                return;
            }
            // Mirror and flip pass 0 quarters, which leaves rotation as it was.
            item.setRotate90Count(item.getRotate90Count() + quarters);
            if (mirror) {
                // Each flag toggles, so a second tap undoes the first.
                item.setFlipHorizontal(!item.isFlipHorizontal());
            }
            if (flip) {
                item.setFlipVertical(!item.isFlipVertical());
            }
            // The matrix is rebuilt once, after all changes.
            item.refreshMatrix();
            mBlurSettings.setChanged(true);
        }
    }

    /** The selected photo, or the only one of a single-photo edit. */
    private GroupMemberItem currentItem() {
        GroupMemberItem item = mBlurSettings.getSelectedItem();
        // With several photos and no selection there is no current photo.
        if (item == null && mBlurSettings.getContainerItem() != null && mBlurSettings.getContainerItem().getMemberCount() == 1) {
            item = mBlurSettings.getContainerItem().getMembers().get(0);
        }
        return item;
    }
}
